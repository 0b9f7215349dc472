// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served; ad services are not
// rebuilt): no ad ever loads.
// An AdLoader answers every loadAd with onAdFailedToLoad on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;
    private boolean loading;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(
                        new LoadAdError(3, "No fill: the ad service is a stand-in"));
            }
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * Drops the loaded-ad callback, so it never runs; the SDK calls it with each native ad.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // Options are ignored, unlike in the SDK.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
