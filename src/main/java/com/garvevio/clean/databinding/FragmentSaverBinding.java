/*
 * Inflates the fragment_saver layout and binds seventeen views to final fields: three cards, six
 * images, five text views, an animation view and two RelativeLayouts, one of which is the root
 * itself. The root field is not searched for but is the root view cast to RelativeLayout, so it
 * and getRoot return the same object. Both inflate overloads end in bind, which searches the other
 * ids in order and builds the holder only once every search has found a view. The first miss ends
 * the search, and that id's resource name goes into a NullPointerException.
 */
package com.garvevio.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public final class FragmentSaverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CardView cardExtreme;

  @NonNull
  public final CardView cardNormal;

  @NonNull
  public final CardView cardUltra;

  @NonNull
  public final ImageView goExtrame;

  @NonNull
  public final ImageView goNormal;

  @NonNull
  public final ImageView goUltra;

  @NonNull
  public final ImageView powerExtreme;

  @NonNull
  public final TextView powerExtremeTime;

  @NonNull
  public final ImageView powerNormal;

  @NonNull
  public final TextView powerNormalTime;

  @NonNull
  public final ImageView powerUltra;

  @NonNull
  public final TextView powerUltraTime;

  /**
   * Same object as rootView; bind takes it from the cast root instead of an id lookup, so it can
   * never trigger the missing-view exception.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView state;

  @NonNull
  public final RelativeLayout switch1;

  @NonNull
  public final TextView useMem;

  /**
   * Receives rootView and root as two arguments that bind fills with the same view.
   */
  private FragmentSaverBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull CardView cardExtreme,
      @NonNull CardView cardNormal, @NonNull CardView cardUltra, @NonNull ImageView goExtrame,
      @NonNull ImageView goNormal, @NonNull ImageView goUltra, @NonNull ImageView powerExtreme,
      @NonNull TextView powerExtremeTime, @NonNull ImageView powerNormal,
      @NonNull TextView powerNormalTime, @NonNull ImageView powerUltra,
      @NonNull TextView powerUltraTime, @NonNull RelativeLayout root, @NonNull TextView state,
      @NonNull RelativeLayout switch1, @NonNull TextView useMem) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.cardExtreme = cardExtreme;
    this.cardNormal = cardNormal;
    this.cardUltra = cardUltra;
    this.goExtrame = goExtrame;
    this.goNormal = goNormal;
    this.goUltra = goUltra;
    this.powerExtreme = powerExtreme;
    this.powerExtremeTime = powerExtremeTime;
    this.powerNormal = powerNormal;
    this.powerNormalTime = powerNormalTime;
    this.powerUltra = powerUltra;
    this.powerUltraTime = powerUltraTime;
    this.root = root;
    this.state = state;
    this.switch1 = switch1;
    this.useMem = useMem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaverBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no container to produce layout params
    // from; the caller adds the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_saver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaverBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // id is assigned before every search, so after a break it names the failed view; a layout
    // lacking power_normal_time leaves id at R.id.power_normal_time, and the later ids are never
    // checked.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.card_extreme;
      CardView cardExtreme = ViewBindings.findChildViewById(rootView, id);
      if (cardExtreme == null) {
        break missingId;
      }

      id = R.id.card_normal;
      CardView cardNormal = ViewBindings.findChildViewById(rootView, id);
      if (cardNormal == null) {
        break missingId;
      }

      id = R.id.card_ultra;
      CardView cardUltra = ViewBindings.findChildViewById(rootView, id);
      if (cardUltra == null) {
        break missingId;
      }

      id = R.id.go_extrame;
      ImageView goExtrame = ViewBindings.findChildViewById(rootView, id);
      if (goExtrame == null) {
        break missingId;
      }

      id = R.id.go_normal;
      ImageView goNormal = ViewBindings.findChildViewById(rootView, id);
      if (goNormal == null) {
        break missingId;
      }

      id = R.id.go_ultra;
      ImageView goUltra = ViewBindings.findChildViewById(rootView, id);
      if (goUltra == null) {
        break missingId;
      }

      id = R.id.power_extreme;
      ImageView powerExtreme = ViewBindings.findChildViewById(rootView, id);
      if (powerExtreme == null) {
        break missingId;
      }

      id = R.id.power_extreme_time;
      TextView powerExtremeTime = ViewBindings.findChildViewById(rootView, id);
      if (powerExtremeTime == null) {
        break missingId;
      }

      id = R.id.power_normal;
      ImageView powerNormal = ViewBindings.findChildViewById(rootView, id);
      if (powerNormal == null) {
        break missingId;
      }

      id = R.id.power_normal_time;
      TextView powerNormalTime = ViewBindings.findChildViewById(rootView, id);
      if (powerNormalTime == null) {
        break missingId;
      }

      id = R.id.power_ultra;
      ImageView powerUltra = ViewBindings.findChildViewById(rootView, id);
      if (powerUltra == null) {
        break missingId;
      }

      id = R.id.power_ultra_time;
      TextView powerUltraTime = ViewBindings.findChildViewById(rootView, id);
      if (powerUltraTime == null) {
        break missingId;
      }

      // No search for root: the layout's top view is used directly, so this step has no null
      // check, and the cast fails with ClassCastException if it is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.switch1;
      // switch1 must be a RelativeLayout beneath the root; a different view class under that id
      // throws ClassCastException at this assignment rather than reaching the null check.
      RelativeLayout switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.use_mem;
      TextView useMem = ViewBindings.findChildViewById(rootView, id);
      if (useMem == null) {
        break missingId;
      }

      // rootView is cast a second time here and also passed as root, giving the holder two fields
      // for one view.
      return new FragmentSaverBinding((RelativeLayout) rootView, animationView, cardExtreme,
          cardNormal, cardUltra, goExtrame, goNormal, goUltra, powerExtreme, powerExtremeTime,
          powerNormal, powerNormalTime, powerUltra, powerUltraTime, root, state, switch1, useMem);
    }
    // getResourceName gives the package:type/name form of the id that ended the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
