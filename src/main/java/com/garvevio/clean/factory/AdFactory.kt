/*
 * Manages interstitial and native ads for the app from a JSON list of ad placements kept in shared
 * preferences. init turns each placement's highest-height source into an AdPlace in requestList,
 * using AdmodRequest for interstitials and an AdLoader for native ads; load then starts every
 * request that is idle and empty, within limits set by the cached-ad lists and a daily click
 * counter that resets at midnight. showStart and showConnect move their placement to the front,
 * reorder by height, show the first filled interstitial while already navigating to the next
 * screen, and otherwise just navigate. Dismissal, native click and impression callbacks call load
 * again to refill. All state lives in this singleton, so init has to run before load or the show
 * methods can find any request.
 */
package com.garvevio.clean.factory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.garvevio.clean.Config
import com.garvevio.clean.NativeEvent
import com.garvevio.clean.R
import com.garvevio.clean.model.bean.Adconfig
import com.garvevio.clean.view.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

object AdFactory {
    /**
     * Parsed once, when the object is first touched; init later rewrites each entry's adfrom list
     * into descending height order.
     */
    var config: List<Adconfig> = getSavedConfig()
    /**
     * One AdSource per config entry, cleared and rebuilt on every init.
     */
    private val sourseList = ArrayList<AdSource>()
    /**
     * Placements that init could build a request for; the show methods replace this list with a
     * height-sorted copy, so callers must not keep a reference to an older instance.
     */
    var requestList = CopyOnWriteArrayList<AdPlace>()

    /**
     * load starts no interstitial request once this holds two ads; the show methods remove the ad
     * they display.
     */
    var insertAd = arrayListOf<InterstitialAd>()
    /**
     * Filled by the native loader's callback; load starts no native request while it holds one ad.
     */
    var nativead = arrayListOf<NativeAd>()

    /**
     * init only ever sets these three flags to true, from the adopen value of the start, finish
     * and report placements.
     */
    var startopen=false
    var connectopen=false
    var reportOpen=false

    /**
     * Cleared by showStart after it displays an ad.
     */
    var startisok=false

    /**
     * Must be given an Activity because both request types are built with it; each call rebuilds
     * requestList from the current config.
     */
    fun init(context: Activity) {
        sourseList.clear()
        requestList.clear()
        config.forEach { adconfig ->
           if(adconfig.adopen){
               if(adconfig.adloction=="start"){
                   startopen=true
               }
               if(adconfig.adloction=="finish"){
                   connectopen=true
               }
               if(adconfig.adloction=="report"){
                   reportOpen=true
               }
           }


            // Keeps the highest source at index 0, e.g. heights [1, 3] become [3, 1] and the
            // height-3 source is used; an entry with an empty adfrom list makes adfrom[0] throw.
            adconfig.adfrom = adconfig.adfrom.sortedByDescending { it.height }
            sourseList.add(AdSource(adconfig.adloction, adconfig.adfrom[0]))
        }
        sourseList.forEach {
            // Requests are built whether or not the placement is open; "fb" sources and any type
            // other than "int" or "nav" add no request.
            if (it.adrequest.adfrom.contains("fb")) {
            } else if (it.adrequest.adfrom == "int") {
                //build admobInsertRequest
                requestList.add(AdPlace(it.place, buildAdmobAd(context, it.adrequest.adid, it.adrequest.adfrom), it.adrequest.height))
            } else if (it.adrequest.adfrom == "nav") {
                //build admobNativeRequest
                requestList.add(AdPlace(it.place, buildAmNative(context, it.adrequest.adid), it.adrequest.height))
            }
        }
    }

    /**
     * Safe to call repeatedly: it only starts requests that are empty and not already loading.
     */
    fun load() {
        // Reset the daily click counter once the stored midnight has passed
        if (SPUtils.getInstance().getLong("expair", 0L) != 0L) {
            // expair is stored in seconds, so the current time is divided by 1000 before
            // comparing; a value of 0 means no deadline has been stored yet.
            if (SPUtils.getInstance().getLong("expair", 0L) < System.currentTimeMillis() / 1000)
                SPUtils.getInstance().put("todayclick", 0)
        }
        // While the count is zero the deadline keeps moving to the coming midnight, so it is fixed
        // by the first click of the day and a count is always reset at the midnight after it
        // started.
        if (SPUtils.getInstance().getInt("todayclick", 0) == 0) {
            SPUtils.getInstance().put("expair", getTimesnight())
        }
        requestList.forEach {
            if (it.adrequest is AdmodRequest) {
                // Only empty, idle interstitials are loaded, and none at all once two are cached.
                if (it.adrequest.ad == null && !it.adrequest.isLoading) {
                    if(insertAd.size<2){

                        Log.d("AdFactory", "StartLoad AdmobInsert ${it.place} id:${it.adrequest.ad} currentSize ${insertAd.size}")
                        it.adrequest.load()
                    }
                }
            } else if (it.adrequest is AdLoader) {
                val nav = it.adrequest as AdLoader
                // Native ads also stop after the daily click limit, defaulting to 3; with 3 clicks
                // stored and no saved limit, no native load starts until the counter resets.
                if (!nav.isLoading && nativead.size<1 && SPUtils.getInstance().getInt("todayclick", 0) < SPUtils.getInstance().getInt(Config.MAXADCLICK, 3)) {
                    Log.d("AdFactory", "StartLoad AdmobNative  " + it.place)
                    nav.loadAd(AdRequest.Builder().build())
                }
            }
        }
    }

    /**
     * Each interstitial placement overwrites the flag, so the result reflects only the last one in
     * list order, e.g. [filled, empty] gives false; native placements are ignored and an empty
     * list gives false.
     */
    fun checkIsLoadOK(): Boolean {
        var isok = false
        requestList.forEach {
            if (it.adrequest is AdmodRequest) {
                if (it.adrequest.ad != null) {
                    isok = true
                } else {
                    isok = false
                }
            }
        }
        return isok
    }


    /**
     * Expects to be called from the launch screen, which it always leaves, whether or not an ad is
     * shown.
     */
    fun showStart(context: Activity) {
        if(!startopen){
            context.startActivity(Intent(context, MainActivity::class.java))
            context.finish()
        }else{
            try {
                // Putting the start placement first means it wins ties in the stable height sort
                // below; a higher placement with a filled ad still goes ahead of it.
                requestList.forEachIndexed { index, adPlace ->
                    if(adPlace.adrequest is AdmodRequest){
                        if(adPlace.place=="start"){
                            val old=requestList.removeAt(index)
                            requestList.add(0,old)
                        }
                    }
                }

                try {
                    var list = ArrayList(requestList)
                    if(list.size>1){
                        // With the default config, start (height 2) sorts ahead of finish (height
                        // 1) and report (height 0).
                        list.sortByDescending { it.height }
                    }
                    requestList=CopyOnWriteArrayList(list)
                }catch (e: Exception){
                }

                  // The first filled interstitial in sorted order is shown; the return exits
                  // showStart, skipping the fallback navigation.
                  requestList.forEach {
                    if (it.adrequest is AdmodRequest) {
                        val adadmodrequest = it.adrequest
                        if (adadmodrequest.ad != null) {

                            val ad = adadmodrequest.ad
                            ad?.fullScreenContentCallback=this.showStartCallback(adadmodrequest, context)
                            // Navigation happens before show, so MainActivity is already started
                            // when the ad covers it and the callbacks never navigate.
                            toMain(context)
                            ad?.show(context)
                            insertAd.remove(ad)
                            // Clearing ad lets the next load request a fresh interstitial for this
                            // placement.
                            adadmodrequest.ad=null
                            startisok=false
                            return
                        }
                    }
                }
                // Reached when no interstitial is filled.
                context.startActivity(Intent(context, MainActivity::class.java))
                context.finish()
            }catch (e: Exception){
                // Any exception while reordering or showing still takes the user to MainActivity.
                context.startActivity(Intent(context, MainActivity::class.java))
                context.finish()
            }
        }



    }


    /**
     * Starts the target activity with the bundle under the "extal" extra; the calling activity is
     * finished unless its simple name is MainActivity or VpnActivity, matching jumpToNext.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> showConnect(from: Activity, to: Class<T>, bundle: Bundle = Bundle()) {
        if(!connectopen){
            val intent = Intent(from, to)
            intent.putExtra("extal", bundle)
            from.startActivity(intent)
            if(from.javaClass.simpleName!="MainActivity"&&from.javaClass.simpleName!="VpnActivity"){
                from.finish()
            }
        }else{
            requestList.forEachIndexed { index, adPlace ->
                if(adPlace.adrequest is AdmodRequest){
                    // Same move-to-front step as showStart, for the finish placement.
                    if( adPlace.place== "finish"){
                        val old=requestList.removeAt(index)
                        requestList.add(0,old)
                    }
                }
            }

            try {
                var list = ArrayList(requestList)
                if(list.size>1){
                    list.sortByDescending { it.height }
                }
                requestList= CopyOnWriteArrayList(list)
            }catch (e: Exception){
            }

            requestList.forEach {
                if (it.adrequest is AdmodRequest) {
                    val adadmodrequest = it.adrequest
                    if (adadmodrequest.ad != null) {
                        val ad = adadmodrequest.ad
                        // The callback only reloads; the screen change is done by jumpToNext
                        // before the ad is shown.
                        ad?.fullScreenContentCallback=this.showConnectCallback(adadmodrequest, from, to, bundle)
                        jumpToNext(from, to, bundle)
                        ad?.show(from)
                        insertAd.remove(ad)
                        adadmodrequest.ad=null
                        return
                    }
                }
            }


            // Fallback navigation when no interstitial is filled.
            val intent=Intent(from,to)
            intent.putExtra("extal",bundle)
            from.startActivity(intent)

            Log.d("TESTROUTE","after "+from.javaClass.simpleName)
            if(from.javaClass.simpleName!="MainActivity"&&from.javaClass.simpleName!="VpnActivity"){
                from.finish()
            }
        }
    }

    /**
     * Refills after dismissal; a failed show only logs, so no reload is started from this
     * callback.
     */
    private fun showStartCallback(request: AdmodRequest, activity: Activity): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d("AdFactoryAdmobInsert", "Ad was dismissed.")
                load()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("AdFactoryAdmobInsert", "Ad failed to show.")

            }

            override fun onAdShowedFullScreenContent() {
                Log.d("AdFactoryAdmobInsert", "Ad showed ${request.adId}.")
            }
        }
    }

    /**
     * Unlike the start callback, a failed show also triggers load.
     */
    private fun <T> showConnectCallback(request: AdmodRequest, from: Activity, to: Class<T>, bundle: Bundle = Bundle()): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d("AdFactoryAdmobInsert", "Ad was dismissed.")
                load()

            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("AdFactoryAdmobInsert", "Ad failed to show.")
                load()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("AdFactoryAdmobInsert", "Ad showed ${request.adId}.")
            }
        }
    }


    /**
     * Activities are matched by simple class name, so a renamed or differently named class is
     * finished as well.
     */
    private fun <T> jumpToNext(from: Activity, to: Class<T>, bundle: Bundle) {
        val intent = Intent(from, to)
        intent.putExtra("extal", bundle)
        from.startActivity(intent)
        if (from.javaClass.simpleName != "MainActivity" && from.javaClass.simpleName != "VpnActivity") {
            from.finish()
        }

    }


    /**
     * Only activities with these four simple names are replaced by MainActivity; any other caller
     * is left as it is.
     */
    fun toMain(activity: Activity) {
        Log.d("TESTROUTE","toMain "+activity.javaClass.simpleName)
        try {
            if(activity.javaClass.simpleName =="StartActivity"){
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }

            if(activity.javaClass.simpleName =="ReportActivity"){
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
            if(activity.javaClass.simpleName =="SpeedTestActivity"){
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
            if(activity.javaClass.simpleName =="NetworkStatus"){
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        }catch (e: Exception){
            LogUtils.e(e.message)
        }
    }


    //region bulid ad
    private fun buildAdmobAd(context: Activity, adId: String, type: String): AdmodRequest {
        return AdmodRequest(context, adId, type)
    }

    /**
     * Each loaded native ad is appended to nativead for a screen to take; the listener keeps the
     * daily click count used by load.
     */
    private fun buildAmNative(context: Activity, adId: String): AdLoader {
        return AdLoader.Builder(context, adId)
                .forNativeAd { nat ->
                    nativead.add(nat)
                    Log.d("AdFactoryNative", "finish"+nativead.size)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("AdFactoryNative", "${adError.code}" + "${adError.message}")
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        // This count is what load compares with Config.MAXADCLICK.
                        SPUtils.getInstance().put("todayclick", SPUtils.getInstance().getInt("todayclick", 0) + 1)
                        LogUtils.d(SPUtils.getInstance().getInt("todayclick", 0))
                        // The event tag is picked by the simple name of the activity currently on
                        // top; other screens get no event.
                        if(ActivityUtils.getTopActivity().javaClass.simpleName=="ReportActvity"){
                            EventBus.getDefault().post(NativeEvent("report"))
                        }
                        if(ActivityUtils.getTopActivity().javaClass.simpleName=="VpnReportActivity"){
                            EventBus.getDefault().post(NativeEvent("vpnreport"))
                        }
                        if(ActivityUtils.getTopActivity().javaClass.simpleName=="VpnActivity"){
                            EventBus.getDefault().post(NativeEvent("vpn1"))
                        }
                        // After a click, load may still skip the native request if the limit has
                        // now been reached.
                        AdFactory.load()
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        Log.d("AdFactoryNative", "showNative")
                        // An impression triggers load so a replacement native ad is requested once
                        // the cached one is taken.
                        AdFactory.load()

                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
    }

    // Next midnight, in seconds
    fun getTimesnight(): Long {
        // Setting HOUR_OF_DAY to 24 rolls over to 00:00 of the next day because Calendar is
        // lenient, e.g. 15:20 on one day gives 00:00:00 of the next, in local time, returned in
        // seconds.
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 24
        cal[Calendar.SECOND] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis / 1000
    }







    //endregion

    private fun getConfigdebug(): ArrayList<Adconfig> {
        // Builds a config list of the same shape from a fixed JSON string instead of preferences.
        LogUtils.d("Adfa", "debug")
        val gson = Gson()
        val adConfigList = ArrayList<Adconfig>()
        val testjson = "[{\"adloction\":\"start\",\"adopen\":true,\"adfrom\":[{\"adid\":\"ca-app-pub-3940256099942544/1033173712\",\"closeSize\":0,\"adfrom\":\"int\",\"height\":2}]},{\"adloction\":\"finish\",\"adopen\":true,\"adfrom\":[{\"adid\":\"ca-app-pub-3940256099942544/1033173712\",\"closeSize\":0,\"adfrom\":\"int\",\"height\":1}]},{\"adloction\":\"report\",\"adopen\":true,\"adfrom\":[{\"adid\":\"ca-app-pub-3940256099942544/2247696110\",\"closeSize\":0,\"adfrom\":\"nav\",\"height\":0}]}]"
        val root = JsonParser().parse(testjson).asJsonArray
        for (i in root) {
            adConfigList.add(gson.fromJson(i, Adconfig::class.java))
        }
        return adConfigList
    }



    /**
     * Reads the JSON saved under Config.AD_BENN; without one, the default has three placements:
     * start (interstitial, height 2), finish (interstitial, height 1) and report (native, height
     * 0). A malformed string throws while the object is being initialised.
     */
    private fun getSavedConfig(): ArrayList<Adconfig> {
        val gson = Gson()
        val adConfigList = ArrayList<Adconfig>()
        val testjson = SPStaticUtils.getString(Config.AD_BENN, "[{\"adloction\":\"start\",\"adopen\":true,\"adfrom\":[{\"adid\":\"YOUR_START_AD_UNIT_ID\",\"closeSize\":0,\"adfrom\":\"int\",\"height\":2}]},{\"adloction\":\"finish\",\"adopen\":true,\"adfrom\":[{\"adid\":\"YOUR_FINISH_AD_UNIT_ID\",\"closeSize\":0,\"adfrom\":\"int\",\"height\":1}]},{\"adloction\":\"report\",\"adopen\":true,\"adfrom\":[{\"adid\":\"YOUR_REPORT_AD_UNIT_ID\",\"closeSize\":0,\"adfrom\":\"nav\",\"height\":0}]}]")
        val root = JsonParser().parse(testjson).asJsonArray
        for (i in root) {
            adConfigList.add(gson.fromJson(i, Adconfig::class.java))
        }
        return adConfigList
    }


    /**
     * Expects a layout holding the four view ids below; the views must be registered on adView
     * before setNativeAd so the SDK can track them.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the ad assets.

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_content)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        // The headline is guaranteed to be in every native ad.
        (adView.headlineView as TextView).text = nativeAd.headline

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            // Missing body and call-to-action use INVISIBLE, keeping their space in the layout,
            // while a missing icon uses GONE and collapses.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }


        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }


}
