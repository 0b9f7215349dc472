/*
 * Holds one server entry of the grouped server list. Its host, display name, group name, country
 * code and three connection strings (tcp, udp, ikev) are fixed at construction. Only the ping can
 * change later, through setPing. Being a BaseNode lets it sit in the node tree under its country's
 * group.
 */
package com.garvevio.clean.view.adapter.vpn;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/** One server, a leaf of its country's GroupNode; ping is set once measured. */
public class VpsNode extends BaseNode {
    private final String vpsHost, vpsName, groupName, countryCode, tcp, udp, ikev;
    /**
     * Stays 0.0f until setPing stores a measured value.
     */
    private float ping;

    public VpsNode(String vpsHost, String vpsName, String groupName, String countryCode, String tcp, String udp, String ikev) {
        this.vpsHost = vpsHost;
        this.vpsName = vpsName;
        this.groupName = groupName;
        this.countryCode = countryCode;
        this.tcp = tcp;
        this.udp = udp;
        this.ikev = ikev;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Returning null marks this node as a leaf with no children in the tree.
        return null;
    }

    public String getVpsHost() {
        return vpsHost;
    }

    public String getVpsName() {
        return vpsName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTcp() {
        return tcp;
    }

    public String getUdp() {
        return udp;
    }

    public String getIkev() {
        return ikev;
    }

    public float getPing() {
        return ping;
    }

    public void setPing(float ping) {
        this.ping = ping;
    }
}
