// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served; ad services are not
// rebuilt): no ad ever loads.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
