/*
 * Draws one row for each server group. A row shows the reformatted group name, the delay colored
 * by range, a country flag loaded from assets, and a check box that mirrors the node's check flag.
 * All values are read from GroupNode at bind time, so a changed node needs a notify call before
 * its row updates.
 */
package com.garvevio.clean.view.adapter;

import android.graphics.Color;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvevio.clean.R;
import com.garvevio.clean.utils.AssestUtils;
import com.garvevio.clean.view.adapter.vpn.GroupNode;

import java.util.List;

public class VpnListAdapter extends BaseQuickAdapter<GroupNode, BaseViewHolder> {
    public VpnListAdapter(int layoutResId, List<GroupNode> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupNode groupNode) {

        // Replaces the third character of the name with a hyphen, so "US_East" shows as "US-East".
        // A name shorter than three characters makes substring throw.
        helper.setText(R.id.group_name, groupNode.getGroupName().substring(0, 2) + "-"
                + groupNode.getGroupName().substring(3));
        helper.setText(R.id.ping, "Time delay: " + (int) groupNode.getPing() + " ms");
        // Ping is truncated to an int before these checks. For example, 300.7 shows as 300 ms in
        // orange, and 600 or more shows in red.
        if ((int) groupNode.getPing() > 250 && (int) groupNode.getPing() < 600) {
            helper.setTextColor(R.id.ping, Color.parseColor("#FFA400"));
        } else if ((int) groupNode.getPing() >= 600) {
            helper.setTextColor(R.id.ping, Color.RED);
        } else {
            helper.setTextColor(R.id.ping, Color.GREEN);
        }

        CheckBox checkBox = helper.getView(R.id.check);
        // The flag file name is the country code as stored; for example, a code of "de" loads
        // country/de.webp.
        String assetsPath = "country/" + groupNode.getCountryCode() + ".webp";
        helper.setImageBitmap(R.id.icon_country, AssestUtils.getImageFromAssetsFile(getContext(), assetsPath));
        // Both branches set the box, because row holders are reused and would otherwise keep the
        // state of the previous row.
        if (groupNode.isCheck()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }
}
