/*
 * Drives the app end to end under Robolectric. It points the HTTP client at a local server and
 * fakes battery, memory and storage. It then opens the launcher activity and replays the clicks
 * property one step at a time. start, show and settle keep their own back stack of activity
 * controllers, moving each screen through pause, stop, restart and destroy as a device would.
 * After every step settle runs the main looper, saves the front screen and any showing dialog as
 * numbered PNGs, and follows whichever activity was started or came back, so the next step acts on
 * the screen now in front.
 */
package com.garvevio.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;

import apiserver.ApiServer;

/**
 * Starts the app as a user would: the stand-in API server on loopback, then the manifest's launcher
 * activity. Each screen that comes to the front is saved under target/screens/. Optional taps:
 * -Dclicks=id1,id2,... (view id names, "id@text" for the view beside a text, "wait", "back", or "allow"/"deny"
 * for a permission request; "link:id" taps the link in a text, "notification:id" a button of a posted notification,
 * "uninstall:package" removes an app, "start:Name" starts view.activity.Name as the system would), one step each.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Counter of saved images, bumped before each write, so the files sort in the order they were
     * taken: 01-, 02-, and so on.
     */
    private int shot;
    /**
     * Controllers of the screens this run opened. push and peek use the head, so the head is the
     * front screen and iteration runs from top to bottom.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @BeforeClass
    public static void server() throws Exception {
        // Must run before any app code touches HttpUtil, whose client reads api.base.url once,
        // when it is first built. The value start(0) returns is used as the port.
        System.setProperty("api.base.url", "http://127.0.0.1:" + ApiServer.start(0));
    }

    @Test
    public void run() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The device: a battery at 80 % (its sticky broadcast), 4 GB of RAM, 1.5 GB of it free, and shared storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Sticky, so BroadCastManager's battery receiver gets it as soon as it registers: 80 * 100
        // / 100 gives App.batter 80.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB; below, 3L << 29 is 1.5 GiB.
        mem.totalMem = 4L << 30;
        mem.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        // The launcher activity with its component set, which start needs to load the class by
        // name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = start(launch);
        String clicks = System.getProperty("clicks", "");
        // Without clicks the run ends after the first screen is saved.
        for (String id : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            if (id.equals("wait")) {
                // nothing: the app runs on for one more step
            } else if (id.equals("back")) {
                // Goes straight to the front activity; any finish it causes is picked up by settle
                // at the end of the step.
                front.onBackPressed();
            } else if (id.startsWith("link:")) {
                // The 5-character prefix link: is cut off, and the rest is looked up as an id name
                // in the app's package.
                TextView t = (TextView) find(front, app.getResources().getIdentifier(id.substring(5), "id", app.getPackageName()));
                Spanned text = (Spanned) t.getText();
                // Taps the first clickable span only. The text must be a Spanned, else the cast
                // fails.
                text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(t);
            } else if (id.startsWith("notification:")) {
                // substring(13) drops the notification: prefix.
                int rid = app.getResources().getIdentifier(id.substring(13), "id", app.getPackageName());
                for (Notification n : shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    // Inflates each posted notification's custom content view; notifications
                    // without one are skipped.
                    View bar = n.contentView == null ? null : n.contentView.apply(app, null);
                    if (bar != null && bar.findViewById(rid) != null) {
                        // 720 px is 360 dp at xhdpi, the configured screen width, so the saved
                        // image and the click target get real bounds.
                        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
                        save("notification", bar);
                        // Only the first notification whose view holds the id is saved and
                        // clicked.
                        bar.findViewById(rid).performClick();
                        break;
                    }
                }
            } else if (id.startsWith("uninstall:")) {
                // The intent carries no EXTRA_REPLACING, so BroadCastManager treats it as a full
                // removal and stores the package name in App.unist.
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + id.substring(10))));
            } else if (id.startsWith("start:")) {
                // start:VpnActivity starts <package>.view.activity.VpnActivity. NEW_TASK is needed
                // when starting from the application context, and settle picks the intent up as
                // the next started activity.
                app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".view.activity." + id.substring(6))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (id.equals("allow") || id.equals("deny")) {
                // The system's permission dialog: answers the front screen's last request.
                ShadowActivity.PermissionsRequest r = shadowOf(front).getLastRequestedPermission();
                // A new int array is zero-filled, which is PERMISSION_GRANTED, so allow reports
                // every permission granted and deny overwrites all with PERMISSION_DENIED. A
                // request must have been made first, else r is null.
                int[] results = new int[r.requestedPermissions.length];
                if (id.equals("allow")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
                else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                // Delivered straight to the activity, as the system would on closing its dialog.
                front.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
            } else {
                // "id@text": the view with that id beside the text, e.g. the check box of one list row.
                String[] at = id.split("@", 2);
                int rid = app.getResources().getIdentifier(at[0], "id", app.getPackageName());
                // Without @ the view is looked up by id on the screen or its dialog; with @, near
                // picks the one in the same row as the text.
                View v = at.length > 1 ? near(front, at[1], rid) : find(front, rid);
                // Fails the run at once, naming the step and screen, instead of moving on without
                // a click.
                if (v == null) throw new AssertionError("no view " + id + " on " + front);
                v.performClick();
            }
            // The front screen may change here: a newly started activity, one that came back, or
            // the same one.
            front = settle(front);
        }
    }

    /**
     * Searches the activity's window first. It falls back to the latest dialog only while that
     * dialog shows, so a closed dialog's views are never returned.
     */
    private View find(Activity a, int id) {
        View v = a.getWindow().getDecorView().findViewById(id);
        Dialog d = ShadowDialog.getLatestDialog();
        return v != null || d == null || !d.isShowing() ? v : d.findViewById(id);
    }

    /**
     * Takes the first view whose text contains text and climbs its parents until one holds a view
     * with id, returning that nearest match. For a list row, the row is the first ancestor that
     * holds both the title and the check box. Null when no text matches or no ancestor has the id.
     */
    private View near(Activity a, String text, int id) {
        ArrayList<View> hits = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
        for (View t = hits.isEmpty() ? null : hits.get(0); t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.findViewById(id) != null) return t.findViewById(id);
        }
        return null;
    }

    /**
     * Opens the intent's activity on top of stack, or reuses a live singleTask instance already in
     * it, and returns the screen in front after settling.
     */
    private Activity start(Intent intent) throws Exception {
        // The intent must name a component; settle never passes intents without one.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // singleTask: a running instance comes to the front, then the screens above it close (so the app stays in the foreground).
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // Iterates from the top, so the nearest live instance is the one reused.
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == cls && !c.get().isFinishing()) {
                    show(c);
                    while (stack.peek() != c) stack.pop().pause().stop().destroy();
                    return settle(c.get());
                }
            }
        }
        // The screen below stops once the new one shows, and restarts when it comes back.
        ActivityController<? extends Activity> below = stack.peek();
        // setup runs create, start and resume and makes the window visible before the screen below
        // is paused.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) below.pause().stop();
        return settle(stack.peek().get());
    }

    /** A stopped screen comes back to the front: restarts and resumes. */
    private Activity show(ActivityController<? extends Activity> c) {
        // Restarts only a stopped screen; one already started or resumed is left as is. The cast
        // needs an AndroidX activity.
        if (!((LifecycleOwner) c.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) c.restart().resume();
        return c.get();
    }

    /** Lets the app run, saves the front screen, and follows the activities it starts. */
    private Activity settle(Activity front) throws Exception {
        // 30 rounds give 3 s of real time to worker threads and the local server, and 6 s of
        // main-looper time to posted and delayed tasks.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        save(front.getClass().getSimpleName(), front.getWindow().getDecorView());
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is saved, and only while it shows.
        if (d != null && d.isShowing()) save("dialog", d.getWindow().getDecorView());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips intents with no component, such as choosers and link views, and restarts of the
        // front screen itself. Started intents after the first match stay queued for the next
        // settle.
        while (next != null && (next.getComponent() == null || next.getComponent().getClassName().equals(front.getClass().getName()))) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null && front.isFinishing()) {
            // Closed without starting another screen: the one below it comes back.
            stack.removeIf(c -> c.get().isFinishing());
            // Every finishing controller is dropped and the new top is revived and settled. With
            // an empty stack the finished front is returned as is.
            if (!stack.isEmpty()) return settle(show(stack.peek()));
        }
        // start pushes the next screen, which is settled in turn, so a chain of launches is
        // followed to its end.
        return next == null ? front : start(next);
    }

    private void save(String name, View root) throws Exception {
        // createBitmap throws on zero size, so a view not yet laid out gives a 1×1 image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third image, taken of VpnActivity, becomes 03-VpnActivity.png.
        File f = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + f);
    }
}
