/*
 * Sets up process-wide state when the application starts and keeps it in the companion object for
 * other code to read. onCreate stores the context, the notification manager, a private SPUtils
 * store and a VpnHelper. It then starts background coroutines that fetch the advertising ID, load
 * configuration and prepare the server list, and it loads the app list when storage permissions
 * are granted. A foreground/background listener updates the shared flags and reopens StartActivity
 * on each return to the foreground. The App also receives VPN byte counts and disconnects once
 * incoming speed passes the stored MAXSIZE limit.
 */
package com.garvevio.clean.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.cleanfast.vpncore.VpnAppFilter
import com.cleanfast.vpncore.VpnHelper
import com.cleanfast.vpncore.VpnListener
import com.cleanfast.vpncore.VpnManager
import com.cleanfast.vpncore.base.VPN
import com.cleanfast.vpncore.base.VpnInstance
import com.cleanfast.vpncore.impl.DefaultNotificationFactory
import com.crypt.CryptUtils
import com.facebook.appevents.AppEventsLogger
import com.garvevio.clean.Config
import com.garvevio.clean.R
import com.garvevio.clean.broadcasrt.BroadCastManager
import com.garvevio.clean.factory.ConfigFactory
import com.garvevio.clean.factory.VpsFactory
import com.garvevio.clean.utils.GoogleIDUtils
import com.garvevio.clean.utils.PrepreUtils
import com.garvevio.clean.view.activity.StartActivity
import com.garvevio.clean.view.activity.VpnActivity
import com.garvevio.clean.view.adapter.vpn.GroupNode
import com.garvevio.clean.view.bean.AppCacheData

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class App : Application(),VPN.ByteCountListener {
    /**
     * The lateinit members are assigned in onCreate, so reading one before then throws
     * UninitializedPropertyAccessException.
     */
    companion object{
        lateinit var vpnInstance:VpnInstance
        lateinit var app:App
        lateinit var spUtils: SPUtils
        fun isApkInDebug(): Boolean {
           // If context is not yet assigned, the lateinit access throws, and the catch turns that
           // into false.
           return try {
               (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)!=0
            }catch (e:Exception){
                false
            }
        }
        fun setBatter(batter:Int){
            // Inside the companion, this refers to the companion object, so the call sets the
            // shared batter property.
            this.batter=batter
        }
        var countTimeGlobal:Job?=null
        lateinit var appCachePath:CopyOnWriteArrayList<String>
        lateinit var applist:List<AppCacheData>
        lateinit var AppCacheTotle:String
        lateinit var context: Context
        lateinit var vpslist:List<GroupNode>
        var isCleaning=false
        var vpnconnecttime:Long=0
        var notificationManager: NotificationManager?=null
        var isSpeedCleaning=false
        var isPowerCleaning=false
        var isCpuCleaning=false
        var isCool=true
        var batter:Int?=0
        var isback=true
        var googleid=""
        var iscrossfinish=false
        var ip =""
        var country =""
        var noticfationshow=false
        /**
         * This runs when the companion is first touched, which is no later than the context
         * assignment in onCreate, so the icon and VPN activity class are set before the VpnHelper
         * is created.
         */
        init {
            DefaultNotificationFactory.notificationIcon = R.drawable.ic_vpn_key_24
            VpnManager.setVpnClass(VpnActivity::class.java)
        }
        var unist=""
        var isshowStart=true

    }
    override fun onCreate() {
        super.onCreate()

        context=this
        notificationManager=context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        BroadCastManager.getBroadCastManager().register()
        // Settings go in a private store named "data", which is shared through spUtils.
        val sp = SPUtils.getInstance("data", Context.MODE_PRIVATE)
        spUtils =sp
        vpnInstance=VpnHelper(context)
        VpnListener.addByteCountListener(this)
        sp.getBoolean("isFirst",false)
        // If the ad ID fails, the error is swallowed, googleid stays empty, and the location,
        // config and server steps still run in this order.
        GlobalScope.launch {
            try {
                googleid= GoogleIDUtils.getGoogleAdId(this@App)
            }catch (e: java.lang.Exception){

            }
            ConfigFactory.initLocation()
            ConfigFactory.getConfig()
            VpsFactory.prepar()
        }
        // This coroutine runs independently of the one above, and nothing orders the two.
        GlobalScope.launch {
            ConfigFactory.requestInInternal(this)
            if(vpnInstance!=null&&vpnInstance.isActive()){

            }else{
                // The server list is prepared here only when no VPN session is active.
                VpsFactory.prepar()
            }

        }
        VpnAppFilter.setBlackApps(this, HashSet())
        val cryptInitResult=CryptUtils.init(applicationContext)
        // The init result is only logged, and startup continues whatever it returns.
        Log.e("CryptUtils",""+cryptInitResult)
        // The list starts empty, so readers see an empty list rather than an exception until the
        // coroutine below replaces it, or forever if permission is missing.
        applist= ArrayList()
        if(PermissionUtils.isGranted( Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            LogUtils.d("permisson")
            GlobalScope.launch {
                applist=PrepreUtils.prepreAppList()
            }
        }
        AppUtils.registerAppStatusChangedListener(object :Utils.OnAppStatusChangedListener{
            // isshowStart is set back to true after each foreground event, so clearing it
            // suppresses StartActivity for one return only.
            override fun onForeground(activity: Activity?) {
                if(isshowStart&&activity!=null){
                    activity.startActivity(Intent(activity,StartActivity::class.java))
                }
                LogUtils.d("前台")
                isshowStart=true
                isback=false
            }
            override fun onBackground(activity: Activity?) {
                LogUtils.d("后台")
                    isback=true
                    isCool=false
            }
        })

        AppEventsLogger.activateApp(this)
    }


    /**
     * Android does not call onTerminate on production devices, so this unregister is not reached
     * there.
     */
    override fun onTerminate() {
        super.onTerminate()
        BroadCastManager.getBroadCastManager().unregister()
    }

    /**
     * The limit comes from SPUtils' default instance, not the "data" store, and defaults to 10. It
     * is widened to Long before multiplying, so 10 becomes 10,737,418,240 instead of overflowing
     * Int.
     */
    override fun onByteCountChange(speedIn: Long, speedOut: Long, diffIn: Long, diffOut: Long) {
        // Disconnect once incoming speed exceeds the configured limit (in GB)
        if(speedIn >  SPUtils.getInstance().getInt(Config.MAXSIZE,10).toLong()*1024*1024*1024 && vpnInstance.isActive()){
            // Disconnect runs in a coroutine rather than on the callback, and a new one is
            // launched for each report that still finds the VPN active.
            GlobalScope.launch {
                vpnInstance.disconnect()
            }
        }
    }
}
