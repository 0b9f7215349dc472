/*
 * Base for the app's Robolectric tests. Before the first test class runs, it starts the API server
 * on a free loopback port once per JVM and records its address in api.base.url. Before each test,
 * it turns ButterKnife's click debounce back on. idle lets background threads run while the main
 * looper advances.
 */
package com.garvevio.clean;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import apiserver.ApiServer;

/** Base of the app's tests: the stand-in API server runs on loopback and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void server() throws Exception {
        // Only the first test class starts a server; later classes find the property set and reuse
        // it.
        if (System.getProperty("api.base.url") == null) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + ApiServer.start(0));
        }
    }

    /** ButterKnife's static click debounce stays off if an earlier test ended right after a click. */
    @Before
    public void clicksOn() throws Exception {
        // The private static field is set by reflection, with a null target because it is static.
        Field on = DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        on.setBoolean(null, true);
    }

    /** Runs the main looper for about ms of real time while background work goes on. */
    protected static void idle(long ms) throws InterruptedException {
        // Steps in 50 ms, rounding up: idle(120) sleeps and advances the looper three times, 150
        // ms in all.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
