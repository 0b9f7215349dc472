/*
 * Exercises the VPN screens end to end: connecting and disconnecting from VpnActivity, a node that
 * fails and the block for China, the permit-dialog path, back while connecting, the server list,
 * the time and data limits, and how VpnViewModel picks ports from strategy rules. Tests first wait
 * in ready() for the app's startup node list and pings, then open VpnActivity through vpn(), which
 * records every VPNState the activity publishes into seen. await() pulls started activities out of
 * Robolectric's intent queue into started and keeps the ones that don't match for later calls.
 * close() destroys every opened controller, disconnects the shared App.vpnInstance and clears the
 * chosen fast node, so no test inherits a connection or a node. Every wait goes through until().
 */
package com.garvevio.clean;

import static com.cleanfast.vpncore.base.VPN.VPNState.CONNECTED;
import static com.cleanfast.vpncore.base.VPN.VPNState.CONNECTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.cleanfast.vpncore.base.VPN;
import com.cleanfast.vpncore.base.VpnInstance;
import com.cleanfast.vpncore.bean.ConnectTask;
import com.cleanfast.vpncore.bean.Connection;
import com.garvevio.clean.factory.ConfigFactory;
import com.garvevio.clean.model.bean.Strategy;
import com.garvevio.clean.vpn.VpnViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvevio.clean.app.App;
import com.garvevio.clean.factory.VpsFactory;
import com.garvevio.clean.view.activity.MainActivity;
import com.garvevio.clean.view.activity.VpnActivity;
import com.garvevio.clean.view.activity.VpnReportActivity;
import com.garvevio.clean.view.activity.VpsListActivity;
import com.garvevio.clean.view.adapter.vpn.GroupNode;
import com.garvevio.clean.view.adapter.vpn.VpsNode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The VPN screens on the engine stand-in, against the stand-in API server's echo nodes. */
public class VpnTest extends AppTest {
    /**
     * Every controller opened through open(). close() destroys them all after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Intents drained from the queue but not yet claimed by await(). They persist across await
     * calls within a test.
     */
    private final List<Intent> started = new ArrayList<>();
    /**
     * States in the order VpnActivity published them. Tests clear it before a second attempt so
     * that earlier states don't count.
     */
    private final List<VPN.VPNState> seen = new ArrayList<>();

    @After
    public void close() throws Exception {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        App.vpnInstance.disconnect();
        // Clearing the node keeps a node set by hand in one test from carrying into the next.
        VpsFactory.fastVpsNode = null;
        // Lets the disconnect's callbacks run before the next test starts.
        idle(100);
    }

    @Test
    public void connectThenDisconnectOpenReports() throws Exception {
        VpnActivity a = vpn(null);
        // Counts the status uploads so far, so the upload for this connection is the one at index
        // status.
        int status = ApiServer.received("/app/upload/status").size();
        a.getBinding().anim.performClick();
        until(() -> seen.contains(CONNECTED), 10000);
        // The contains check guards against indexOf returning -1, which would satisfy the ordering
        // comparison on its own.
        assertTrue(seen.indexOf(CONNECTING) < seen.indexOf(CONNECTED) && seen.contains(CONNECTING));
        assertEquals("Disconnect", a.getBinding().state.getText().toString());
        // The fast node read after connecting is the one used, and its name must appear in the
        // status upload.
        VpsNode node = VpsFactory.fastVpsNode;
        until(() -> ApiServer.received("/app/upload/status").size() > status, 5000);
        assertTrue(ApiServer.received("/app/upload/status").get(status).contains(node.getVpsName()));

        assertEquals(View.VISIBLE, a.getChronometer().getVisibility());
        assertEquals(App.Companion.getVpnconnecttime(), a.getChronometer().getBase());
        // Connecting opens a report with state true and the node's group name.
        Activity on = report(true, node.getGroupName());
        assertEquals(node.getVpsName(), ((TextView) on.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.ic_vpn_open, icon(on));
        TextView up = on.findViewById(R.id.up_data), down = on.findViewById(R.id.down_data);
        ImageView flag = on.findViewById(R.id.flag);
        // Waits for the traffic labels to end in "Byte" and for the flag image to be loaded.
        until(() -> up.getText().toString().endsWith("Byte") && down.getText().toString().endsWith("Byte") && flag.getDrawable() != null, 5000);

        a.getBinding().anim.performClick();
        until(() -> a.getBinding().state.getText().toString().equals("Connect"), 5000);
        // Disconnecting opens a second report with state false, which shows the failure icon.
        assertEquals(R.drawable.ic_i_fail, icon(report(false, node.getGroupName())));
    }

    @Test
    public void deadNodeFailsAndChinaDoesNotConnect() throws Exception {
        VpnActivity a = vpn(null);
        for (GroupNode g : App.Companion.getVpslist()) {
            // Chooses DE_Frankfurt's fast node, which this test expects to fail, and allows up to
            // 30 s for the failure.
            if (g.getGroupName().equals("DE_Frankfurt")) VpsFactory.fastVpsNode = g.getFastVps();
        }
        a.getBinding().anim.performClick();
        until(() -> a.getBinding().state.getText().toString().equals("Connect Fail"), 30000);
        assertFalse(App.vpnInstance.isActive());

        String country = App.Companion.getCountry();
        App.Companion.setCountry("CN");
        try {
            // Clears the states of the failed attempt so the check below sees only this tap.
            seen.clear();
            a.getBinding().anim.performClick();
            idle(500);
            Dialog d = ShadowDialog.getLatestDialog();
            // Under country CN the tap shows a dialog with an okok button instead of connecting,
            // and CONNECTING never appears.
            assertTrue(d.isShowing() && d.findViewById(R.id.okok) != null);
            assertFalse(seen.contains(CONNECTING));
        } finally {
            App.Companion.setCountry(country);
        }
    }

    @Test
    public void permitDialogConnectsThenReturnsToMain() throws Exception {
        // With isdialog set, VpnActivity connects without a tap and starts MainActivity once
        // connected.
        vpn(new Intent(RuntimeEnvironment.getApplication(), VpnActivity.class).putExtra("isdialog", true));
        until(() -> seen.contains(CONNECTED), 10000);
        await(MainActivity.class);
    }

    @Test
    public void backWhileConnectingAsksAndStops() throws Exception {
        // A node that takes no more connections: its accept queue is full, so a connect hangs.
        try (ServerSocket node = new ServerSocket(39399, 1, InetAddress.getByName("127.0.0.9"))) {
            List<Socket> queue = new ArrayList<>();
            // Up to five client connects with a 300 ms timeout each. The first failure means the
            // queue is full and ends the loop. The failed socket is already in queue and is closed
            // at the end with the rest.
            for (int i = 0; i < 5; i++) {
                Socket s = new Socket();
                queue.add(s);
                try {
                    s.connect(node.getLocalSocketAddress(), 300);
                } catch (Exception e) {
                    break;
                }
            }
            VpnActivity a = vpn(null);
            VpsFactory.fastVpsNode = new VpsNode("127.0.0.9", "slow", "US_Slow", "US", "tcp:39399", "udp:39399", "udp:39399");
            a.getBinding().anim.performClick();
            until(() -> seen.contains(CONNECTING), 5000);
            // Back pressed while connecting asks for confirmation. Permit stops the attempt,
            // returns to MainActivity and leaves the state NOT_CONNECTED.
            a.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("Do you want to stop VPN?", ((TextView) d.findViewById(R.id.text)).getText().toString());
            d.findViewById(R.id.permit).performClick();
            await(MainActivity.class);
            assertEquals(VPN.VPNState.NOT_CONNECTED, App.vpnInstance.getVpnState());
            for (Socket s : queue) s.close();
        }
    }

    @Test
    public void serverListShowsGroupsAndSwitchesNode() throws Exception {
        VpnActivity a = vpn(null);
        // A ping of 300.7 is shown as 300 ms in orange 0xFFFFA400, and 700 is shown in red. US-New
        // York keeps its startup ping and shows green. Group names with an underscore appear in
        // the rows with a hyphen.
        group("GB_London").setPing(300.7f);
        group("JP_Tokyo").setPing(700f);
        VpsListActivity list = open(VpsListActivity.class, null);
        idle(300);
        TextView gb = ping(list, "GB-London");
        assertEquals("Time delay: 300 ms", gb.getText().toString());
        assertEquals(0xFFFFA400, gb.getCurrentTextColor());
        assertEquals(Color.RED, ping(list, "JP-Tokyo").getCurrentTextColor());
        assertEquals(Color.GREEN, ping(list, "US-New York").getCurrentTextColor());
        assertNotNull(((ImageView) row(list, "JP-Tokyo").findViewById(R.id.icon_country)).getDrawable());

        // Refresh replaces the adapter object, so the test waits for a different instance. After
        // the re-ping, JP-Tokyo shows green.
        Object shown = list.getVpnAdapter();
        list.refresh.performClick();
        until(() -> list.getVpnAdapter() != shown, 10000);
        idle(300);
        assertEquals(Color.GREEN, ping(list, "JP-Tokyo").getCurrentTextColor());
        // Tapping a row's check closes the list and connects to that group, so a report for
        // GB_London follows and the group's fast node becomes the chosen one.
        row(list, "GB-London").findViewById(R.id.check).performClick();
        assertTrue(list.isFinishing());
        report(true, "GB_London");
        assertEquals(group("GB_London").getFastVps(), VpsFactory.fastVpsNode);

        // Chosen while connected: disconnects first, without a report for that disconnect.
        VpsListActivity again = open(VpsListActivity.class, null);
        idle(300);
        row(again, "JP-Tokyo").findViewById(R.id.check).performClick();
        report(true, "JP_Tokyo");
        assertEquals("Disconnect", a.getBinding().state.getText().toString());
    }

    @Test
    public void limitsDisconnect() throws Exception {
        open(MainActivity.class, null);
        VpnActivity a = vpn(null);
        SPUtils sp = SPUtils.getInstance();
        // Saves the current limits, defaulting to 60 and 10, so the finally block restores them.
        int maxTime = sp.getInt(Config.MAXTIME, 60), maxSize = sp.getInt(Config.MAXSIZE, 10);
        try {
            // With a time limit of 0, the connection is cut right after it is made, and App's
            // global count timer is replaced by a new object.
            sp.put(Config.MAXTIME, 0);
            Object timer = App.Companion.getCountTimeGlobal();
            a.getBinding().anim.performClick();
            until(() -> seen.contains(CONNECTED), 10000);
            until(() -> !App.vpnInstance.isActive(), 5000);
            assertNotSame(timer, App.Companion.getCountTimeGlobal());

            sp.put(Config.MAXTIME, 60);
            // With the time limit back to 60, a data limit of 0 cuts the connection the same way.
            sp.put(Config.MAXSIZE, 0);
            seen.clear();
            a.getBinding().anim.performClick();
            until(() -> seen.contains(CONNECTED), 10000);
            until(() -> !App.vpnInstance.isActive(), 5000);
        } finally {
            sp.put(Config.MAXTIME, maxTime);
            sp.put(Config.MAXSIZE, maxSize);
        }
    }

    @Test
    public void portFollowsStrategyAndNodePorts() throws Exception {
        // Waits for the startup work to finish before the rule is swapped out.
        ready();
        List<Strategy> rule = ConfigFactory.INSTANCE.getRule();
        // Mode 1 has five configurations and mode 2 has two, giving seven connection slots
        // numbered across all tasks in order.
        ConfigFactory.INSTANCE.setRule(new Gson().fromJson("[{vpnmode:1,vpnconf:[{model:1,outTime:5,port:'1194'},"
                + "{model:1,outTime:5,port:'8080'},{model:1,outTime:5},{model:2,outTime:5,port:'53'},{model:2,outTime:5,port:'443'}]},"
                + "{vpnmode:2,vpnconf:[{model:2,outTime:5,port:'4500'},{model:2,outTime:5,port:'53'}]}]",
                new TypeToken<List<Strategy>>() {}.getType()));
        // The node lists tcp ports 443 and 1194, udp ports 53 and 1195, and ikev ports 500 and
        // 4500.
        VpsFactory.fastVpsNode = new VpsNode("127.0.0.8", "n", "US_N", "US", "tcp:443,tcp:1194", "udp:53,udp:1195", "udp:500,udp:4500");
        List<Set<String>> ports = new ArrayList<>();
        for (int i = 0; i < 7; i++) ports.add(new TreeSet<>());
        // Records each connection's host:port into the set for its position. The other methods
        // return fixed values so that nothing connects.
        VpnInstance engine = new VpnInstance() {
            public void autoConnect(Activity activity, List<ConnectTask> tasks) {
                int i = 0;
                for (ConnectTask t : tasks) for (Connection c : t.connections) ports.get(i++).add(c.host + ":" + c.port);
            }
            public void disconnect() {}
            public boolean isActive() { return false; }
            public VPN.VPNState getVpnState() { return null; }
        };
        Activity act = Robolectric.buildActivity(Activity.class).get();
        try {
            // Thirty runs collect every choice for slots whose port varies between runs. Slot 1
            // asks for tcp 8080, which the node doesn't list, so it yields 443 or 1194. Slot 6
            // asks for ikev 53 and yields 500 or 4500.
            for (int i = 0; i < 30; i++) {
                // runBlocking lets Java call the suspending connect, passing the continuation k.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, k) -> new VpnViewModel().connect(engine, act, k));
            }
        } finally {
            // Restores the original rule even if a run throws.
            ConfigFactory.INSTANCE.setRule(rule);
        }
        // Listed ports are kept; otherwise any port the node lists for that kind (tcp, udp, ikev).
        assertEquals("[[127.0.0.8:1194], [127.0.0.8:1194, 127.0.0.8:443], [127.0.0.8:1194, 127.0.0.8:443], [127.0.0.8:53], "
                + "[127.0.0.8:1195, 127.0.0.8:53], [127.0.0.8:4500], [127.0.0.8:4500, 127.0.0.8:500]]", ports.toString());
    }

    /** Opens VpnActivity once the app's server list is loaded and pinged, recording its states. */
    private VpnActivity vpn(Intent intent) throws Exception {
        // Waits for the node list first so the activity finds the nodes loaded and pinged.
        ready();
        // In the foreground (AppUtils' status listener follows only the JVM's first Application).
        App.Companion.setIsback(false);
        VpnActivity a = open(VpnActivity.class, intent);
        // Appends every state the activity publishes, in order, for the test's assertions.
        a.getState().observeForever(seen::add);
        return a;
    }

    /** Waits for App.onCreate's VpsFactory.prepar(): list fetched into vps.txt, pinged (fast node set), pings uploaded. */
    private static void ready() throws InterruptedException {
        File list = RuntimeEnvironment.getApplication().getFileStreamPath("vps.txt");
        // Waits up to 20 s for a ping upload whose timenow is at or after vps.txt's modification
        // time, which shows the pings belong to this run's list.
        until(() -> list.exists() && ApiServer.received("/app/upload/ping").stream()
                .anyMatch(b -> JSON.parseObject(b).getLongValue("timenow") >= list.lastModified()), 20000);
    }

    private <T extends Activity> T open(Class<T> c, Intent intent) {
        ActivityController<T> ac = Robolectric.buildActivity(c, intent).setup();
        opened.add(ac);
        return ac.get();
    }

    /** Waits for the next VpnReportActivity and opens it. */
    private Activity report(boolean state, String country) throws Exception {
        Intent i = await(VpnReportActivity.class);
        // The report intent carries its data in the extal bundle: the state and the country or
        // group name.
        Bundle b = i.getBundleExtra("extal");
        assertEquals(state, b.getBoolean("state"));
        assertEquals(country, b.getString("country"));
        Activity r = open(VpnReportActivity.class, i);
        assertEquals(country, ((TextView) r.findViewById(R.id.country)).getText().toString());
        return r;
    }

    private Intent await(Class<?> c) throws Exception {
        // A one-element array lets the lambda pass the matched intent back out.
        Intent[] hit = new Intent[1];
        until(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
            for (Intent i : started) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                    // Removing the match means the same intent is never returned twice, while
                    // other intents stay for later awaits. The wait fails after 10 s.
                    started.remove(hit[0] = i);
                    return true;
                }
            }
            return false;
        }, 10000);
        return hit[0];
    }

    private static int icon(Activity report) {
        // Returns the drawable resource id the report's state image was created from, so tests can
        // compare it with ic_vpn_open or ic_i_fail.
        return shadowOf(((ImageView) report.findViewById(R.id.state)).getDrawable()).getCreatedFromResId();
    }

    private static GroupNode group(String name) {
        for (GroupNode g : App.Companion.getVpslist()) if (g.getGroupName().equals(name)) return g;
        // Fails the test, naming the group, when the list lacks it.
        throw new AssertionError(name);
    }

    private static View row(VpsListActivity list, String name) {
        RecyclerView rv = list.recycleVps;
        // Searches only the child views the RecyclerView has laid out, so a row that isn't laid
        // out is reported as missing.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.group_name);
            if (t.getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static TextView ping(VpsListActivity list, String name) {
        return row(list, name).findViewById(R.id.ping);
    }

    private static void until(BooleanSupplier c, long ms) throws InterruptedException {
        // t counts only idle time, not the time spent in the condition. With ms = 5000 it idles
        // 101 times, from t = 0 to 5000, and fails at t = 5050.
        for (long t = 0; !c.getAsBoolean(); t += 50) {
            if (t > ms) fail("timed out");
            idle(50);
        }
    }
}
