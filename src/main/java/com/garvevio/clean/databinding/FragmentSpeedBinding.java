/*
 * Inflates the fragment_speed layout and binds fourteen views to final fields: cards, images,
 * texts, a button, a linear progress indicator, an animation view and the switch1 container, plus
 * the root itself. root is the cast root view rather than a searched child, so it equals what
 * getRoot returns. Both inflate overloads end in bind, which searches the remaining thirteen ids
 * in order and builds the holder only when each was found. The first miss ends the search and is
 * named in a NullPointerException.
 */
package com.garvevio.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.garvevio.clean.R;

public final class FragmentSpeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView animIcon;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CardView cardTotleMem;

  @NonNull
  public final CardView cardUseMem;

  @NonNull
  public final TextView percentUseMem;

  /**
   * Holds the same view as rootView; bind fills it from the root, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button speedUp;

  @NonNull
  public final TextView state;

  @NonNull
  public final RelativeLayout switch1;

  @NonNull
  public final TextView totMem;

  @NonNull
  public final ImageView totMemImg;

  @NonNull
  public final TextView useMem;

  @NonNull
  public final LinearProgressIndicator useProgress;

  @NonNull
  public final ImageView usedram;

  /**
   * Private, so every instance comes from bind with each argument already found.
   */
  private FragmentSpeedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView animIcon,
      @NonNull LottieAnimationView animationView, @NonNull CardView cardTotleMem,
      @NonNull CardView cardUseMem, @NonNull TextView percentUseMem, @NonNull RelativeLayout root,
      @NonNull Button speedUp, @NonNull TextView state, @NonNull RelativeLayout switch1,
      @NonNull TextView totMem, @NonNull ImageView totMemImg, @NonNull TextView useMem,
      @NonNull LinearProgressIndicator useProgress, @NonNull ImageView usedram) {
    this.rootView = rootView;
    this.animIcon = animIcon;
    this.animationView = animationView;
    this.cardTotleMem = cardTotleMem;
    this.cardUseMem = cardUseMem;
    this.percentUseMem = percentUseMem;
    this.root = root;
    this.speedUp = speedUp;
    this.state = state;
    this.switch1 = switch1;
    this.totMem = totMem;
    this.totMemImg = totMemImg;
    this.useMem = useMem;
    this.useProgress = useProgress;
    this.usedram = usedram;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below; attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // The search stops at the first miss: if use_progress is absent, the lookups through use_mem
    // succeed, id is left at R.id.use_progress and usedram is never searched.
    missingId: {
      id = R.id.anim_icon;
      ImageView animIcon = ViewBindings.findChildViewById(rootView, id);
      if (animIcon == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.card_totle_mem;
      CardView cardTotleMem = ViewBindings.findChildViewById(rootView, id);
      if (cardTotleMem == null) {
        break missingId;
      }

      id = R.id.card_use_mem;
      CardView cardUseMem = ViewBindings.findChildViewById(rootView, id);
      if (cardUseMem == null) {
        break missingId;
      }

      id = R.id.percent_use_mem;
      TextView percentUseMem = ViewBindings.findChildViewById(rootView, id);
      if (percentUseMem == null) {
        break missingId;
      }

      // Taken from the root directly, so this step cannot break out; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.speed_up;
      Button speedUp = ViewBindings.findChildViewById(rootView, id);
      if (speedUp == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.switch1;
      RelativeLayout switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.tot_mem;
      TextView totMem = ViewBindings.findChildViewById(rootView, id);
      if (totMem == null) {
        break missingId;
      }

      id = R.id.tot_mem_img;
      ImageView totMemImg = ViewBindings.findChildViewById(rootView, id);
      if (totMemImg == null) {
        break missingId;
      }

      id = R.id.use_mem;
      TextView useMem = ViewBindings.findChildViewById(rootView, id);
      if (useMem == null) {
        break missingId;
      }

      id = R.id.use_progress;
      // The view under use_progress must be a LinearProgressIndicator or a subclass; a plain
      // ProgressBar there fails this assignment with ClassCastException before the null check.
      LinearProgressIndicator useProgress = ViewBindings.findChildViewById(rootView, id);
      if (useProgress == null) {
        break missingId;
      }

      id = R.id.usedram;
      ImageView usedram = ViewBindings.findChildViewById(rootView, id);
      if (usedram == null) {
        break missingId;
      }

      // Passes the root view twice, as rootView and as root.
      return new FragmentSpeedBinding((RelativeLayout) rootView, animIcon, animationView,
          cardTotleMem, cardUseMem, percentUseMem, root, speedUp, state, switch1, totMem, totMemImg,
          useMem, useProgress, usedram);
    }
    // getResourceName gives the package:type/name form of the id that ended the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
