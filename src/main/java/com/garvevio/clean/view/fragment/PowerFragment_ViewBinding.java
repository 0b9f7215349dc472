/*
 * Binds a PowerFragment to its layout. Six optional views go into its fields. Three required
 * views, go_normal, go_ultra and go_extrame, each get a listener that forwards the clicked view to
 * one shared onClick(View). The three View fields keep those views so unbind can detach each
 * listener. unbind also nulls the fragment's fields and can be called only once.
 */
package com.garvevio.clean.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public final class PowerFragment_ViewBinding implements Unbinder {
  private PowerFragment target;

  private View goNormalView;

  private View goUltraView;

  private View goExtrameView;

  public PowerFragment_ViewBinding(final PowerFragment target, View source) {
    this.target = target;

    View view;
    target.animationView = Utils.findOptionalViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // Here the shared state id fills operation_time.
    target.operation_time = Utils.findOptionalViewAsType(source, R.id.state, "field 'operation_time'", TextView.class);
    target.powerNormalTime = Utils.findOptionalViewAsType(source, R.id.power_normal_time, "field 'powerNormalTime'", TextView.class);
    target.powerUltraTime = Utils.findOptionalViewAsType(source, R.id.power_ultra_time, "field 'powerUltraTime'", TextView.class);
    target.powerExtremeTime = Utils.findOptionalViewAsType(source, R.id.power_extreme_time, "field 'powerExtremeTime'", TextView.class);
    target.usemem = Utils.findOptionalViewAsType(source, R.id.use_mem, "field 'usemem'", TextView.class);
    // A missing go_normal, go_ultra or go_extrame id makes the constructor throw, since these
    // lookups are required.
    view = Utils.findRequiredView(source, R.id.go_normal, "method 'onClick'");
    goNormalView = view;
    // Each listener passes p0, the clicked view, so the single onClick receives which of the three
    // views was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_ultra, "method 'onClick'");
    goUltraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_extrame, "method 'onClick'");
    goExtrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PowerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.operation_time = null;
    target.powerNormalTime = null;
    target.powerUltraTime = null;
    target.powerExtremeTime = null;
    target.usemem = null;

    // Removing the listeners stops later clicks from reaching a fragment whose view fields are
    // already null.
    goNormalView.setOnClickListener(null);
    goNormalView = null;
    goUltraView.setOnClickListener(null);
    goUltraView = null;
    goExtrameView.setOnClickListener(null);
    goExtrameView = null;
  }
}
