/*
 * Drives the app's launch screens under Robolectric: the first-run privacy prompt, the splash that
 * plays on to the main screen, the privacy link's web page, the return from background, and two
 * animation screens. The tests share process-wide state: SPUtils preferences, App's companion
 * flags and the application's queue of started-activity intents. The helpers reset or drain that
 * state. configLoaded waits out the server's config answer before a test writes its own settings.
 * started empties the intent queue and reports whether a given class appeared in it. Each test
 * builds its activities directly and waits between steps with the inherited idle.
 */
package com.garvevio.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.garvevio.clean.app.App;
import com.garvevio.clean.view.activity.AnimActvivty;
import com.garvevio.clean.view.activity.H5Activity;
import com.garvevio.clean.view.activity.MainActivity;
import com.garvevio.clean.view.activity.PrivacyActivity;
import com.garvevio.clean.view.activity.ScanActivity;
import com.garvevio.clean.view.activity.StartActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

public class LaunchTest extends AppTest {
    /**
     * Waits (bounded) for this run's config from the API server, so it can't overwrite settings a test makes after:
     * until a second passes with no new answer, as an earlier test's late answer may come first.
     */
    static void configLoaded() throws InterruptedException {
        SPUtils sp = SPUtils.getInstance();
        // Clearing the key first means any later appearance is a fresh write, which serves as the
        // sign that a config answer has landed.
        sp.remove("VPNALERTCLOSE");
        Boolean close = null;
        // The loop is capped at 200 rounds of 100 ms, about 20 s. quiet counts the silent rounds
        // since the last write and ends the loop at 10, about one second. Example: a write in
        // round 3 and none after sets close, and quiet reaches 10 in round 13.
        for (int i = 0, quiet = 0; i < 200 && quiet < 10; i++) {
            idle(100);
            if (sp.contains("VPNALERTCLOSE")) {
                close = sp.getBoolean("VPNALERTCLOSE");
                // Removing the key again lets a later write be seen. Resetting quiet makes a
                // second, later answer restart the one-second wait.
                sp.remove("VPNALERTCLOSE");
                quiet = 0;
            } else if (close != null) {
                quiet++;
            }
        }
        // Puts back the last value seen. If no answer came within the cap, the key stays removed.
        if (close != null) sp.put("VPNALERTCLOSE", close);
    }

    /** Whether an activity of this class was started since the last look (earlier tests' jobs may start others). */
    static boolean started(Class<?> cls) {
        boolean found = false;
        // Drains every queued intent instead of stopping at the first match, so the next call sees
        // only intents issued after this one. Intents without a component are skipped. A class
        // that no activity is named after, such as Activity or Object, makes this a plain flush.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Before
    public void device() throws Exception {
        // Windows show as on a device (Lottie plays only in a visible window); Robolectric marks them so on request.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // ButterKnife's click debounce stays off if an earlier test ended right after a click.
    }

    @After
    public void windowsDefault() {
        // Cleared after each test so the property does not carry over to the tests that follow.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void firstRunGoesFromLauncherToPrivacyWhereShutDownCloses() throws Exception {
        // Without isFirst the app treats this as a first run. The last assertion reads the key
        // with a default of true, so it checks that closing left the key unset or true.
        App.spUtils.remove("isFirst");
        // Resolves the launcher activity through the package manager rather than by name, so the
        // test follows whatever the manifest declares as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        idle(200);
        assertTrue(started(PrivacyActivity.class));
        // started only inspects the intent, so the privacy screen is built separately in order to
        // click its button.
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.shut_down).performClick();
        idle(50);
        assertTrue(privacy.isFinishing());
        // Shutting down must finish the prompt without going on to the splash.
        assertFalse(started(StartActivity.class));
        assertTrue(App.spUtils.getBoolean("isFirst", true));
    }

    @Test
    public void agreeReturnsToSplashWhichPlaysOnToMain() throws Exception {
        App.spUtils.remove("isFirst");
        // Waiting first keeps a late config answer from overwriting the START_LIMIT written on the
        // next line.
        configLoaded();
        // A limit of 3 gives the animation speed 6/3 = 2, which is checked after the splash
        // becomes visible.
        SPUtils.getInstance().put("START_LIMIT", 3);
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.agree_privacy).performClick();
        assertFalse(App.spUtils.getBoolean("isFirst", true));
        assertTrue(privacy.isFinishing());
        assertTrue(started(StartActivity.class));
        // The splash, as on every later run: straight to the animation, at 6/START_LIMIT speed.
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).create();
        StartActivity start = c.get();
        // Back pressed on the created splash is ignored: the splash neither finishes nor reopens
        // the privacy prompt.
        start.onBackPressed();
        assertFalse(start.isFinishing());
        assertFalse(started(PrivacyActivity.class));
        // visible() is needed because Lottie plays only in a window that shows.
        c.start().resume().visible();
        assertEquals(2f, ((LottieAnimationView) start.findViewById(R.id.lottie)).getSpeed(), 0f);
        // Polls for up to 50 × 100 ms = 5 s for the animation to end and the splash to finish.
        for (int i = 0; i < 50 && !start.isFinishing(); i++) idle(100);
        assertTrue(start.isFinishing());
        assertTrue(started(MainActivity.class));
    }

    @Test
    public void privacyLinkOpensTheWebPage() throws Exception {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView text = privacy.findViewById(R.id.gogo);
        Spanned spans = (Spanned) text.getText();
        // Takes the first clickable span. Its text must match character for character, including
        // the leading space.
        ClickableSpan link = spans.getSpans(0, spans.length(), ClickableSpan.class)[0];
        assertEquals(" Pricacy Policy.", spans.subSequence(spans.getSpanStart(link), spans.getSpanEnd(link)).toString());
        link.onClick(text);
        assertTrue(started(H5Activity.class));
        Activity page = Robolectric.buildActivity(H5Activity.class).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        page.getAssets().open(url.replace("file:///android_asset/", "")).close();
    }

    @Test
    public void backToForegroundOpensSplashUnlessCleared() throws Exception {
        // One process, one App: utilcode follows this run's App, with only its listener (earlier runs' Apps added theirs).
        Utils.init(RuntimeEnvironment.getApplication());
        Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = impl.getDeclaredField("INSTANCE");
        Field listeners = impl.getDeclaredField("mStatusListeners");
        instance.setAccessible(true);
        listeners.setAccessible(true);
        // INSTANCE is static, hence get(null). Clearing every entry but the last leaves only the
        // most recently added listener.
        List<?> list = (List<?>) listeners.get(instance.get(null));
        list.subList(0, list.size() - 1).clear();
        ActivityController<H5Activity> c = Robolectric.buildActivity(H5Activity.class).setup();
        started(Activity.class); // drops what was started so far
        // Pause, stop, restart and resume stand in for going to the background and coming back.
        // With the flag at its default, this sends the app to the splash.
        c.pause().stop().restart().resume();
        assertTrue(started(StartActivity.class));
        // With the flag false, one return skips the splash, and the flag is true again afterwards,
        // so it suppresses only a single return.
        App.Companion.setIsshowStart(false);
        c.pause().stop().restart().resume();
        assertFalse(started(StartActivity.class));
        assertTrue(App.Companion.getIsshowStart());
        // Leaves App's cool flag true, as a fresh process has it, for the tests that follow.
        App.Companion.setCool(true);
    }

    @Test
    public void animAndScanScreensPlayTheirAnimations() throws Exception {
        LottieAnimationView anim = Robolectric.buildActivity(AnimActvivty.class).setup().get().findViewById(R.id.animation_view);
        Activity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        LottieAnimationView view = (LottieAnimationView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric runs each animation's frames through to its end as the main looper idles.
        for (int i = 0; i < 50 && anim.getProgress() + view.getProgress() < 2; i++) idle(100);
        assertEquals(1f, anim.getProgress(), 0f);
        assertEquals(4, anim.getRepeatCount());
        assertEquals(1f, view.getProgress(), 0f);
    }
}
