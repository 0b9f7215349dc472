// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore;

public class VpnManager {
    static Class<?> vpnClass;

    public static void setVpnClass(Class<?> c) {
        vpnClass = c;
    }
}
