/*
 * Drives the cleaner's four pages in MainActivity under Robolectric. Apps are installed into the
 * shadow package manager with cache files of set sizes, files are put in Downloads, memory,
 * battery and settings values are set, and permission answers are given by hand. Each job starts
 * with a tap on its button and is polled with until while idle runs the looper. Results are
 * checked through the texts the page shows, the files left on disk and the bundle ReportActvity is
 * opened with. Preferences are cleared before each test and any MainActivity started is torn down
 * after it.
 */
package com.garvevio.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.garvevio.clean.app.App;
import com.garvevio.clean.utils.PrepreUtils;
import com.garvevio.clean.utils.MemoryUtils;
import com.garvevio.clean.utils.clean.AppInfoUtil;
import com.garvevio.clean.view.activity.MainActivity;
import com.garvevio.clean.view.activity.ReportActvity;
import com.garvevio.clean.view.activity.VpnActivity;
import com.garvevio.clean.view.bean.AppCacheData;
import com.garvevio.clean.view.bean.CleanData;
import com.garvevio.clean.view.fragment.CPUFragment;
import com.garvevio.clean.view.fragment.CleanFragment;
import com.garvevio.clean.view.fragment.PowerFragment;
import com.garvevio.clean.view.fragment.SpeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.reactivex.Observable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The cleaner's jobs from MainActivity on apps, files and permissions made here, then their rules. */
public class CleanerTest extends AppTest {
    Application app;
    /**
     * Set by startMain and torn down in close; tests that close it themselves null it so close
     * doesn't run twice.
     */
    ActivityController<MainActivity> main;

    @Before
    public void fresh() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // utilcode keeps the JVM's first Application (SPUtils, PermissionUtils, foreground listener)
        Utils.init(app);
        // Cleared so clean times and counters stored by earlier tests don't change which branch a
        // job takes.
        SPUtils.getInstance().clear();
        App.Companion.setIsback(false);
        // Mounted external storage, so the external cache and downloads paths resolve to usable
        // directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void close() {
        // Moves the activity through pause, stop and destroy in lifecycle order.
        if (main != null) main.pause().stop().destroy();
    }

    /** A user app with files of these sizes in its cache and external cache; returns the latter. */
    File install(String pkg, long cache, long extCache) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // The label is the last segment of the package name, so "com.example.chat" shows as
        // "chat", the key rows() returns.
        p.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        // A data directory beside this app's own, so createPackageContext gives each installed
        // package its own cache directories.
        p.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), pkg).getPath();
        shadowOf(app.getPackageManager()).installPackage(p);
        Context c = app.createPackageContext(pkg, 0);
        // c.tmp goes in the internal cache, img/e.tmp one level down in the external cache; only
        // the external directory is returned.
        write(new File(c.getCacheDir(), "c.tmp"), cache);
        write(new File(c.getExternalCacheDir(), "img/e.tmp"), extCache);
        return c.getExternalCacheDir();
    }

    static File write(File f, long size) throws Exception {
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength makes a file of exactly size bytes without writing any content.
            r.setLength(size);
        }
        return f;
    }

    MainActivity startMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // 300 ms lets the pages' first background loads post their results.
        idle(300);
        return main.get();
    }

    <T extends Fragment> T page(Class<T> type) {
        // Returns the first attached fragment of that type and fails with an AssertionError naming
        // the type if none is attached.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    static String text(Fragment f, int id) {
        return text(f.requireView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int num(String s) {
        // Keeps only the digits: "59 %" gives 59, and a decimal point is dropped too, so "1.5"
        // gives 15.
        return Integer.parseInt(s.replaceAll("\\D", ""));
    }

    static double bytes(String s) {
        // Picks a binary unit by suffix: "1.5MB" is 1.5 × 1048576 = 1572864, and "0B" matches no
        // unit and counts as plain bytes. Only uppercase letters are stripped, so a lowercase unit
        // is left in the string that is parsed.
        double unit = s.endsWith("GB") ? 1 << 30 : s.endsWith("MB") ? 1 << 20 : s.endsWith("KB") ? 1 << 10 : 1;
        return Double.parseDouble(s.replaceAll("[A-Z]", "")) * unit;
    }

    /** App name -> cache text, from the CPU page's rows. */
    Map<String, String> rows() {
        // Reads only the child views the RecyclerView has laid out, so rows beyond the screen are
        // missing.
        RecyclerView list = page(CPUFragment.class).requireView().findViewById(R.id.cpu_recycle);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(text(list.getChildAt(i), R.id.app_name), text(list.getChildAt(i), R.id.cache));
        }
        return rows;
    }

    static void tap(View v) throws InterruptedException {
        // Fails if the view has no click listener, then runs the looper for 100 ms so the click
        // takes effect.
        assertTrue(v.performClick());
        idle(100);
    }

    static void tap(Fragment f, int id) throws InterruptedException {
        tap(f.requireView().findViewById(id));
    }

    static void until(String what, long ms, BooleanSupplier done) throws InterruptedException {
        // Checks done before each 50 ms step, so a condition that already holds returns at once;
        // fails with what once ms has passed.
        for (long t = 0; !done.getAsBoolean(); t += 50) {
            assertTrue("timed out waiting for " + what, t < ms);
            idle(50);
        }
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is still showing, so a dismissed one doesn't count.
        return d != null && d.isShowing() ? d : null;
    }

    /** Every text the view shows from now on. */
    static List<String> record(Fragment f, int id) {
        // Every afterTextChanged adds the new text, giving the whole run of values a counter
        // shows, not just its last one.
        List<String> seen = new ArrayList<>();
        ((TextView) f.requireView().findViewById(id)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        return seen;
    }

    /** Answers the storage permission request the job made. */
    void answer(boolean grant) throws InterruptedException {
        // Grants first in the shadow app, so later permission checks agree with the result, then
        // hands the activity the same request code and permissions it asked with.
        ShadowActivity.PermissionsRequest r = shadowOf(main.get()).getLastRequestedPermission();
        if (grant) shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        main.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        idle(100);
    }

    Intent started(Predicate<Intent> match) {
        // Takes intents off the started-activity queue until one matches; those before it are used
        // up, and null means the queue ran out.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (match.test(i)) return i;
        }
        return null;
    }

    Intent started(Class<?> type) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    /** Waits for the job's report dialog, confirms it and checks the report it opens. */
    Bundle report(long ms, String title, String content) throws InterruptedException {
        // Waits for a showing dialog whose text view reads "Optimization complete!"; dialogs with
        // other texts are waited past.
        until("the report dialog", ms, () -> dialog() != null && dialog().findViewById(R.id.text) != null
                && text(dialog().getWindow().getDecorView(), R.id.text).equals("Optimization complete!"));
        tap(dialog().findViewById(R.id.permit));
        // Confirming opens ReportActvity, whose "extal" bundle carries the title, the content and
        // clean_size.
        Intent i = started(ReportActvity.class);
        assertNotNull("no report", i);
        Bundle b = i.getBundleExtra("extal");
        assertEquals(title, b.getString("title"));
        // A null content skips that check.
        if (content != null) assertEquals(content, b.getString("content"));
        return b;
    }

    static long now() {
        // Seconds, the unit the tests store in cpu_cleantime and cleen_time.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void phoneBoostScansAppsAndReportsFreedMemory() throws Exception {
        install("com.example.chat", 0, 4096);
        install("com.example.maps", 0, 4096);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // With 4,000,000,000 bytes total and 1,000,000,000 available, the page must show
        // 3,000,000,000 bytes used.
        mem.totalMem = 4_000_000_000L;
        mem.availMem = 1_000_000_000L;
        // The memory info goes on the ActivityManager obtained from MemoryUtils.context.
        shadowOf((ActivityManager) MemoryUtils.context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        startMain();
        SpeedFragment s = page(SpeedFragment.class);
        // The total text ends with a space.
        assertEquals(Formatter.formatFileSize(app, 4_000_000_000L) + " ", text(s, R.id.tot_mem));
        assertEquals(Formatter.formatFileSize(app, 3_000_000_000L), text(s, R.id.use_mem));
        // The percentage used before the boost, needed to work out how much was freed.
        int used = num(text(s, R.id.percent_use_mem));

        tap(s, R.id.speed_up);
        // Grants the storage request the tap made.
        answer(true);
        idle(300);
        assertTrue(text(s, R.id.state).startsWith("Scanning RAM."));
        until("app icons", 5000, () -> s.requireView().findViewById(R.id.anim_icon).getVisibility() == View.VISIBLE);
        until("the result", 10000, () -> text(s, R.id.state).equals("Normal"));
        // freed is the drop in percent used. With 2 freed, the used text must be the size of
        // 3,000,000,000 × 98 / 100 = 2,940,000,000 bytes, and clean_size that of 60,000,000 bytes.
        int freed = used - num(text(s, R.id.percent_use_mem));
        assertTrue("freed " + freed + "%", freed >= 1 && freed <= 4);
        assertEquals(Formatter.formatFileSize(app, 3_000_000_000L * (100 - freed) / 100), text(s, R.id.use_mem));
        Bundle b = report(1000, "Phone Boost", " Junk has been removed.");
        assertEquals(Formatter.formatFileSize(app, 3_000_000_000L * freed / 100), b.getString("clean_size"));
    }

    void writeSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void batterySaverRunsEachModeAfterEitherAnswer() throws Exception {
        ContentResolver settings = app.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 200);
        // MODE_ERRORED leaves the app unable to write system settings for the first run.
        writeSettings(AppOpsManager.MODE_ERRORED);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts on so turning it off shows; a battery level of 118 on a scale of 200 is
        // 59 %.
        shadowOf(bt).setEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 118).putExtra(BatteryManager.EXTRA_SCALE, 200));
        ResolveInfo screen = new ResolveInfo(); // the system's write-settings screen
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        // Registers an activity for this package's manage-write-settings intent, so the permit
        // button has a screen to open.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + app.getPackageName())), screen);
        // tab_2 is the battery page.
        tap(startMain().findViewById(R.id.tab_2));
        PowerFragment p = page(PowerFragment.class);
        // 59 %: whole hours, cut down
        assertEquals("9 Hours", text(p, R.id.power_normal_time));
        assertEquals("14 Hours", text(p, R.id.power_ultra_time));
        assertEquals("24 Hours", text(p, R.id.power_extreme_time));

        // not allowed to write settings: "cancel" still runs extreme, brightness stays
        tap(p, R.id.go_extrame);
        tap(dialog().findViewById(R.id.cancle));
        idle(500);
        // While running, the state reads "Optimizing", a newline, then a percentage.
        assertTrue(text(p, R.id.state).matches("Optimizing\n\\d+ %"));
        report(3000, "Battery Saver", "The Operation Time of your phone is 24 Hours");
        // Extreme mode turned Bluetooth off but left the brightness at 200 while writing settings
        // was denied.
        assertFalse(bt.isEnabled());
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));

        // "permit" opens the settings screen and the user allows it: ultra runs and dims
        tap(p, R.id.go_ultra);
        tap(dialog().findViewById(R.id.permit));
        // The settings request goes through utilcode's UtilsTransActivity; the test builds it,
        // allows writing, and returns RESULT_OK for the settings screen it started.
        Intent trans = started(i -> i.getComponent().getClassName().endsWith("UtilsTransActivity"));
        ActivityController<? extends Activity> t = Robolectric.buildActivity(
                Class.forName(trans.getComponent().getClassName()).asSubclass(Activity.class), trans).setup();
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(t.get()).receiveResult(shadowOf(t.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        t.pause().stop().destroy();
        report(3000, "Battery Saver", "The Operation Time of your phone is 14 Hours");
        // Ultra sets the brightness to 50 and the brightness mode to 0, which is manual.
        assertEquals(50, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void cpuCoolerDeletesAppCachesAndCoolsDown() throws Exception {
        // chat has 3000 bytes of internal and 5000 of external cache, and maps 3192 external only;
        // chat and maps hold the external cache directories, and kept holds chat's internal file.
        File chat = install("com.example.chat", 3000, 5000);
        File maps = install("com.example.maps", 0, 3192);
        File kept = new File(app.createPackageContext("com.example.chat", 0).getCacheDir(), "c.tmp");
        // The last cool was a day and a minute ago, so full caches and the warmer reading are
        // shown.
        SPUtils.getInstance().put("cpu_cleantime", now() - 24 * 3600 - 60);
        MainActivity m = startMain();
        tap(m.findViewById(R.id.tab_3));
        CPUFragment c = page(CPUFragment.class);
        until("the app list", 3000, () -> rows().size() >= 2);
        // Sizes are cut down to whole KB: chat's 3000 + 5000 = 8000 bytes is 7.8 KB and shows
        // "7KB", and maps' 3192 is 3.1 KB and shows "3KB".
        assertEquals("7KB", rows().get("chat"));
        assertEquals("3KB", rows().get("maps"));
        int before = num(text(c, R.id.state));
        // Before cooling, the temperature reads 30 to 34.
        assertTrue(before >= 30 && before < 35);

        tap(c, R.id.cpu_cool);
        answer(true);
        idle(300);
        assertTrue(text(c, R.id.state).startsWith("Scanning CPU."));
        Bundle b = report(14000, "System Cleaning", " Junk has been removed.");
        // Only external caches count: 5000 + 3192 = 8192 bytes, formatted by the same size
        // function.
        assertEquals(AppInfoUtil.size(5000 + 3192), b.getString("clean_size"));
        // The external cache directories are gone while the internal c.tmp is left.
        assertFalse(chat.exists() || maps.exists());
        assertTrue(kept.exists());
        assertTrue(num(text(c, R.id.state)) < before);
        // After the clean the rows show "0b", with a lowercase unit unlike size()'s output.
        assertEquals("0b", rows().get("chat"));
        assertEquals("0b", rows().get("maps"));
    }

    @Test
    public void systemCleaningCountsThenDeletesCachesAndApks() throws Exception {
        File cache = install("com.example.chat", 0, 5000);
        // Two APKs of 5,000,000 and 2,777,777 bytes plus a text file in Downloads; only the APKs
        // count as junk.
        File game = write(new File(PathUtils.getExternalDownloadsPath(), "game.apk"), 5_000_000);
        File tool = write(new File(PathUtils.getExternalDownloadsPath(), "tool.apk"), 2_777_777);
        File notes = write(new File(PathUtils.getExternalDownloadsPath(), "notes.txt"), 100);
        // Granted up front, so this run needs no answer() call.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The last clean was six hours and a minute ago, past the six-hour window, so APKs are
        // counted.
        SPUtils.getInstance().put("cleen_time", now() - 6 * 3600 - 60);
        MainActivity m = startMain();
        // Waits until the CPU page lists at least one app, showing that the app scan has run.
        until("the app scan", 3000, () -> rows().size() >= 1);
        tap(m.findViewById(R.id.tab_4));
        CleanFragment f = page(CleanFragment.class);
        // Recorded before the tap, so every value each counter passes through is captured.
        List<String> residual = record(f, R.id.text_residual);
        List<String> temporary = record(f, R.id.text_temporary);
        List<String> garbage = record(f, R.id.text_garbage);

        tap(f, R.id.clean_up);
        Bundle b = report(20000, "System Cleaning", " Junk has been removed.");
        // 20 << 20 is 20 MB, 20,971,520 bytes.
        assertTrue(bytes(b.getString("clean_size")) >= 20 << 20);
        // The APK counter showed their sum, 7,777,777 bytes, formatted by size().
        assertTrue(garbage.contains(AppInfoUtil.size(5_000_000 + 2_777_777)));
        // The temporary counter's middle value is above zero, so it had counted before it ended at
        // 0B.
        assertTrue(bytes(temporary.get(temporary.size() / 2)) > 0);
        assertTrue(residual.stream().anyMatch(r -> bytes(r) >= 20 << 20)); // counted up, then down to 0B
        assertFalse(cache.exists() || game.exists() || tool.exists());
        // A file that isn't an APK stays in Downloads.
        assertTrue(notes.exists());
        for (int id : new int[]{R.id.text_cache, R.id.text_residual, R.id.text_temporary, R.id.text_garbage}) {
            assertEquals("0B", text(f, id));
        }
        assertEquals("Junk clean", text(f, R.id.use_mem));
    }

    static void rate(RatingBar stars, float at) {
        // A press and a release 50 ms apart, at the fraction at of the bar's width and halfway
        // down; RatingBar sets its rating from the x position.
        long t = SystemClock.uptimeMillis();
        float x = stars.getWidth() * at, y = stars.getHeight() / 2f;
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void thirdReportAsksForRatingLowMailsHighOpensStore() throws Exception {
        startMain();
        Bundle b = new Bundle();
        b.putString("clean_size", "12MB");
        b.putString("title", "Phone Boost");
        b.putString("content", " Junk has been removed.");
        // Opens the report three times and only the third shows the rating dialog; preferences
        // cleared in fresh make these the first three.
        for (int n = 1; n <= 3; n++) {
            ActivityController<ReportActvity> r = Robolectric.buildActivity(ReportActvity.class,
                    new Intent(app, ReportActvity.class).putExtra("extal", b)).setup();
            idle(100);
            assertEquals("Phone Boost", text(r.get().getWindow().getDecorView(), R.id.toolbar_title));
            // The content text is clean_size followed by the content string.
            assertEquals("12MB Junk has been removed.", text(r.get().getWindow().getDecorView(), R.id.content));
            assertEquals(n == 3, dialog() != null && dialog().findViewById(R.id.rating) != null);
            r.pause().stop().destroy();
        }
        RatingBar stars = dialog().findViewById(R.id.rating);
        // Half the width gives 3 stars, which opens a chooser wrapping a SENDTO mail intent.
        rate(stars, 0.5f);
        assertEquals(3, stars.getRating(), 0);
        Intent mail = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // Three quarters of the width gives 4 stars, which opens the store page for this package.
        rate(stars, 0.75f);
        assertEquals(4, stars.getRating(), 0);
        Intent store = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void bottomBarSwitchesPagesSwipeDoesNotVpnWaitsForJobsBackGoesHome() throws Exception {
        MainActivity m = startMain();
        ViewPager pager = m.findViewById(R.id.main_pager);
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
        String[] titles = {"Phone Boost", "Battery Saver", "CPU Cooler", "System Cleaning"};
        // Visits tabs 2, 3, 4 and 1 in that order, checking the pager index and the title after
        // each.
        for (int i : new int[]{1, 2, 3, 0}) {
            tap(m.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], text(m.getWindow().getDecorView(), R.id.title));
        }
        long t = SystemClock.uptimeMillis();
        // Twelve events 10 ms apart, moving from 90 % to 13 % of the width; the page stays at 0,
        // so a swipe doesn't change pages.
        for (int k = 0; k <= 11; k++) { // a swipe to the left
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, action, pager.getWidth() * (0.9f - 0.07f * k), 300, 0));
        }
        idle(300);
        assertEquals(0, pager.getCurrentItem());

        // With no job running, the VPN button starts VpnActivity.
        tap(m.findViewById(R.id.go_vpn));
        assertNotNull(started(VpnActivity.class));
        tap(m.findViewById(R.id.tab_2));
        // While the normal battery job runs, the VPN button shows a wait dialog and starts
        // nothing.
        tap(page(PowerFragment.class), R.id.go_normal);
        tap(m.findViewById(R.id.go_vpn));
        assertEquals("Optimizing, Please wait a moment…", text(dialog().getWindow().getDecorView(), R.id.text));
        assertNull(started(VpnActivity.class));
        tap(dialog().findViewById(R.id.permit));
        // Tapping tab_1 while the battery job runs leaves the pager on page 1.
        tap(m.findViewById(R.id.tab_1));
        assertEquals(1, pager.getCurrentItem());
        report(3000, "Battery Saver", null);

        // Back starts a HOME intent and leaves the activity running, not finishing.
        m.onBackPressed();
        assertEquals(Intent.ACTION_MAIN, started(i -> i.hasCategory(Intent.CATEGORY_HOME)).getAction());
        assertFalse(m.isFinishing());
    }

    @Test
    public void cleanScanWithinSixHoursOfLastCleanShowsLittleAndSkipsApks() throws Exception {
        install("com.example.chat", 0, 5000);
        write(new File(PathUtils.getExternalDownloadsPath(), "game.apk"), 5_000_000);
        // The last clean was six hours less a minute ago, still inside the window.
        SPUtils.getInstance().put("cleen_time", now() - 6 * 3600 + 60);
        startMain();
        until("the app scan", 3000, () -> rows().size() >= 1);
        CleanFragment f = page(CleanFragment.class);
        List<String> residual = record(f, R.id.text_residual);
        List<String> temporary = record(f, R.id.text_temporary);
        List<String> garbage = record(f, R.id.text_garbage);
        tap(f, R.id.clean_up);
        answer(false); // storage denied: scan and clean still run
        report(5000, "System Cleaning", " Junk has been removed.");
        // Residual never goes above 28800 + 1500 = 30,300 bytes.
        for (String s : residual) assertTrue(s, bytes(s) <= 28800 + 1500);
        // The temporary and APK counters stay at 0B throughout.
        for (String s : temporary) assertEquals("0B", s);
        for (String s : garbage) assertEquals("0B", s);
        // The run stores a new clean time, within the last minute.
        assertTrue(SPUtils.getInstance().getLong("cleen_time") >= now() - 60);
    }

    @Test
    public void cpuTemperatureAndCacheListFollowLastCoolTime() throws Exception {
        install("com.example.chat", 3000, 5000);
        // the app list is complete when it is handed back
        List<AppCacheData> apps = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, k) -> PrepreUtils.INSTANCE.prepreAppList(k));
        // Calls the suspend function from Java through runBlocking, passing the continuation k.
        assertTrue(apps.stream().anyMatch(a -> a.getName().equals("chat")));
        // cooled within the hour: the cooled temperature; within the day: no cache left to show
        for (int minutes : new int[]{59, 61}) {
            SPUtils.getInstance().put("cpu_cleantime", now() - minutes * 60);
            startMain();
            until("the app list", 3000, () -> rows().size() >= 1);
            int degrees = num(text(page(CPUFragment.class), R.id.state));
            // At 59 minutes the reading is 24 to 28 degrees; at 61 minutes it is 30 to 34.
            assertTrue(minutes + " min: " + degrees, minutes < 60 ? degrees >= 24 && degrees < 29 : degrees >= 30 && degrees < 35);
            assertEquals("0b", rows().get("chat"));
            // close tears down each pass's activity so the next startMain builds a new one; main
            // is nulled so @After doesn't close it again.
            close();
        }
        main = null;
    }

    @Test
    public void aFailedCleanOrAScanLeftMidwayEndsItsRun() throws Exception {
        install("com.example.chat", 0, 4096);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        until("the app list", 3000, () -> rows().size() >= 1);
        CleanFragment f = page(CleanFragment.class);
        // A failing scan observable leaves isCleaning false.
        f.setGarbageSize(Observable.<CleanData>error(new IOException("scan")));
        assertFalse(App.Companion.isCleaning());
        // With isCleaning set, a failing clean clears it and the button goes back to "Scan now".
        App.Companion.setCleaning(true);
        f.cleanGarbage(Observable.<CleanData>error(new IOException("clean")), "0B");
        assertFalse(App.Companion.isCleaning());
        assertEquals("Scan now", text(f, R.id.clean_up));

        // No permission answer is given, yet both flags are set right after the taps.
        tap(page(SpeedFragment.class), R.id.speed_up);
        tap(page(CPUFragment.class), R.id.cpu_cool);
        assertTrue(App.Companion.isSpeedCleaning() && App.Companion.isCpuCleaning());
        // Closing the activity midway must still clear both flags, within 15 s.
        close();
        main = null;
        until("the scans' end", 15000, () -> !App.Companion.isSpeedCleaning() && !App.Companion.isCpuCleaning());
    }

    @Test
    public void sizeTextsUseBinaryUnitsAndNeverGoNegative() {
        // KB values are cut down to whole numbers, so 1536 shows "1KB" and 1048575 "1023KB", while
        // MB and GB keep a fraction: 1572864 shows "1.5MB" and 3 << 29 "1.5GB".
        long[] sizes = {0, 1023, 1024, 1536, 1048575, 1048576, 1572864, 1L << 30, 3L << 29};
        String[] texts = {"0B", "1023B", "1KB", "1KB", "1023KB", "1MB", "1.5MB", "1GB", "1.5GB"};
        for (int i = 0; i < sizes.length; i++) assertEquals(texts[i], AppInfoUtil.size(sizes[i]));
        // counts below zero read as 0
        CleanData left = new CleanData(0, -307200, -307200, -409600, "");
        assertEquals(0, left.getResidual());
        assertEquals(0, left.getTemoirary());
        assertEquals(0, left.getGarbage());
        // The total of an all-negative CleanData still formats as "0B".
        assertEquals("0B", AppInfoUtil.size(left.getTotol()));
    }
}
