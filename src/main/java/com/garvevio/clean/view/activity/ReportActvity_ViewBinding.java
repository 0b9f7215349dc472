/*
 * Connects ReportActvity's content, toolbarTitle and ad_frame fields and routes clicks on back to
 * ReportActvity.onClick. Unbind clears the fields and detaches the listener, and it can run only
 * once.
 */
package com.garvevio.clean.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevio.clean.R;

public class ReportActvity_ViewBinding implements Unbinder {
  private ReportActvity target;

  private View view7f0b0085;

  public ReportActvity_ViewBinding(ReportActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActvity_ViewBinding(final ReportActvity target, View source) {
    this.target = target;

    View view;
    // All three lookups are required, so each id must exist in the inflated layout with the stated
    // type, or this constructor throws.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ad_frame = Utils.findRequiredViewAsType(source, R.id.ad_frame, "field 'ad_frame'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    // The back view is kept only so that unbind can remove its listener.
    view7f0b0085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActvity target = this.target;
    // Because target is nulled before the fields are cleared, a repeat call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.toolbarTitle = null;
    target.ad_frame = null;

    view7f0b0085.setOnClickListener(null);
    view7f0b0085 = null;
  }
}
