// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.vpncore;

import android.app.Activity;
import android.content.Context;
import com.cleanfast.vpncore.base.VPN.VPNState;
import com.cleanfast.vpncore.base.VpnInstance;
import com.cleanfast.vpncore.bean.ConnectTask;
import com.cleanfast.vpncore.bean.Connection;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

// Tries the tasks' connections in order with a real TCP connect; CONNECTED on the first that answers,
// else CONNECT_FAIL. While connected, counts the bytes actually written to / read from that socket.
public class VpnHelper implements VpnInstance {
    private static final byte[] PROBE = "ping\n".getBytes();
    private Thread worker;
    private Socket socket;

    public VpnHelper(Context context) {
    }

    @Override
    public synchronized void autoConnect(Activity activity, List<ConnectTask> tasks) {
        VpnListener.setState(VPNState.CONNECTING);
        worker = new Thread(() -> run(tasks));
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public synchronized void disconnect() {
        VpnListener.setState(VPNState.DISCONNECTING);
        worker = null;
        close(socket);
        socket = null;
        VpnListener.setState(VPNState.NOT_CONNECTED);
    }

    @Override
    public boolean isActive() {
        VPNState s = VpnListener.state;
        return s == VPNState.CONNECTING || s == VPNState.CONNECTED;
    }

    @Override
    public VPNState getVpnState() {
        return VpnListener.state;
    }

    private void run(List<ConnectTask> tasks) {
        Thread me = Thread.currentThread();
        for (ConnectTask t : tasks) {
            for (Connection c : t.connections) {
                Socket s = new Socket();
                synchronized (this) {
                    if (worker != me) return;
                    socket = s;
                }
                try {
                    s.connect(new InetSocketAddress(c.host, Integer.parseInt(c.port)), c.outTime * 1000);
                } catch (Exception e) {
                    close(s);
                    continue;
                }
                synchronized (this) {
                    if (worker != me) return;
                    VpnListener.setState(VPNState.CONNECTED);
                }
                count(s, me);
                return;
            }
        }
        end(me, VPNState.CONNECT_FAIL);
    }

    private void count(Socket s, Thread me) {
        byte[] b = new byte[4096];
        long in = 0, out = 0;
        try {
            InputStream is = s.getInputStream();
            OutputStream os = s.getOutputStream();
            while (worker == me) {
                os.write(PROBE);
                Thread.sleep(1000);
                long d = 0;
                while (is.available() > 0) d += is.read(b);
                in += d;
                out += PROBE.length;
                synchronized (this) {
                    if (worker == me) VpnListener.byteCount(in, out, d, PROBE.length);
                }
            }
        } catch (Exception e) {
            end(me, VPNState.NOT_CONNECTED);
        }
    }

    private synchronized void end(Thread me, VPNState s) {
        if (worker != me) return;
        worker = null;
        close(socket);
        socket = null;
        VpnListener.setState(s);
    }

    private static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
    }
}
