package com.garvevio.clean;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.view.activity.AnimActvivty;
import com.garvevio.clean.view.activity.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AnimScreensTest extends AppTest {
    @Before
    public void windowsVisible() {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @After
    public void windowsDefault() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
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
