// Stand-in for Facebook's AppEventsLogger: app-event reporting to Facebook is not rebuilt (only
// loopback network here), so activating it does nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
