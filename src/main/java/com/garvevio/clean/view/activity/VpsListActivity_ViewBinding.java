/*
 * Binds a VpsListActivity's list, refresh and progress views, and sends taps on the back view to
 * onClick. Those three views are optional and come back null when the layout lacks them, so the
 * activity must null-check them. Only the back view is required.
 */
package com.garvevio.clean.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevio.clean.R;

public final class VpsListActivity_ViewBinding implements Unbinder {
    private VpsListActivity target;

    /**
     * The back view is never assigned to the activity, so this reference is the only handle unbind
     * has for detaching its listener.
     */
    private View view7f080068;

    public VpsListActivity_ViewBinding(VpsListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VpsListActivity_ViewBinding(final VpsListActivity target, View source) {
        this.target = target;

        View view;
        target.recycleVps = Utils.findOptionalViewAsType(source, R.id.recycle_vps, "field 'recycleVps'", RecyclerView.class);
        target.refresh = Utils.findOptionalViewAsType(source, R.id.refresh, "field 'refresh'", ImageView.class);
        target.progress = Utils.findOptionalViewAsType(source, R.id.progress, "field 'progress'", ContentLoadingProgressBar.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view7f080068 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        VpsListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // back is not cleared here because it was only given a listener, never assigned to an
        // activity field.
        target.recycleVps = null;
        target.refresh = null;
        target.progress = null;

        view7f080068.setOnClickListener(null);
        view7f080068 = null;
    }
}
