// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore.bean;

public class Connection {
    public final String host, port;
    public final int outTime;

    public Connection(String name, String host, String port, boolean udp, int outTime) {
        this.host = host;
        this.port = port;
        this.outTime = outTime;
    }
}
