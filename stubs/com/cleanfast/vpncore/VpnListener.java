// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore;

import android.os.Handler;
import android.os.Looper;
import com.cleanfast.vpncore.base.VPN;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Listener registry; every callback runs on the main thread. A new state listener first gets the current state.
public class VpnListener {
    public static final VpnListener INSTANCE = new VpnListener();
    static volatile VPN.VPNState state = VPN.VPNState.NOT_CONNECTED;
    private static final List<VPN.VPNStateListener> states = new CopyOnWriteArrayList<>();
    private static final List<VPN.ByteCountListener> counts = new CopyOnWriteArrayList<>();

    public static synchronized void addStateListener(VPN.VPNStateListener l) {
        states.add(l);
        VPN.VPNState s = state;
        post(() -> l.onStateChange(s));
    }

    public static void removeStateListener(VPN.VPNStateListener l) {
        states.remove(l);
    }

    public static void addByteCountListener(VPN.ByteCountListener l) {
        counts.add(l);
    }

    public static void removeByteCountListener(VPN.ByteCountListener l) {
        counts.remove(l);
    }

    static synchronized void setState(VPN.VPNState s) {
        state = s;
        post(() -> {
            for (VPN.VPNStateListener l : states) l.onStateChange(s);
        });
    }

    static void byteCount(long in, long out, long diffIn, long diffOut) {
        post(() -> {
            for (VPN.ByteCountListener l : counts) l.onByteCountChange(in, out, diffIn, diffOut);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
