/*
 * Renders server entries inside an expandable group list with the item_vps layout, showing only
 * the server's name. View type 1 keeps these rows apart from group rows. A tap asks the owning
 * adapter to expand or collapse at the tapped position.
 */
package com.garvevio.clean.view.adapter.vpn;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvevio.clean.R;

public class ChildNodeProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        // The cast assumes the adapter sends only VpsNode items to view type 1.
        VpsNode vpsNode = (VpsNode) data;
        helper.setText(R.id.group_name, vpsNode.getVpsName());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        getAdapter().expandOrCollapse(position);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vps;
    }
}
