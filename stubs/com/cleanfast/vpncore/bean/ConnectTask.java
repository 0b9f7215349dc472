// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore.bean;

import java.util.List;

public class ConnectTask {
    public final List<Connection> connections;

    public ConnectTask(String type, List<Connection> connections) {
        this.connections = connections;
    }
}
