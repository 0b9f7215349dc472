/*
 * Holds typed references into an inflated item_vps_group layout: a CardView root with two image
 * views and one text view. Both inflate overloads end in bind. bind finds each child by id under
 * the root, stops at the first one absent and puts its name into the exception message. A
 * successful bind is the only path to the private constructor.
 */
package com.garvevio.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvevio.clean.R;

public final class ItemVpsGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView foldIcon;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView iconCountry;

  private ItemVpsGroupBinding(@NonNull CardView rootView, @NonNull ImageView foldIcon,
      @NonNull TextView groupName, @NonNull ImageView iconCountry) {
    this.rootView = rootView;
    this.foldIcon = foldIcon;
    this.groupName = groupName;
    this.iconCountry = iconCountry;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVpsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVpsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vps_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, because it searches from the root itself
    // rather than from parent.
    return bind(root);
  }

  @NonNull
  public static ItemVpsGroupBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // fold_icon is checked first, so if it is absent the message names it even when other
      // children are missing too.
      id = R.id.fold_icon;
      ImageView foldIcon = ViewBindings.findChildViewById(rootView, id);
      if (foldIcon == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.icon_country;
      ImageView iconCountry = ViewBindings.findChildViewById(rootView, id);
      if (iconCountry == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. Any other root type throws
      // ClassCastException here.
      return new ItemVpsGroupBinding((CardView) rootView, foldIcon, groupName, iconCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
