/*
 * Connects a CPUFragment to the views under a given root view. Optional views are looked up and
 * stored in the fragment's fields. The required cpu_cool view gets a debounced listener that calls
 * the fragment's no-argument onClick. unbind undoes both steps, and each binding can be unbound
 * only once.
 */
package com.garvevio.clean.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public final class CPUFragment_ViewBinding implements Unbinder {
  private CPUFragment target;

  /**
   * Kept only so unbind can detach the click listener later.
   */
  private View cpuCoolView;

  public CPUFragment_ViewBinding(final CPUFragment target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout lacks that id, so the fragment must
    // null-check these views before use.
    target.cpuRecycle = Utils.findOptionalViewAsType(source, R.id.cpu_recycle, "field 'cpuRecycle'", RecyclerView.class);
    target.animationView = Utils.findOptionalViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.cpu_temp = Utils.findOptionalViewAsType(source, R.id.state, "field 'cpu_temp'", TextView.class);
    target.alert = Utils.findOptionalViewAsType(source, R.id.alert, "field 'alert'", TextView.class);
    target.animIcon = Utils.findOptionalViewAsType(source, R.id.anim_icon, "field 'animIcon'", ImageView.class);
    // This lookup is required, so a layout without cpu_cool makes the constructor throw instead of
    // silently losing the click.
    view = Utils.findRequiredView(source, R.id.cpu_cool, "method 'onClick'");
    cpuCoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CPUFragment target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind fails here rather
    // than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpuRecycle = null;
    target.animationView = null;
    target.cpu_temp = null;
    target.alert = null;
    target.animIcon = null;

    cpuCoolView.setOnClickListener(null);
    cpuCoolView = null;
  }
}
