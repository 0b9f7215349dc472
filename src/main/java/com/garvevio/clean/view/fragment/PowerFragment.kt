/*
 * Hosts the battery-saver screen, where three buttons (and a type-1 RouteEvent) run a power mode
 * that changes screen brightness and, in the strongest mode, Bluetooth. The presenter fills in the
 * three predicted operation times through setBatterModText and drives the status text through the
 * Observable handed to setAnim. App.isPowerCleaning is true only between that Observable's
 * subscription and completion, and it blocks new runs while set. Each run may first ask for
 * WRITE_SETTINGS, then plays the Lottie animation for about two seconds on a background timer. It
 * then applies the mode on the UI thread and shows the completion dialog through gotoReport.
 */
package com.garvevio.clean.view.fragment

import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.BrightnessUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.garvevio.clean.R
import com.garvevio.clean.RouteEvent
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BaseFragment
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.factory.AdFactory
import com.garvevio.clean.presenter.PowerPresenter
import com.garvevio.clean.view.activity.ReportActvity
import com.garvevio.clean.view.dialog.DialogManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself with EventBus in initData and unregisters in onDestroy, so RouteEvent posts
 * reach onReport only between those two calls.
 */
class PowerFragment : BaseFragment<PowerPresenter>(), Contract.PowerView {

    @JvmField
    @BindView(R.id.animation_view)
    var animationView: LottieAnimationView? = null
    @JvmField
    @BindView(R.id.use_mem)
    var usemem: TextView? = null


    /**
     * Bound to R.id.state, not to a view named after operation time; setAnim streams status
     * strings into it and toSavePower leaves the chosen mode's time in it.
     */
    @JvmField
    @BindView(R.id.state)
    var operation_time: TextView? = null

    @JvmField
    @BindView(R.id.power_normal_time)
    var powerNormalTime: TextView? = null
    @JvmField
    @BindView(R.id.power_ultra_time)
    var powerUltraTime: TextView? = null
    @JvmField
    @BindView(R.id.power_extreme_time)
    var powerExtremeTime: TextView? = null


    /**
     * The three cached time strings stay empty until setBatterModText runs, so a mode run before
     * then shows an empty time in the report text.
     */
    var normal: String = ""
    var ultra: String = ""
    var extreme: String = ""


    override fun getLayout(): Int = R.layout.fragment_saver

    /**
     * Runs once the view is ready; the order matters because brightness is saved before any mode
     * can change it.
     */
    override fun initData() {
        // Mode 1 with false here, against true with mode 1, 2 or 3 on every button path.
        this.getPresenter()?.getAnim(false, 1)
        this.getPresenter()?.getBatterModText()
        this.animationView?.setAnimation("anim/save.json")
        // Progress 1 parks the animation on its last frame until a mode run plays it again.
        animationView?.progress = 1f
        // Remember the current brightness so normal mode can restore it
        SPUtils.getInstance().put("brightness_normal", BrightnessUtils.getBrightness())
        // Pairs with the unregister in onDestroy; without it onReport never receives RouteEvent
        // posts.
        EventBus.getDefault().register(this)
    }

    /**
     * Asks again on every start so the times follow battery changes made while the screen was
     * away.
     */
    override fun onStart() {
        super.onStart()
        getPresenter()?.getBatterModText()
    }

    override fun initPresenter(): PowerPresenter {
        return PowerPresenter()
    }


    /**
     * onSubscribe and onComplete bracket a run: the flag guards onClick and onReport, and the
     * label swaps between 20f status text and 28f time text.
     */
    override fun setAnim(ob: Observable<String>) {
        ob.subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                App.isPowerCleaning=true
                operation_time?.textSize = 20f
                usemem?.visibility= View.GONE
            }

            // Each emitted string replaces the previous one, so the label shows only the latest
            // status.
            override fun onNext(s: String) {
                operation_time?.text = s
            }

            override fun onError(e: Throwable) {

            }

            // Restores the layout from onSubscribe and clears the flag, which lets the buttons and
            // onReport start a new run.
            override fun onComplete() {
                operation_time?.textSize = 28f
                usemem?.visibility= View.VISIBLE
                App.isPowerCleaning=false

            }
        })

    }

    /**
     * Writes the texts to the three mode rows and keeps copies, because toSavePower later needs
     * them after the rows may have changed.
     */
    override fun setBatterModText(normal: String, ultra: String, extreme: String) {
        powerNormalTime?.text = normal
        powerUltraTime?.text = ultra
        powerExtremeTime?.text = extreme
        this.normal = normal
        this.ultra = ultra
        this.extreme = extreme


    }


    /**
     * Shows the completion dialog. The bundle reaches ReportActvity only when the user presses
     * permit. cleanSize is stored under "clean_size", and the callers here pass an empty string.
     */
    fun gotoReport(cleanSize: String, title: String, content: String) {

        // Returns before any dialog is built, so while App.isback is true a finished run shows no
        // report.
        if (App.isback) {
            return
        }
        // The dialog needs a host activity; with none, the method returns quietly.
        val lifecycleActivity = lifecycleActivity ?: return
        val bundle = Bundle()
        bundle.putString("clean_size", cleanSize)
        bundle.putString("title", title)
        bundle.putString("content", content)


        val dialogManager = DialogManager()
        val reportDialog = dialogManager.getReportDialog(lifecycleActivity, R.drawable.ic_pic_clean_dialog, "Optimization complete!")
        // The listener returns true for any back-key event, which consumes it, so back cannot
        // dismiss the dialog; only the permit path closes it.
        reportDialog.setOnKeyListener { dialogInterface, keyCode, event -> event != null && event.keyCode == KeyEvent.KEYCODE_BACK }
        dialogManager.setDialogClickListener(object : DialogManager.OnDialogClickListener {
            override fun onCancel() {
                TODO("Not yet implemented")
            }


            // The bundle built above reaches ReportActvity through AdFactory.showConnect, and the
            // dialog closes afterwards.
            override fun onPermit() {
                AdFactory.showConnect(lifecycleActivity, ReportActvity::class.java, bundle)
                reportDialog.dismiss()
            }
        })
        reportDialog.show()
    }


    /**
     * One handler serves all three buttons; view.id picks the mode, as go_normal to 1, go_ultra to
     * 2 and go_extrame to 3.
     */
    @OnClick(R.id.go_normal, R.id.go_ultra, R.id.go_extrame)
    fun onClick(view: View) {

        // Taps during a running mode are dropped, not queued.
        if (App.isPowerCleaning) {
            return
        }
            // Below API 23 WRITE_SETTINGS is granted at install, so the mode runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isGrantedWriteSettings()) {
                // The two-button dialog sends cancel to an immediate run without the permission
                // and permit to the system settings request.
                val dialogManager = DialogManager()
                val permissionDialog = dialogManager.getDoublePermissionDialog(lifecycleActivity, R.drawable.ic_dialog_battery, "Allow Storm booster to Modify system settings for battery optimization?")
                dialogManager.setDialogClickListener(object : DialogManager.OnDialogClickListener {
                    override fun onCancel() {
                        permissionDialog.dismiss()
                        // Cancel still runs the chosen mode; toSavePower checks the permission
                        // again, so brightness stays unchanged while only the report and the
                        // extreme Bluetooth step apply.
                        animationView?.repeatCount = 4
                        animationView?.playAnimation()
                        when (view.id) {
                            R.id.go_normal -> {
                                this@PowerFragment.getPresenter()?.getAnim(true, 1)

                            }
                            R.id.go_ultra -> {
                                this@PowerFragment.getPresenter()?.getAnim(true, 2)

                            }
                            R.id.go_extrame -> {
                                this@PowerFragment.getPresenter()?.getAnim(true, 3)

                            }
                        }

                        // The two-second sleep runs off the main thread, and post hands the finish
                        // back to the animation view's UI thread. If animationView is null,
                        // nothing is posted and toSavePower never runs.
                        Thread(Runnable {
                            try {
                                Thread.sleep(2000)
                                animationView?.post {
                                    animationView?.cancelAnimation()
                                    animationView?.progress = 1f
                                    toSavePower(view)
                                }
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }).start()
                    }

                    override fun onPermit() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !App.isback
                        ) {
                            // Cleared just before the settings screen opens; no other part of this
                            // class reads it.
                            App.isshowStart=false
                            // PermissionUtils opens the system write-settings screen, and one of
                            // the callbacks below fires when the user returns.
                            PermissionUtils.requestWriteSettings(object : PermissionUtils.SimpleCallback {
                                // Grant and denial run the same sequence; which branch ran shows
                                // only in whether toSavePower can change brightness.
                                override fun onGranted() {


                                    permissionDialog.dismiss()
                                    animationView?.repeatCount = 4
                                    animationView?.playAnimation()
                                    when (view.id) {
                                        R.id.go_normal -> {
                                            this@PowerFragment.getPresenter()?.getAnim(true, 1)

                                        }
                                        R.id.go_ultra -> {
                                            this@PowerFragment.getPresenter()?.getAnim(true, 2)

                                        }
                                        R.id.go_extrame -> {
                                            this@PowerFragment.getPresenter()?.getAnim(true, 3)

                                        }
                                    }

                                    Thread(Runnable {
                                        try {
                                            Thread.sleep(2000)
                                            animationView?.post {
                                                animationView?.cancelAnimation()
                                                animationView?.progress = 1f
                                                toSavePower(view)
                                            }
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                    }).start()
                                }

                                // A denial still plays the run, and the report text still appears,
                                // but the brightness calls inside toSavePower are skipped.
                                override fun onDenied() {
                                    permissionDialog.dismiss()
                                    animationView?.repeatCount = 4
                                    animationView?.playAnimation()
                                    when (view.id) {
                                        R.id.go_normal -> {
                                            this@PowerFragment.getPresenter()?.getAnim(true, 1)

                                        }
                                        R.id.go_ultra -> {
                                            this@PowerFragment.getPresenter()?.getAnim(true, 2)

                                        }
                                        R.id.go_extrame -> {
                                            this@PowerFragment.getPresenter()?.getAnim(true, 3)

                                        }
                                    }

                                    Thread(Runnable {
                                        try {
                                            Thread.sleep(2000)
                                            animationView?.post {
                                                animationView?.cancelAnimation()
                                                animationView?.progress = 1f
                                                toSavePower(view)
                                            }
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                    }).start()

                                }
                            })
                        }
                        // Runs on every permit tap, including when App.isback is true and no
                        // settings request or mode run was started.
                        permissionDialog.dismiss()

                    }
                })
                permissionDialog.show()
            } else {

                // Reached with the permission already held or below API 23, so the run starts at
                // once with no dialog.
                animationView?.repeatCount = 4
                animationView?.playAnimation()
                when (view.id) {
                    R.id.go_normal -> {
                        this@PowerFragment.getPresenter()?.getAnim(true, 1)

                    }
                    R.id.go_ultra -> {
                        this@PowerFragment.getPresenter()?.getAnim(true, 2)

                    }
                    R.id.go_extrame -> {
                        this@PowerFragment.getPresenter()?.getAnim(true, 3)

                    }
                }


                // Same two-second timer as the dialog paths; the posted block is the only place
                // this path reaches toSavePower.
                Thread(Runnable {
                    try {
                        Thread.sleep(2000)
                        animationView?.post {
                            animationView?.cancelAnimation()
                            animationView?.progress = 1f
                            toSavePower(view)
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }).start()
            }


    }

    /**
     * Applies the mode that the clicked view id selects, then opens the report and writes that
     * mode's time into the status label. Every brightness change requires API 23 or above and a
     * granted permission, so below API 23 brightness is left as it is.
     */
    fun toSavePower(view: View) {
        when (view.id) {
            R.id.go_normal -> {

                // Restores the value initData saved; if none was stored, 100 is used, so a saved
                // 180 comes back as 180.
                val brightness = SPUtils.getInstance().getInt("brightness_normal", 100)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedWriteSettings()) {

                    BrightnessUtils.setBrightness(brightness)


                }
                gotoReport("", "Battery Saver", "The Operation Time of your phone is $normal")
                operation_time?.text = normal
            }
            R.id.go_ultra -> {

                // Auto brightness is turned off first, or the system could override the fixed
                // value set next.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedWriteSettings()) {

                    BrightnessUtils.setAutoBrightnessEnabled(false)

                    // 50 on the system's 0 to 255 brightness scale.
                    BrightnessUtils.setBrightness(50)
                }
                gotoReport("", "Battery Saver", "The Operation Time of your phone is $ultra")
                operation_time?.text = ultra
            }
            R.id.go_extrame -> {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedWriteSettings()) {

                    BrightnessUtils.setAutoBrightnessEnabled(false)

                    // Zero is the lowest level that scale allows.
                    BrightnessUtils.setBrightness(0)

                }
                // Runs whether or not the settings permission is held; with no Bluetooth adapter
                // getDefaultAdapter returns null and the call is skipped.
                BluetoothAdapter.getDefaultAdapter()?.disable()
                // gotoReport may return early, but the label below is still set to the mode's
                // time.
                gotoReport("", "Battery Saver", "The Operation Time of your phone is $extreme")
                operation_time?.text = extreme
            }
        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, and this handler builds
     * dialogs and touches views.
     */
    @Subscribe
    fun onReport(event: RouteEvent?) {
        // Null events and any type other than 1 are ignored.
        if (null != event && event.getType() == 1) {
            // The same guard as onClick, so an event during a run is dropped.
            if (App.isPowerCleaning) {
                return
            }
                // Repeats the ultra-mode path of onClick inline, with mode 2 and brightness 50,
                // instead of going through toSavePower.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isGrantedWriteSettings()) {
                    val dialogManager = DialogManager()
                    val permissionDialog = dialogManager.getDoublePermissionDialog(
                        lifecycleActivity,
                        R.drawable.ic_dialog_battery,
                        "Allow Storm booster to Modify system settings for battery optimization?"
                    )
                    dialogManager.setDialogClickListener(object : DialogManager.OnDialogClickListener {
                        override fun onCancel() {
                            permissionDialog.dismiss()
                            animationView?.repeatCount = 4
                            animationView?.playAnimation()

                            // Mode 2 matches the ultra button, so the status text and the report
                            // both use the cached ultra time.
                            this@PowerFragment.getPresenter()?.getAnim(true, 2)


                            Thread(Runnable {
                                try {
                                    Thread.sleep(2000)
                                    animationView?.post {
                                        animationView?.cancelAnimation()
                                        animationView?.progress = 1f
                                        // Checked again at the end of the timer, so after a cancel
                                        // the brightness stays as it was while the report still
                                        // appears.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedWriteSettings()) {

                                            BrightnessUtils.setAutoBrightnessEnabled(false)

                                            BrightnessUtils.setBrightness(50)
                                        }

                                        gotoReport("", "Battery Saver", "The Operation Time of your phone is $ultra")
                                        operation_time?.text = ultra
                                    }
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }).start()
                        }

                        // Unlike onClick, a permit tap here only requests the permission: neither
                        // callback starts the animation or a mode run.
                        override fun onPermit() {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !App.isback
                            ) {
                                App.isshowStart=false
                                PermissionUtils.requestWriteSettings(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {


                                    }

                                    override fun onDenied() {

                                    }
                                })
                            }
                            permissionDialog.dismiss()


                        }
                    })
                    permissionDialog.show()
                } else {

                    // Permission already held or below API 23: the ultra run starts without a
                    // dialog, and its brightness step still needs API 23 or above.
                    animationView?.repeatCount = 4
                    animationView?.playAnimation()
                    this@PowerFragment.getPresenter()?.getAnim(true, 2)

                    Thread(Runnable {
                        try {
                            Thread.sleep(2000)
                            animationView?.post {
                                animationView?.cancelAnimation()
                                animationView?.progress = 1f
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedWriteSettings()) {

                                    BrightnessUtils.setAutoBrightnessEnabled(false)

                                    BrightnessUtils.setBrightness(50)
                                }

                                gotoReport("", "Battery Saver", "The Operation Time of your phone is $ultra")
                                operation_time?.text = ultra
                            }
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }).start()
                }
        }
    }

    /**
     * Unregistering here closes the window opened in initData, so a destroyed fragment gets no
     * further RouteEvent posts.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
