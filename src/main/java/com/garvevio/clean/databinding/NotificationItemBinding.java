/*
 * Wraps an inflated notification_item layout and stores each child in a final field: a
 * LinearLayout root containing four LinearLayout children and one RelativeLayout child. The
 * inflate overloads build the tree and pass it to bind. bind resolves the five children by id in a
 * fixed order, and the first absent id aborts with NullPointerException. Only a full match reaches
 * the private constructor.
 */
package com.garvevio.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvevio.clean.R;

public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout boost;

  @NonNull
  public final LinearLayout clean;

  @NonNull
  public final RelativeLayout close;

  @NonNull
  public final LinearLayout cpu;

  @NonNull
  public final LinearLayout power;

  private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout boost,
      @NonNull LinearLayout clean, @NonNull RelativeLayout close, @NonNull LinearLayout cpu,
      @NonNull LinearLayout power) {
    this.rootView = rootView;
    this.boost = boost;
    this.clean = clean;
    this.close = close;
    this.cpu = cpu;
    this.power = power;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and attaching off, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.boost;
      LinearLayout boost = ViewBindings.findChildViewById(rootView, id);
      if (boost == null) {
        break missingId;
      }

      id = R.id.clean;
      LinearLayout clean = ViewBindings.findChildViewById(rootView, id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.close;
      // close is the only RelativeLayout child. If the layout declared it as another type, the
      // generic lookup's result would fail this assignment with ClassCastException.
      RelativeLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cpu;
      LinearLayout cpu = ViewBindings.findChildViewById(rootView, id);
      if (cpu == null) {
        break missingId;
      }

      // power is looked up last. If cpu and power are both absent, the break occurs at cpu and
      // only cpu is named.
      id = R.id.power;
      LinearLayout power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a wrong root type surfaces only
      // when every child was found.
      return new NotificationItemBinding((LinearLayout) rootView, boost, clean, close, cpu, power);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
