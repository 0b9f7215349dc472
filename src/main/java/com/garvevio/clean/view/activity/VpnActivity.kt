/*
 * Lets the user connect or disconnect the shared VPN instance, showing a Lottie animation and a
 * connection timer. A tap on the animation, the "isdialog" launch extra and an AnyEvent from
 * EventBus each end in viewModel.connect or vpn.disconnect. The resulting state reaches the
 * observer set up in onCreate through viewModel.vpnState. Local flags reportPending, isswitch and
 * isclick, together with App fields iscrossfinish, vpnconnecttime and isback, decide whether a
 * state change opens VpnReportActivity, shows an ad toward MainActivity, or only updates the view.
 * EventBus registration runs from onCreate to onDestroy, and a native ad taken from
 * AdFactory.nativead lives for the same span.
 */
package com.garvevio.clean.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.cleanfast.vpncore.base.VPN.VPNState
import com.cy.dialog.BaseDialog
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.garvevio.clean.AnyEvent
import com.garvevio.clean.CountEvent
import com.garvevio.clean.NativeEvent
import com.garvevio.clean.PermissonEvent
import com.garvevio.clean.R
import com.garvevio.clean.ReportEvent
import com.garvevio.clean.app.App
import com.garvevio.clean.databinding.ActivityVpnBinding
import com.garvevio.clean.factory.AdFactory
import com.garvevio.clean.factory.VpsFactory
import com.garvevio.clean.utils.report
import com.garvevio.clean.view.dialog.DialogManager
import com.garvevio.clean.vpn.VpnViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VpnActivity : AppCompatActivity(), View.OnClickListener {
    private val viewModel: VpnViewModel by viewModels()
    lateinit var state: MutableLiveData<VPNState>

    /**
     * Every connect and disconnect on this screen goes through this App-held instance.
     */
    val vpn = App.vpnInstance
    lateinit var binding: ActivityVpnBinding

    /**
     * Set on CONNECTING, and on DISCONNECTING after a tap; the next CONNECTED or NOT_CONNECTED
     * opens a report screen only while this is true, then clears it.
     */
    var reportPending = false;
    /**
     * Set when an AnyEvent arrives while the VPN is active, so the disconnect before the reconnect
     * does not open a disconnect report; cleared on the next CONNECTING.
     */
    var isswitch = false
    lateinit var chronometer: Chronometer;
    var isopen = false;// set from the "isdialog" intent extra

    /**
     * Switches to the node carried in the event. When inactive it sets fastVpsNode and connects.
     * When active it disconnects first, then sets the node and connects. A null event does nothing
     * when inactive, but still disconnects when active.
     */
    @Subscribe
    public fun onEvent(event: AnyEvent?) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!vpn.isActive()) {


                    event?.let {
                        VpsFactory.fastVpsNode = it.messgae
                        viewModel.connect(vpn, this@VpnActivity)
                    }
            } else {
                isswitch = true
                vpn.disconnect()
                // Suspends for 1000 ms on the main dispatcher without blocking it, between the
                // disconnect and the new connect.
                delay(1000)
                event?.let {
                    VpsFactory.fastVpsNode = it.messgae
                   viewModel.connect(vpn, this@VpnActivity)
                }

            }

        }
    }

    @Subscribe
    public fun onReport(event: NativeEvent) {
        if (event.loaction.equals("vpn1")) {


        }
    }

    var ad_frame: RelativeLayout? = null;
    var currentAd: NativeAd? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        isopen = intent.getBooleanExtra("isdialog", false)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vpn)
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_BG))
        binding.lifecycleOwner = this
        ad_frame = binding.adFrame
        binding.viewModel = viewModel
        binding.vpsList.setOnClickListener(this)
        binding.anim.setOnClickListener(this)
        state = viewModel.vpnState

        // Marks an already running connection, so that a later NOT_CONNECTED here can open the
        // disconnect report.
        if (vpn.isActive()) {
            App.iscrossfinish = true
        }

        chronometer = binding.count
        // Launched with isdialog true, the screen toggles the connection at once and counts it as
        // a tap through isclick.
        if (isopen) {
            isclick = true
            GlobalScope.launch(Dispatchers.Main) {
                if (vpn.isActive()) {
                    vpn.disconnect()
                } else {
                    viewModel.connect(vpn, this@VpnActivity)
                }
            }
        }



        // State observer holding the screen's flow: CONNECTING arms reportPending, and the
        // following CONNECTED or NOT_CONNECTED consumes it.
        state.observe(this) {
            when (it) {
                VPNState.CONNECTED -> {
                    dialog?.dismiss()
                    binding.anim.setAnimation("anim/vpn_connect.json")
                    binding.anim.repeatCount = 0;
                    binding.anim.playAnimation()
                    chronometer.visibility = View.VISIBLE
                    // True only when this CONNECTED follows a CONNECTING seen here. The timer
                    // restarts from now, and the start is stored in App.vpnconnecttime so a later
                    // screen can resume it.
                    if (reportPending) {
                        EventBus.getDefault().post(CountEvent())
                        reportPending = false
                        App.iscrossfinish = true
                        App.vpnconnecttime = 0;
                        App.vpnconnecttime = SystemClock.elapsedRealtime();
                        chronometer.base = App.vpnconnecttime;
                        chronometer.format = "%s"
                        chronometer.start()
                        LogUtils.d("ConnectState", "ClickCONNECTED")
                        // With isopen it posts ReportEvent and shows the connect ad leading to
                        // MainActivity instead of the report. App.isback true skips all
                        // navigation, though the timer has already started.
                        if (isopen) {
                            EventBus.getDefault().post(ReportEvent())
                            AdFactory.showConnect(this, MainActivity::class.java)
                            return@observe
                        }
                        if (App.isback) {
                            return@observe
                        }
                        report()
                        // The report receives the node's group, name and country code plus state
                        // true. A null fastVpsNode gives null strings.
                        var bundle = Bundle()
                        bundle.putString("country", VpsFactory.fastVpsNode?.groupName)
                        bundle.putString("name", VpsFactory.fastVpsNode?.vpsName)
                        bundle.putString("flag", VpsFactory.fastVpsNode?.countryCode)
                        bundle.putBoolean("state", true)
                        try {
                            AdFactory.showConnect(this, VpnReportActivity::class.java, bundle)
                        } catch (e: Exception) {

                        }

                    } else {
                        // Connection already up when observed (reportPending false): the timer
                        // resumes from the stored start time. If that is 0, it counts from now.
                        var lasttime = App.vpnconnecttime;
                        LogUtils.d("lasttime",lasttime)
                        if(lasttime.toInt()==0){
                            lasttime=SystemClock.elapsedRealtime()
                            chronometer.base = lasttime
                        }
                        LogUtils.d("lasttime",lasttime)
                        chronometer.base = lasttime
                        chronometer.format = "%s"
                        chronometer.start()
                        LogUtils.d("ConnectState", "CONNECTED")
                    }

                }
                VPNState.CONNECTING -> {
                    chronometer.visibility = View.INVISIBLE
                    binding.anim.setAnimation("anim/vpn_connecting.json")
                    // INFINITE loops the connecting animation until the state changes.
                    binding.anim.repeatCount = LottieDrawable.INFINITE;
                    binding.anim.playAnimation()
                    LogUtils.d("ConnectState", "CONNECTING")
                    // Each connect attempt arms a report and clears the switch and tap flags, so
                    // the next CONNECTED opens the connect report.
                    reportPending = true
                    isswitch = false
                    isclick = false
                }
                VPNState.NOT_CONNECTED -> {
                    chronometer.visibility = View.INVISIBLE
                    binding.anim.cancelAnimation()
                    binding.anim.setAnimation("anim/vpn_connecting.json")
                    binding.anim.progress = 0F
                    LogUtils.d("ConnectState", "NOT_CONNECTED")

                    // A disconnect report needs a pending report, a drop that is not part of a
                    // node switch, and iscrossfinish from an earlier connection. All three are
                    // cleared so a repeated NOT_CONNECTED does nothing.
                    if (reportPending && !isswitch && App.iscrossfinish) {
                        isswitch = false
                        reportPending = false
                        App.iscrossfinish = false

                        // Returning here also skips cancelling App.countTimeGlobal below.
                        if (App.isback) {
                            return@observe
                        }
                        var bundle = Bundle()
                        bundle.putString("country", VpsFactory.fastVpsNode?.groupName)
                        bundle.putString("name", VpsFactory.fastVpsNode?.vpsName)
                        bundle.putString("flag", VpsFactory.fastVpsNode?.countryCode)
                        bundle.putBoolean("state", false)
                        try {
                            AdFactory.showConnect(this, VpnReportActivity::class.java, bundle)
                        } catch (e: Exception) {

                        }
                        App.countTimeGlobal?.cancel()
                    }
                }
                // Resets the animation to frame 0 without touching reportPending, isswitch or
                // iscrossfinish.
                VPNState.CONNECT_FAIL -> {
                    chronometer.visibility = View.INVISIBLE
                    binding.anim.cancelAnimation()
                    binding.anim.setAnimation("anim/vpn_connecting.json")
                    binding.anim.progress = 0F
                    LogUtils.d("ConnectState", "CONNECT_FAIL")
                }
                VPNState.DISCONNECTING -> {
                    chronometer.visibility = View.INVISIBLE
                    // Only a disconnect tapped on this screen opens a report.
                    reportPending = isclick
                    LogUtils.d("ConnectState", "DISCONNECTING")
                }
                else -> {
                }
            }
        }
        // Takes the first cached native ad and removes it from the shared list. Any exception
        // during inflation or population leaves the frame without an ad.
        if (AdFactory.nativead.size >0) {
            try {
                val inflater = baseContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val adView =
                    inflater.inflate(R.layout.admob_small_native, null) as NativeAdView;
                ad_frame!!.addView(adView)

                currentAd = AdFactory.nativead[0]
                AdFactory.nativead?.remove(currentAd)
                AdFactory.populateNativeAdView(currentAd!!, adView)
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Formats epoch milliseconds as HH:mm:ss in the default time zone. For example, 3 723 000 ms
     * in a UTC zone gives 01:02:03.
     */
    fun getHMS(timetemp: Long): String {
        val date = Calendar.getInstance()
        date.timeInMillis = timetemp
        val df = SimpleDateFormat("HH:mm:ss")
        return df.format(date.time)
    }

    fun gotoVpsList() {
        var intent = Intent(this, VpsListActivity::class.java)
        startActivity(intent)
    }

    fun back(view: View) {
        onBackPressed()

    }

    /**
     * Returns a label for each state. For NOT_CONNECTED and CONNECTED it names the action a tap
     * would take, not the current state. Null or any other value gets a fixed fallback string.
     */
    companion object {
        @JvmStatic
        fun getStateName(vpnState: VPNState?): String {
            return when (vpnState) {
                VPNState.NOT_CONNECTED -> "Connect"
                VPNState.CONNECTING -> "Connecting"
                VPNState.DISCONNECTING -> "Disconnecting"
                VPNState.CONNECTED -> "Disconnect"
                VPNState.CONNECT_FAIL -> "Connect Fail"
                else -> {
                    "未知状态"
                }
            }
        }

    }

    /**
     * Marks that the current connect or disconnect came from a tap or the isdialog launch.
     * DISCONNECTING reads it, and CONNECTING clears it.
     */
    var isclick = false;
    override fun onStart() {
        super.onStart()

    }

    /**
     * Hides the stop dialog when the screen leaves view, so it is not left showing.
     */
    override fun onStop() {
        super.onStop()
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }

    }

    var dialog: BaseDialog? = null

    /**
     * A new dialog and listener are built on each back press. The dialog is shown only while the
     * state reports isConnecting; otherwise the activity finishes at once.
     */
    override fun onBackPressed() {
        var dm=DialogManager()
         dialog =dm.getVpnDialog(this,"Do you want to stop VPN?");
        dm?.setDialogClickListener(object : DialogManager.OnDialogClickListener {
            override fun onPermit() {
                // On confirm it disconnects on a background coroutine, then shows the connect ad
                // toward MainActivity on the UI thread. If the state changed meanwhile, it only
                // dismisses.
                if (vpn.getVpnState().isConnecting) {

                    GlobalScope.launch {
                        vpn.disconnect()

                        try {
                            this@VpnActivity.runOnUiThread {
                                AdFactory.showConnect(this@VpnActivity,MainActivity::class.java)

                            }
                        } catch (e: Exception) {

                        }
                    }

                } else {
                    dialog?.dismiss()
                }
            }

            override fun onCancel() {
                dialog?.dismiss()
            }

        })
        if (vpn.getVpnState().isConnecting) {

            dialog?.show()
        } else {
            finish()
        }

    }

    /**
     * When opened with isdialog, it posts PermissonEvent. It also releases the native ad.
     */
    override fun onDestroy() {
        if (isopen) {
            EventBus.getDefault().post(PermissonEvent())
        }
        super.onDestroy()
        currentAd?.destroy()
        // The disconnect runs in GlobalScope, so it still runs after this activity is gone.
        GlobalScope.launch {
            if (vpn.getVpnState().isConnecting) {
                vpn.disconnect()
            }
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * The vps_list view opens the server list. The animation toggles the connection and marks the
     * change as a tap.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.vps_list -> gotoVpsList()
            R.id.anim -> {
                isclick = true
                GlobalScope.launch(Dispatchers.Main) {
                    if (vpn.isActive()) {

                        vpn.disconnect()
                    } else {
                        viewModel.connect(vpn, this@VpnActivity)
                    }
                }
            }
        }
    }
}
