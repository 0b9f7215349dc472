/*
 * Fetches the advertising ID through the Play services client and passes its exceptions on to the
 * caller.
 */
package com.garvevio.clean.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GoogleIDUtils {
    /** Blocks; call off the main thread. Throws when Play services can't answer. */
    public static String getGoogleAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
