/*
 * Sends the user to other apps: an email composer picked through a chooser, and this app's store
 * listing.
 */
package com.garvevio.clean.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    public void toEmail(Activity activity, String email) {
        // A mailto: SENDTO intent is matched by email apps; the chooser lets the user pick one
        // each time.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), null));
    }

    /** This app's store page: the market app, else the web page. */
    public void toGoogle(Activity activity) {
        String id = activity.getPackageName();
        try {
            // A market: link opens the store app. Only ActivityNotFoundException falls through to
            // the web page; other errors propagate.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
