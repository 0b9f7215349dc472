/*
 * Opens MainActivity under varying preferences and App flags and checks which start dialog or
 * notification it shows, what the notification's toolbar buttons do, and how the battery and
 * package-removed receivers feed App state. Every opened controller is kept in opened and torn
 * down after each test. The toolbar test registers this class on EventBus so that onRoute collects
 * each RouteEvent type into routes. fresh sets up the state of a new process and lets
 * LaunchTest.configLoaded settle the server config before VPNFORCE is written, so the written
 * value sticks. Dialogs are looked up by their text among all shown dialogs.
 */
package com.garvevio.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.garvevio.clean.app.App;
import com.garvevio.clean.utils.notification.NotificationUtils;
import com.garvevio.clean.view.activity.MainActivity;
import com.garvevio.clean.view.activity.StartActivity;
import com.garvevio.clean.view.activity.VpnActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainActivity's start dialogs and notification, the notification buttons, and the app's receivers. */
public class MainScreenTest extends AppTest {
    /**
     * Route types in arrival order. Filled only while the toolbar test has this class registered.
     */
    private final List<Integer> routes = new ArrayList<>();
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @After
    public void close() {
        // Destroying every screen keeps a main screen from one test answering events in the next.
        // The toolbar test removes its own first screen early so it is not destroyed twice.
        for (ActivityController<MainActivity> c : opened) c.pause().stop().destroy();
    }

    @Subscribe
    public void onRoute(RouteEvent event) {
        routes.add(event.getType());
    }

    /** A fresh process (App.isCool) with this run's config, then the given VPNFORCE. */
    private static void fresh(boolean vpnForce) throws InterruptedException {
        App.Companion.setCool(true);
        LaunchTest.configLoaded();
        SPUtils.getInstance().put("VPNFORCE", vpnForce);
    }

    private MainActivity open() {
        // setup() runs the activity through create, start and resume to a visible state before it
        // is returned.
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The last shown dialog whose view id's text starts so (jobs from earlier tests may pop up their reports). */
    private static Dialog dialog(int id, String start) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps overwriting found, so the last matching dialog wins, and the result is null
            // when none match. The instanceof check skips dialogs without a TextView under that
            // id, and startsWith lets callers match by prefix.
            if (d.findViewById(id) instanceof TextView && text(d, id).startsWith(start)) found = d;
        }
        return found;
    }

    @Test
    public void vpnPermissionDialogLeadsToAutoConnect() throws Exception {
        // An empty uninstalled-package value keeps the clean-up offer that the receivers test
        // triggers from showing instead of the VPN dialog.
        App.Companion.setUnist("");
        fresh(true);
        // With VPNALERTCLOSE true the dialog's close icon is shown. The second open, with the key
        // false, expects it gone.
        SPUtils.getInstance().put("VPNALERTCLOSE", true);
        open();
        Dialog dialog = dialog(R.id.dialog_content, "PROTECT YOUR PRIVACY");
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.image_close).getVisibility());
        dialog.findViewById(R.id.permit).performClick();
        assertFalse(dialog.isShowing());
        Intent vpn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips intents for other activities until the one for VpnActivity.
        while (vpn.getComponent() == null || !VpnActivity.class.getName().equals(vpn.getComponent().getClassName())) {
            vpn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The isdialog extra marks the start as coming from this dialog. VpnTest checks that
        // VpnActivity then connects without a tap.
        assertTrue(vpn.getBooleanExtra("isdialog", false));
        SPUtils.getInstance().put("VPNALERTCLOSE", false);
        open();
        assertEquals(View.GONE, dialog(R.id.dialog_content, "PROTECT").findViewById(R.id.image_close).getVisibility());
    }

    @Test
    public void withoutVpnForceTheToolbarIsPostedOrNotificationAccessAskedOnce() throws Exception {
        fresh(false);
        MainActivity main = open();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without VPNFORCE the screen posts notification id 1 with the toolbar layout and shows no
        // VPN dialog.
        assertEquals(R.layout.notification_item, shadowOf(nm).getNotification(1).contentView.getLayoutId());
        assertNull(dialog(R.id.dialog_content, "PROTECT"));
        // With notifications disabled and the shown flag cleared, the next open asks for
        // notification access.
        shadowOf(nm).setNotificationsEnabled(false);
        App.Companion.setNoticfationshow(false);
        open();
        Dialog dialog = dialog(R.id.text, "In Android 8.0 or above,you must permit notification access");
        assertTrue(dialog.isShowing());
        open();
        // dialog() returns the last match, so a second access dialog would be a different object.
        // assertSame proves the third open asked nothing new.
        assertSame(dialog, dialog(R.id.text, "In Android 8.0"));
    }

    @Test
    public void toolbarButtonsOpenSplashOrMovePageAndRoute() throws Exception {
        fresh(false);
        MainActivity main = open();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the notification's RemoteViews into a real view so its buttons can be clicked
        // here.
        View toolbar = shadowOf(nm).getNotification(1).contentView.apply(main, null);
        EventBus.getDefault().register(this);
        try {
            // Each row holds a button id, the reminder notification id that button cancels, and
            // the pager page it should show. The route types later expected (3, 1, 0, 2) equal
            // those pages.
            int[][] cases = {{R.id.clean, 2, 3}, {R.id.power, 3, 1}, {R.id.boost, 8, 0}, {R.id.cpu, 14, 2}};
            for (int[] c : cases) {
                // The reminder with the button's id, as ConfigFactory posts it; the button clears it.
                new NotificationUtils().sendAnotherNotification(main, nm, "m", R.drawable.ic_boost, "Go", c[1]);
                LaunchTest.started(Object.class); // drops what was started so far
                toolbar.findViewById(c[0]).performClick();
                idle(50);
                assertEquals(c[2], main.mainPager.getCurrentItem());
                assertNull(shadowOf(nm).getNotification(c[1]));
                assertTrue(LaunchTest.started(MainActivity.class));
            }
            assertEquals(Arrays.asList(3, 1, 0, 2), routes);
            // The close button opens the splash instead of routing.
            toolbar.findViewById(R.id.close).performClick();
            idle(50);
            assertTrue(LaunchTest.started(StartActivity.class));
            // A destroyed main screen no longer answers the buttons.
            opened.remove(0).pause().stop().destroy();
            toolbar.findViewById(R.id.clean).performClick();
            idle(50);
            // Still four routes: the destroyed screen no longer answers the click.
            assertEquals(4, routes.size());
            // The jobs the events started run to their end here, not on into later tests.
            for (int i = 0; i < 100 && (App.Companion.isSpeedCleaning() || App.Companion.isPowerCleaning() || App.Companion.isCpuCleaning()); i++) {
                idle(100);
            }
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this test object
            // subscribed.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void receiversSetBatteryAndUninstallOffersCleaning() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A level of 74 on a scale of 200 gives 74 × 100 / 200 = 37, the percentage checked below.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 74).putExtra(BatteryManager.EXTRA_SCALE, 200));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        // With EXTRA_REPLACING set, the removal is an update and is ignored, so the recorded
        // package stays com.example.game.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.updated"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        idle(50);
        assertEquals(37, (int) App.Companion.getBatter());
        assertEquals("com.example.game", App.Companion.getUnist());
        // With the uninstalled package recorded, the start dialog offers clean-up. Clicking it
        // moves the pager to page 3 and clears the record.
        fresh(true);
        MainActivity main = open();
        Dialog dialog = dialog(R.id.text, "You just uninstalled com.example.game,click to clean up residual files.");
        assertEquals("Clean", text(dialog, R.id.permit));
        dialog.findViewById(R.id.permit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, main.mainPager.getCurrentItem());
        assertEquals("", App.Companion.getUnist());
    }
}
