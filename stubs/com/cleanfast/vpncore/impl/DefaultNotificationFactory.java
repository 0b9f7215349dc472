// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore.impl;

public class DefaultNotificationFactory {
    public static int notificationIcon;
}
