/*
 * Renders the group header rows of the expandable server list with item_vps_group. It shows the
 * group name unchanged, without the hyphen rewrite used by VpnListAdapter. A tap toggles expansion
 * at that position, which shows or hides the group's child nodes.
 */
package com.garvevio.clean.view.adapter.vpn;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvevio.clean.R;

public class GroupNodeProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        GroupNode groupNode = (GroupNode) data;
        helper.setText(R.id.group_name, groupNode.getGroupName());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        getAdapter().expandOrCollapse(position);
    }

    @Override
    public int getItemViewType() {
        // Type 0 must differ from the child provider's type 1, so the adapter picks the right
        // provider for each row.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vps_group;
    }
}
