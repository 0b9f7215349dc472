/*
 * Supplies the main screen with its four pages and their matching bottom tabs. Both lists use the
 * same order (Speed/Boost, Power/Saver, CPU, Clean), so tab index i must stay aligned with
 * fragment index i whenever either list is edited.
 */
package com.garvevio.clean.presenter;

import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.garvevio.clean.R;
import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.contract.Contract;
import com.garvevio.clean.utils.widght.expandTab.ETab;
import com.garvevio.clean.view.fragment.CPUFragment;
import com.garvevio.clean.view.fragment.CleanFragment;
import com.garvevio.clean.view.fragment.PowerFragment;
import com.garvevio.clean.view.fragment.SpeedFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter<Contract.MainView> implements Contract.MainP {
    @Override
    public void getViewPager() {
        // New fragment instances are created on every call, so the view receives fresh pages each
        // time.
        List<Fragment> list = new ArrayList<>();
        list.add(new SpeedFragment());
        list.add(new PowerFragment());
        list.add(new CPUFragment());
        list.add(new CleanFragment());
        getView().setViewPager( list);
    }

    @Override
    public void getBottomTab() {
        // Every tab uses the same orange colour; only the icon and label differ.
        ArrayList<ETab> list = new ArrayList<>();

        ETab boostTab = new ETab(R.drawable.ic_boost, "Boost", Color.parseColor("#F88F18"));
        ETab saverTab = new ETab(R.drawable.ic_saver, "Saver", Color.parseColor("#F88F18"));
        ETab cpuTab = new ETab(R.drawable.ic_cpu, "CPU", Color.parseColor("#F88F18"));
        ETab cleanTab = new ETab(R.drawable.ic_cleaning, "Clean", Color.parseColor("#F88F18"));
        list.add(boostTab);
        list.add(saverTab);
        list.add(cpuTab);
        list.add(cleanTab);

        getView().setBottomTab(list);
    }
}
