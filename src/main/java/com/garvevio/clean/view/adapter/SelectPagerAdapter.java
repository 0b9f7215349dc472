/*
 * Backs a ViewPager with a fixed list of fragments: page i is list element i, and the page count
 * is the list size.
 */
package com.garvevio.clean.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SelectPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public SelectPagerAdapter(FragmentManager fm, List<Fragment> list) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches resumed, and
        // the neighbouring pages the pager keeps stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list reference is held as given, not copied.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
