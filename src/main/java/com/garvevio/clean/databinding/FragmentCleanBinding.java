/*
 * Inflates the fragment_clean layout and gathers eleven of its child views, an animation view, a
 * button, three cards and six text views, into one immutable holder beside the RelativeLayout
 * root. Callers get an instance from either inflate overload or from bind on a view they already
 * inflated, and every path runs through bind. bind resolves the ids one after another under the
 * root and constructs the holder only once every lookup has returned a view. A lookup that returns
 * null ends the search, and the id it left behind is reported by resource name in a
 * NullPointerException.
 */
package com.garvevio.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public final class FragmentCleanBinding implements ViewBinding {
  /**
   * The inflated root itself; getRoot hands back this same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CardView cacheCard;

  @NonNull
  public final Button cleanUp;

  @NonNull
  public final CardView residualCard;

  @NonNull
  public final TextView state;

  @NonNull
  public final CardView temporaryCard;

  @NonNull
  public final TextView textCache;

  @NonNull
  public final TextView textGarbage;

  @NonNull
  public final TextView textResidual;

  @NonNull
  public final TextView textTemporary;

  @NonNull
  public final TextView useMem;

  private FragmentCleanBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull CardView cacheCard,
      @NonNull Button cleanUp, @NonNull CardView residualCard, @NonNull TextView state,
      @NonNull CardView temporaryCard, @NonNull TextView textCache, @NonNull TextView textGarbage,
      @NonNull TextView textResidual, @NonNull TextView textTemporary, @NonNull TextView useMem) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.cacheCard = cacheCard;
    this.cleanUp = cleanUp;
    this.residualCard = residualCard;
    this.state = state;
    this.temporaryCard = temporaryCard;
    this.textCache = textCache;
    this.textGarbage = textGarbage;
    this.textResidual = textResidual;
    this.textTemporary = textTemporary;
    this.useMem = useMem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCleanBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root's layout params are not built from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays manual: a null parent works only while attachToParent is false, otherwise
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCleanBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Each step stores the id before looking it up, so at any break id already names the view that
    // was not found; with cache_card absent, for example, id holds R.id.cache_card when control
    // reaches getResourceName.
    missingId: {
      id = R.id.animation_view;
      // The result is assigned to the declared type, so a view with this id but of another class
      // fails with ClassCastException instead of reaching the null check.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.cache_card;
      CardView cacheCard = ViewBindings.findChildViewById(rootView, id);
      if (cacheCard == null) {
        break missingId;
      }

      id = R.id.clean_up;
      Button cleanUp = ViewBindings.findChildViewById(rootView, id);
      if (cleanUp == null) {
        break missingId;
      }

      id = R.id.residual_card;
      CardView residualCard = ViewBindings.findChildViewById(rootView, id);
      if (residualCard == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.temporary_card;
      CardView temporaryCard = ViewBindings.findChildViewById(rootView, id);
      if (temporaryCard == null) {
        break missingId;
      }

      id = R.id.text_cache;
      TextView textCache = ViewBindings.findChildViewById(rootView, id);
      if (textCache == null) {
        break missingId;
      }

      id = R.id.text_garbage;
      TextView textGarbage = ViewBindings.findChildViewById(rootView, id);
      if (textGarbage == null) {
        break missingId;
      }

      id = R.id.text_residual;
      TextView textResidual = ViewBindings.findChildViewById(rootView, id);
      if (textResidual == null) {
        break missingId;
      }

      id = R.id.text_temporary;
      TextView textTemporary = ViewBindings.findChildViewById(rootView, id);
      if (textTemporary == null) {
        break missingId;
      }

      id = R.id.use_mem;
      TextView useMem = ViewBindings.findChildViewById(rootView, id);
      if (useMem == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root must still be a RelativeLayout
      // for the cast.
      return new FragmentCleanBinding((RelativeLayout) rootView, animationView, cacheCard, cleanUp,
          residualCard, state, temporaryCard, textCache, textGarbage, textResidual, textTemporary,
          useMem);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
