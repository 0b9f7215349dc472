/*
 * Requests an interstitial ad for adId, but only when type is "int", using context as the loading
 * activity. The result arrives asynchronously: on success the ad is stored here and in
 * AdFactory.insertAd, and on either outcome isLoading is cleared.
 */
package com.garvevio.clean.factory

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmodRequest(
    var context:Activity,
    var adId:String,
    var type:String
) {

    var ad: InterstitialAd? = null
    /**
     * Set before the type check and cleared only by the load callbacks, so while true a request is
     * in flight.
     */
    var isLoading: Boolean = false

    fun load(){
        isLoading = true
        if (type == "int"){
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context,adId,adRequest,object:InterstitialAdLoadCallback(){
                override fun onAdLoaded(p0: InterstitialAd) {
                    super.onAdLoaded(p0)
                    ad = p0
                    isLoading = false
                    // Each success appends another ad to the shared list.
                    AdFactory.insertAd.add(p0)
                    Log.d("AdFactoryAdmobInsert","LoadSuccess ${p0.getAdUnitId()}")
                }

                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    isLoading = false
                    Log.d("AdFactoryAdmobInsert","Loadfail ${p0.message}")
                }
            })
        }
    }
}
