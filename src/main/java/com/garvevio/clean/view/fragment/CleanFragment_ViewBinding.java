/*
 * Wires a CleanFragment to the views under a root view. Optional text and animation views are
 * copied into its fields. The required clean_up view becomes both the cleanUp button field and the
 * trigger for the fragment's onClick. unbind reverses this once, nulling every field and removing
 * the listener.
 */
package com.garvevio.clean.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public final class CleanFragment_ViewBinding implements Unbinder {
  private CleanFragment target;

  private View cleanUpView;

  public CleanFragment_ViewBinding(final CleanFragment target, View source) {
    this.target = target;

    View view;
    target.animationView = Utils.findOptionalViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.textCache = Utils.findOptionalViewAsType(source, R.id.text_cache, "field 'textCache'", TextView.class);
    target.textResidual = Utils.findOptionalViewAsType(source, R.id.text_residual, "field 'textResidual'", TextView.class);
    target.textTemporary = Utils.findOptionalViewAsType(source, R.id.text_temporary, "field 'textTemporary'", TextView.class);
    target.textGarbage = Utils.findOptionalViewAsType(source, R.id.text_garbage, "field 'textGarbage'", TextView.class);
    // The shared state id lands in totalmem here, while the other fragments bind the same id to
    // different fields.
    target.totalmem = Utils.findOptionalViewAsType(source, R.id.state, "field 'totalmem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clean_up, "method 'onClick'");
    // castView throws if clean_up is not a Button, so the layout must keep that widget type.
    target.cleanUp = Utils.castView(view, R.id.clean_up, "field 'cleanUp'", Button.class);
    cleanUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.useMem = Utils.findOptionalViewAsType(source, R.id.use_mem, "field 'useMem'", TextView.class);
  }

  @Override
  public void unbind() {
    CleanFragment target = this.target;
    // Because this.target is nulled right after this check, a repeat call stops here with an
    // exception instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.textCache = null;
    target.textResidual = null;
    target.textTemporary = null;
    target.textGarbage = null;
    target.totalmem = null;
    target.cleanUp = null;
    target.useMem = null;

    // Detaching the listener keeps later clicks from calling onClick on a fragment whose view
    // fields are already null.
    cleanUpView.setOnClickListener(null);
    cleanUpView = null;
  }
}
