// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served; ad services are not
// rebuilt): no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
