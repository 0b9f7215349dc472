/*
 * Binds a SpeedFragment to the views under a root view. Eight optional views, from memory text to
 * a progress indicator, a RelativeLayout and an animation, are stored in its fields. The required
 * speed_up view gets a debounced listener that calls the fragment's no-argument onClick. unbind
 * clears the fields and the listener, and throws if called a second time.
 */
package com.garvevio.clean.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.garvevio.clean.R;

public final class SpeedFragment_ViewBinding implements Unbinder {
  private SpeedFragment target;

  private View speedUpView;

  public SpeedFragment_ViewBinding(final SpeedFragment target, View source) {
    this.target = target;

    View view;
    // Any of these optional views may be null when the given layout lacks the id, so fragment code
    // that uses them must allow for that.
    target.percentUseMem = Utils.findOptionalViewAsType(source, R.id.percent_use_mem, "field 'percentUseMem'", TextView.class);
    target.useProgress = Utils.findOptionalViewAsType(source, R.id.use_progress, "field 'useProgress'", LinearProgressIndicator.class);
    target.totMem = Utils.findOptionalViewAsType(source, R.id.tot_mem, "field 'totMem'", TextView.class);
    target.animationView = Utils.findOptionalViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.useMem = Utils.findOptionalViewAsType(source, R.id.use_mem, "field 'useMem'", TextView.class);
    // switch1 is bound as a RelativeLayout, so the view with that id must be one or the typed
    // lookup fails.
    target.switchshow = Utils.findOptionalViewAsType(source, R.id.switch1, "field 'switchshow'", RelativeLayout.class);
    target.animIcon = Utils.findOptionalViewAsType(source, R.id.anim_icon, "field 'animIcon'", ImageView.class);
    target.anim_text = Utils.findOptionalViewAsType(source, R.id.state, "field 'anim_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speed_up, "method 'onClick'");
    speedUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SpeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentUseMem = null;
    target.useProgress = null;
    target.totMem = null;
    target.animationView = null;
    target.useMem = null;
    target.switchshow = null;
    target.animIcon = null;
    target.anim_text = null;

    // speedUpView is the only view the binding holds itself, and it is kept for this detach.
    speedUpView.setOnClickListener(null);
    speedUpView = null;
  }
}
