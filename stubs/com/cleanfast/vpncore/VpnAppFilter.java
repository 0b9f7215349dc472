// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore;

import android.content.Context;
import java.util.Set;

public class VpnAppFilter {
    static Set<String> blackApps;

    public static void setBlackApps(Context context, Set<String> apps) {
        blackApps = apps;
    }
}
