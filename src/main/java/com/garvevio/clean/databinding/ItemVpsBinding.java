/*
 * Binds an inflated item_vps layout to final typed fields: a CardView root with one check box, two
 * text views and one image view. inflate produces the tree and delegates to bind. bind resolves
 * each child by id and either builds the instance or throws, so no instance has a missing child.
 */
package com.garvevio.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvevio.clean.R;

public final class ItemVpsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView iconCountry;

  @NonNull
  public final TextView ping;

  private ItemVpsBinding(@NonNull CardView rootView, @NonNull CheckBox check,
      @NonNull TextView groupName, @NonNull ImageView iconCountry, @NonNull TextView ping) {
    this.rootView = rootView;
    this.check = check;
    this.groupName = groupName;
    this.iconCountry = iconCountry;
    this.ping = ping;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params and the returned root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVpsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vps, parent, false);
    // Attaching here, not through the inflater, keeps the returned root the item itself rather
    // than parent. parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVpsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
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

      // ping is checked last, so it is reported only when check, group_name and icon_country were
      // all found.
      id = R.id.ping;
      TextView ping = ViewBindings.findChildViewById(rootView, id);
      if (ping == null) {
        break missingId;
      }

      return new ItemVpsBinding((CardView) rootView, check, groupName, iconCountry, ping);
    }
    // getResourceName maps the integer id back to its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
