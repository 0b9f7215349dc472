/*
 * Fills StartActivity's remainderTime and lottie fields from a root view and nulls them on unbind,
 * which can run only once.
 */
package com.garvevio.clean.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public final class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // Both lookups are optional, so a layout lacking either id leaves that field null rather than
    // throwing, and StartActivity must check for null before use.
    target.remainderTime = Utils.findOptionalViewAsType(source, R.id.remainder_time, "field 'remainderTime'", TextView.class);
    target.lottie = Utils.findOptionalViewAsType(source, R.id.lottie, "field 'lottie'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remainderTime = null;
    target.lottie = null;
  }
}
