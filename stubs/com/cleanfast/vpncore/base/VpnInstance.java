// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore.base;

import android.app.Activity;
import com.cleanfast.vpncore.bean.ConnectTask;
import java.util.List;

public interface VpnInstance {
    void autoConnect(Activity activity, List<ConnectTask> tasks);

    void disconnect();

    boolean isActive();

    VPN.VPNState getVpnState();
}
