// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore.base;

public interface VPN {
    enum VPNState {
        NOT_CONNECTED, CONNECTING, DISCONNECTING, CONNECTED, CONNECT_FAIL;

        public boolean isConnecting() {
            return this == CONNECTING;
        }
    }

    interface VPNStateListener {
        void onStateChange(VPNState state);
    }

    // speedIn/speedOut: totals since connected; diffIn/diffOut: bytes of the last second.
    interface ByteCountListener {
        void onByteCountChange(long speedIn, long speedOut, long diffIn, long diffOut);
    }
}
