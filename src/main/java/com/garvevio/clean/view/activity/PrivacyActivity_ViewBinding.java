/*
 * Connects PrivacyActivity's two text fields to their views and routes clicks on agree_privacy and
 * shut_down to the activity's handlers. Unbind clears the fields and detaches both listeners, and
 * it can run only once.
 */
package com.garvevio.clean.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevio.clean.R;

import me.codeboy.android.aligntextview.AlignTextView;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View view7f0b0077;

  private View view7f0b0253;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required: a missing id or a view of the wrong type throws with the field
    // name in the message.
    target.privacyContent = Utils.findRequiredViewAsType(source, R.id.privacy_content, "field 'privacyContent'", AlignTextView.class);
    target.privacyLink = Utils.findRequiredViewAsType(source, R.id.gogo, "field 'privacyLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agree_privacy, "method 'onClick'");
    // Each clickable view is kept in its own field only so that unbind can remove its listener
    // later.
    view7f0b0077 = view;
    // agree_privacy calls onClick and shut_down calls onShutDown. These names must match the
    // @OnClick methods in PrivacyActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shut_down, "method 'onShutDown'");
    view7f0b0253 = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so onShutDown does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShutDown();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyContent = null;
    target.privacyLink = null;

    // Clearing the listeners drops their references to the activity.
    view7f0b0077.setOnClickListener(null);
    view7f0b0077 = null;
    view7f0b0253.setOnClickListener(null);
    view7f0b0253 = null;
  }
}
