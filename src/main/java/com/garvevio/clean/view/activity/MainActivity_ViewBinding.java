/*
 * Fills three MainActivity view fields from a root view and routes clicks on go_vpn to
 * MainActivity.onClick. Unbind clears the fields and detaches that listener, and it can run only
 * once.
 */
package com.garvevio.clean.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevio.clean.R;
import com.garvevio.clean.utils.widght.NoScrollViewPager;
import com.garvevio.clean.utils.widght.expandTab.EngorgioBottomBar;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0b0084;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // These three lookups are optional: when the layout has no such id the field is set to null
    // instead of throwing, so MainActivity code must allow for null here.
    target.mainPager = Utils.findOptionalViewAsType(source, R.id.main_pager, "field 'mainPager'", NoScrollViewPager.class);
    target.bottomNavigation = Utils.findOptionalViewAsType(source, R.id.engorgioBar, "field 'bottomNavigation'", EngorgioBottomBar.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // go_vpn is required and throws if absent; the view is kept in a field only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.go_vpn, "method 'onClick'");
    view7f0b0084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPager = null;
    target.bottomNavigation = null;
    target.title = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    view7f0b0084.setOnClickListener(null);
    view7f0b0084 = null;
  }
}
