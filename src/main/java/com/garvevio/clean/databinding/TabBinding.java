/*
 * Binds an inflated tab layout to twelve final fields, tab1 through tab4, each with Icon and Title
 * suffixes. The layout is a LinearLayout root holding four sets of a LinearLayout, an ImageView
 * and a TextView. inflate creates the tree and delegates to bind, which looks up all twelve
 * children by id in set order and throws NullPointerException at the first absent one. The private
 * constructor receives every reference at once, so a TabBinding never exists with only some tabs
 * bound.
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

public final class TabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final ImageView tab1Icon;

  @NonNull
  public final TextView tab1Title;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final ImageView tab2Icon;

  @NonNull
  public final TextView tab2Title;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final ImageView tab3Icon;

  @NonNull
  public final TextView tab3Title;

  @NonNull
  public final LinearLayout tab4;

  @NonNull
  public final ImageView tab4Icon;

  @NonNull
  public final TextView tab4Title;

  /**
   * Arguments arrive in the same set order as the fields, one set per tab, and bind is the only
   * caller.
   */
  private TabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tab1,
      @NonNull ImageView tab1Icon, @NonNull TextView tab1Title, @NonNull LinearLayout tab2,
      @NonNull ImageView tab2Icon, @NonNull TextView tab2Title, @NonNull LinearLayout tab3,
      @NonNull ImageView tab3Icon, @NonNull TextView tab3Title, @NonNull LinearLayout tab4,
      @NonNull ImageView tab4Icon, @NonNull TextView tab4Title) {
    this.rootView = rootView;
    this.tab1 = tab1;
    this.tab1Icon = tab1Icon;
    this.tab1Title = tab1Title;
    this.tab2 = tab2;
    this.tab2Icon = tab2Icon;
    this.tab2Title = tab2Title;
    this.tab3 = tab3;
    this.tab3Icon = tab3Icon;
    this.tab3Title = tab3Title;
    this.tab4 = tab4;
    this.tab4Icon = tab4Icon;
    this.tab4Title = tab4Title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no parent-derived layout params and is not attached.
   */
  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, while a
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.tab, parent, false);
    // When this is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // The lookups go tab_1, tab_1_icon, tab_1_title, then the same for tabs 2 to 4. If
      // tab_2_icon and tab_3 are both absent, the break happens at tab_2_icon and only it is
      // reported.
      id = R.id.tab_1;
      LinearLayout tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab_1_icon;
      ImageView tab1Icon = ViewBindings.findChildViewById(rootView, id);
      if (tab1Icon == null) {
        break missingId;
      }

      id = R.id.tab_1_title;
      TextView tab1Title = ViewBindings.findChildViewById(rootView, id);
      if (tab1Title == null) {
        break missingId;
      }

      id = R.id.tab_2;
      LinearLayout tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tab_2_icon;
      ImageView tab2Icon = ViewBindings.findChildViewById(rootView, id);
      if (tab2Icon == null) {
        break missingId;
      }

      id = R.id.tab_2_title;
      TextView tab2Title = ViewBindings.findChildViewById(rootView, id);
      if (tab2Title == null) {
        break missingId;
      }

      id = R.id.tab_3;
      LinearLayout tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tab_3_icon;
      ImageView tab3Icon = ViewBindings.findChildViewById(rootView, id);
      if (tab3Icon == null) {
        break missingId;
      }

      id = R.id.tab_3_title;
      TextView tab3Title = ViewBindings.findChildViewById(rootView, id);
      if (tab3Title == null) {
        break missingId;
      }

      // Reaching tab_4 means the first nine children were all found.
      id = R.id.tab_4;
      LinearLayout tab4 = ViewBindings.findChildViewById(rootView, id);
      if (tab4 == null) {
        break missingId;
      }

      id = R.id.tab_4_icon;
      ImageView tab4Icon = ViewBindings.findChildViewById(rootView, id);
      if (tab4Icon == null) {
        break missingId;
      }

      id = R.id.tab_4_title;
      TextView tab4Title = ViewBindings.findChildViewById(rootView, id);
      if (tab4Title == null) {
        break missingId;
      }

      // The root cast to LinearLayout is evaluated only after all twelve lookups succeed.
      return new TabBinding((LinearLayout) rootView, tab1, tab1Icon, tab1Title, tab2, tab2Icon,
          tab2Title, tab3, tab3Icon, tab3Title, tab4, tab4Icon, tab4Title);
    }
    // getResourceName turns the failing integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
