/*
 * Fills AnimActvivty's animationView from a root view, by default the window's decor view, and
 * clears that field again on unbind.
 */
package com.garvevio.clean.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public class AnimActvivty_ViewBinding implements Unbinder {
  private AnimActvivty target;

  public AnimActvivty_ViewBinding(AnimActvivty target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnimActvivty_ViewBinding(AnimActvivty target, View source) {
    this.target = target;

    // A missing view, or one that is not a LottieAnimationView, throws here with the field name in
    // the message.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    AnimActvivty target = this.target;
    // Unbinding works once; because target is nulled, any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
  }
}
