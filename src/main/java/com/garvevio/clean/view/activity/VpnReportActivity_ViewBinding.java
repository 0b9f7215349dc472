/*
 * Connects the report screen's views to the fields of a VpnReportActivity and sends taps on the
 * back view to its onClick. The constructor looks up each view by id under the given root view.
 * unbind later clears those fields and the one click listener. unbind may run only once for each
 * binding.
 */
package com.garvevio.clean.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevio.clean.R;

public class VpnReportActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null after that marks the binding as cleared.
     */
    private VpnReportActivity target;

    /**
     * Kept so unbind can still remove the click listener from the back view after the activity's
     * field has been nulled.
     */
    private View view7f080068;

    public VpnReportActivity_ViewBinding(VpnReportActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public VpnReportActivity_ViewBinding(final VpnReportActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup: if the id is missing, it throws with this description, which names
        // the field and the method that needed the view.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view7f080068 = view;
        // The debouncing listener drops taps that arrive before it re-enables itself on the main
        // thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
        target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", ImageView.class);
        target.upData = Utils.findRequiredViewAsType(source, R.id.up_data, "field 'upData'", TextView.class);
        target.downData = Utils.findRequiredViewAsType(source, R.id.down_data, "field 'downData'", TextView.class);
        target.ad_frame = Utils.findRequiredViewAsType(source, R.id.ad_frame, "field 'ad_frame'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VpnReportActivity target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbar = null;
        target.flag = null;
        target.country = null;
        target.name = null;
        target.state = null;
        target.upData = null;
        target.downData = null;
        target.ad_frame = null;

        view7f080068.setOnClickListener(null);
        view7f080068 = null;
    }
}
