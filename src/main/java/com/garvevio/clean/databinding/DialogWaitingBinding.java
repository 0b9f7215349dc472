/*
 * Inflates the dialog_waiting layout and exposes four of its children as final fields beside the
 * RelativeLayout root. The inflate overloads end in bind, which looks each child up by id in a
 * fixed order and builds the binding only when all four are found. The first absent id stops the
 * search and is turned into its resource name for the thrown exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvevio.clean.R;

public final class DialogWaitingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clip;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final Button permit;

  @NonNull
  public final TextView text;

  private DialogWaitingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout clip,
      @NonNull ImageView dialogIcon, @NonNull Button permit, @NonNull TextView text) {
    this.rootView = rootView;
    this.clip = clip;
    this.dialogIcon = dialogIcon;
    this.permit = permit;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaitingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Order decides the report: if both permit and text are missing, the search stops at permit,
    // so only that name appears in the message.
    missingId: {
      id = R.id.clip;
      RelativeLayout clip = ViewBindings.findChildViewById(rootView, id);
      if (clip == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.permit;
      Button permit = ViewBindings.findChildViewById(rootView, id);
      if (permit == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView itself is never looked up; it must be a RelativeLayout for this cast to succeed.
      return new DialogWaitingBinding((RelativeLayout) rootView, clip, dialogIcon, permit, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
