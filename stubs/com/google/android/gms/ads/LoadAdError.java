// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served; ad services are not
// rebuilt): no ad ever loads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
