// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.openvpn;

public class OpenVpn {
    public static final String TYPE = "openvpn";
}
