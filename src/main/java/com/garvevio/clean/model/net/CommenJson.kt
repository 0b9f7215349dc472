/*
 * Collects device, app, locale and VPN details into a fastjson JSONObject. The device id and the
 * system locale country are read once, when the instance is created. The other values are read
 * again on each getcommon call.
 */
package com.garvevio.clean.model.net

import android.content.res.Resources
import android.os.Build

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.garvevio.clean.app.App

/**
 * 公共部分
 */
class CommenJson {

    var deviceid = DeviceUtils.getAndroidID()

    /**
     * On API 24 (N) and up, the first of the configured locales is used; older releases read the
     * single locale field.
     */
    var location = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Resources.getSystem().getConfiguration().locales.get(
            0
        ).country else Resources.getSystem().getConfiguration().locale.country

    fun getcommon(): JSONObject =
        JSONObject().apply {
            put("deviceId", deviceid)
            put("appversion", AppUtils.getAppVersionCode())
            put("googleId", App.googleid)
            put("sdkversion", DeviceUtils.getSDKVersionCode())
            put("Language", LanguageUtils.getSystemLanguage().language)
            // App.country, when it is not empty, overrides the country taken from the system
            // locale.
            put(  "location",if (App.country=="") location else App.country )
            put("timenow",System.currentTimeMillis())
            put("network","")
            put("simCountry","")
            // Reflects the VPN state at the moment getcommon is called, not when the instance was
            // created.
            put("isconnect",App.vpnInstance.isActive)
            put("pkgName",  "com.garvevio.clean")

        }
}
