/*
 * Turns an inflated notification_another layout into an object with one final field per child: a
 * LinearLayout root with two text views and one image view. inflate creates the tree and passes it
 * to bind. bind looks up buttontext, content and icon in that order. It builds the instance only
 * if all three exist, and otherwise throws NullPointerException naming the first one absent.
 */
package com.garvevio.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvevio.clean.R;

public final class NotificationAnotherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttontext;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  private NotificationAnotherBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttontext, @NonNull TextView content, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.buttontext = buttontext;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAnotherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAnotherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent.
    // parent is attached to separately, only when asked.
    View root = inflater.inflate(R.layout.notification_another, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAnotherBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.buttontext;
      // If content and icon are present but buttontext is not, the block is left here with id
      // equal to R.id.buttontext.
      TextView buttontext = ViewBindings.findChildViewById(rootView, id);
      if (buttontext == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new NotificationAnotherBinding((LinearLayout) rootView, buttontext, content, icon);
    }
    // Resolves the integer id to its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
