/*
 * Holds one server group for the expandable list: its name, country code, measured ping and check
 * state, plus its child nodes and a chosen fastest server. The node adapter reads getChildNode
 * when the group expands. VpnListAdapter reads the name, code, ping and check state to draw a row.
 */
package com.garvevio.clean.view.adapter.vpn;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class GroupNode extends BaseExpandNode {
    private String groupName;
    private String countryCode;
    /**
     * Starts at 1000, so a group whose ping was never set shows as slow, in red, in
     * VpnListAdapter.
     */
    private float ping = 1000;
    private boolean isCheck = false;

    private List<BaseNode> childNode;
    /**
     * Stored apart from childNode, so setting it does not add it to the list of children.
     */
    private VpsNode fastVps;

    /**
     * Starts collapsed. The three-argument constructor leaves the expansion state as the base
     * class sets it.
     */
    public GroupNode() {
        setExpanded(false);
    }

    public GroupNode(List<BaseNode> childNode, String groupName, String countryCode) {
        this.childNode = childNode;
        this.groupName = groupName;
        this.countryCode = countryCode;
    }

    public VpsNode getFastVps() {
        return fastVps;
    }

    public void setFastVps(VpsNode fastVps) {
        this.fastVps = fastVps;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public float getPing() {
        return ping;
    }

    public void setPing(float ping) {
        this.ping = ping;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
