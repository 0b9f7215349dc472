/*
 * Inflates the fragment_cpu layout and binds six of its children, among them a RecyclerView, a
 * button and a Lottie animation view, to final fields beside the RelativeLayout root. Both inflate
 * overloads funnel into bind, which checks each id under the root in turn and constructs the
 * holder only after all six were found. The first id found missing is named in the thrown
 * exception.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;

public final class FragmentCpuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alert;

  @NonNull
  public final ImageView animIcon;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button cpuCool;

  @NonNull
  public final RecyclerView cpuRecycle;

  @NonNull
  public final TextView state;

  /**
   * Private, so instances come only from bind, which passes a view it actually found for every
   * argument.
   */
  private FragmentCpuBinding(@NonNull RelativeLayout rootView, @NonNull TextView alert,
      @NonNull ImageView animIcon, @NonNull LottieAnimationView animationView,
      @NonNull Button cpuCool, @NonNull RecyclerView cpuRecycle, @NonNull TextView state) {
    this.rootView = rootView;
    this.alert = alert;
    this.animIcon = animIcon;
    this.animationView = animationView;
    this.cpuCool = cpuCool;
    this.cpuRecycle = cpuRecycle;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCpuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCpuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays manual: a null parent is allowed only while attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_cpu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCpuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Lookups run in field order, alert first and state last; if alert and state are both absent,
    // only alert is reported because the block is left at the first miss.
    missingId: {
      id = R.id.alert;
      TextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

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

      id = R.id.cpu_cool;
      Button cpuCool = ViewBindings.findChildViewById(rootView, id);
      if (cpuCool == null) {
        break missingId;
      }

      id = R.id.cpu_recycle;
      // A view with this id that is not a RecyclerView fails the assignment with
      // ClassCastException rather than the null check.
      RecyclerView cpuRecycle = ViewBindings.findChildViewById(rootView, id);
      if (cpuRecycle == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // All six lookups succeeded; the lookups never check the root itself, so this cast throws
      // ClassCastException if the layout's root is another type.
      return new FragmentCpuBinding((RelativeLayout) rootView, alert, animIcon, animationView,
          cpuCool, cpuRecycle, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
