/*
 * A four-tab bottom bar. The constructor inflates the tab layout into itself and keeps tab views,
 * icons and titles in arrays with matching indexes. setUserTabs must come before setCurrent and
 * before any tap, since both read eTabs, and it needs at least four entries. While any of App's
 * four cleaning flags is set, a tap opens a wait dialog. Otherwise the tap's index and tab go to
 * the listener. The bar never moves the highlight itself; the caller does that through setCurrent.
 */
package com.garvevio.clean.utils.widght.expandTab;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.clean.R;
import com.garvevio.clean.app.App;
import com.garvevio.clean.databinding.TabBinding;
import com.garvevio.clean.view.dialog.DialogManager;

import java.util.List;

/**
 * Bottom bar of the four tabs in layout `tab`; the current tab shows its colour, the others grey.
 * A tap while any cleaning runs shows the wait dialog instead of switching.
 */
public class EngorgioBottomBar extends LinearLayout {
    /**
     * The last wait dialog shown; replaced on every blocked tap.
     */
    public Dialog dialog;
    private final LinearLayout[] tabs;
    private final ImageView[] icons;
    private final TextView[] titles;
    private List<ETab> eTabs;
    private OnTabClickListener listener;

    public EngorgioBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TabBinding b = TabBinding.inflate(LayoutInflater.from(context), this, true);
        tabs = new LinearLayout[]{b.tab1, b.tab2, b.tab3, b.tab4};
        icons = new ImageView[]{b.tab1Icon, b.tab2Icon, b.tab3Icon, b.tab4Icon};
        titles = new TextView[]{b.tab1Title, b.tab2Title, b.tab3Title, b.tab4Title};
    }

    public void setUserTabs(List<ETab> list) {
        eTabs = list;
        for (int i = 0; i < tabs.length; i++) {
            // A copy of i for the click listener, which needs an effectively final value.
            int position = i;
            icons[i].setImageResource(list.get(i).icon);
            titles[i].setText(list.get(i).title);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTab(position);
                }
            });
        }
    }

    /**
     * A blocked tap neither reaches the listener nor changes tabs.
     */
    private void onTab(int position) {
        if (App.Companion.isPowerCleaning() || App.Companion.isCleaning()
                || App.Companion.isCpuCleaning() || App.Companion.isSpeedCleaning()) {
            // A new dialog on each blocked tap: its permit button dismisses it, and cancel does
            // nothing here.
            DialogManager dialogManager = new DialogManager();
            dialog = dialogManager.getWatingDialog(getContext(), R.drawable.ic_pic_optimizing,
                    "Optimizing, Please wait a moment…");
            dialogManager.setDialogClickListener(new DialogManager.OnDialogClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onPermit() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (listener != null) {
            listener.onTabClicked(position, eTabs.get(position));
        }
    }

    public void setCurrent(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // An index outside 0 to 3, such as -1, greys all four tabs.
            int color = i == index ? eTabs.get(i).color : Color.GRAY;
            icons[i].setColorFilter(color);
            titles[i].setTextColor(color);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClicked(int position, ETab eTab);
    }
}
