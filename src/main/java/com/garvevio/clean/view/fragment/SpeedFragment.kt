/*
 * Shows phone memory use on a boost screen and runs a timed boost sequence. initData asks the
 * presenter for used, total and animation text, which come back through setUsedRam, setTotalRam
 * and setAnim, and registers the fragment for EventBus route events. A button tap or a route event
 * of type 0 requests storage permissions. afterPermisson then runs a dotted scanning-text loop and
 * a worker thread that shows app icons, and afterAnim writes lowered memory figures, saves them in
 * SPUtils and opens a report dialog. App.isSpeedCleaning is shared across the app and stops a
 * second run from starting until afterAnim clears it.
 */
package com.garvevio.clean.view.fragment

import android.Manifest
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.garvevio.clean.R
import com.garvevio.clean.RouteEvent
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BaseFragment
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.factory.AdFactory
import com.garvevio.clean.presenter.SpeedPresenter
import com.garvevio.clean.utils.MemoryUtils
import com.garvevio.clean.utils.PrepreUtils
import com.garvevio.clean.utils.RandomUtil
import com.garvevio.clean.view.activity.ReportActvity
import com.garvevio.clean.view.dialog.DialogManager
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SpeedFragment : BaseFragment<SpeedPresenter>(), Contract.SpeedView {
    /**
     * Used-RAM percent taken from setUsedRam and reused later for Lottie progress; it stays 0
     * until the presenter reports.
     */
    private var progress: Int = 0
    /**
     * Loop flag for the scanning-text emitter. The worker thread clears it after 3 s, and the loop
     * stops only after finishing its current three-frame pass.
     */
    private var textrun = true

    var notificationManager: NotificationManager? = null

    @JvmField
    @BindView(R.id.anim_icon)
    var animIcon: ImageView? = null

    @JvmField
    @BindView(R.id.state)
    var anim_text: TextView? = null

    @JvmField
    @BindView(R.id.switch1)
    var switchshow: RelativeLayout? = null


    @JvmField
    @BindView(R.id.percent_use_mem)
    var percentUseMem: TextView? = null

    @JvmField
    @BindView(R.id.animation_view)
    var animationView: LottieAnimationView? = null

    @JvmField
    @BindView(R.id.tot_mem)
    var totMem: TextView? = null

    @JvmField
    @BindView(R.id.use_mem)
    var useMem: TextView? = null

    @JvmField
    @BindView(R.id.use_progress)
    var useProgress: LinearProgressIndicator? = null

    override fun initData() {
        presenter?.getUsedRam()
        presenter?.getTotalRam()
        presenter?.getAnim()
        // Paired with the unregister in onDestroy; onReport receives events only after this call.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initPresenter(): SpeedPresenter = SpeedPresenter()

    override fun getLayout(): Int {
        return R.layout.fragment_speed
    }

    override fun setUsedRam(text: String) {
        percentUseMem?.text = text
        // Strips the percent sign and parses the rest, so "63%" gives 63; any other non-digit text
        // would throw NumberFormatException.
        progress = text.replace("%", "").toInt()
        useProgress?.setProgress(text.replace("%", "").toInt())
    }

    override fun setTotalRam(text: String) {
        totMem?.text = "$text "
    }

    override fun setAnim(text: String) {
        useMem?.text = text
        animationView?.setAnimation("anim/speed.json")
        // Lottie progress runs from 0 to 1, and dividing by 200 maps 63% to 0.315, so 100% use
        // reaches only halfway through the animation.
        animationView?.setProgress(progress.toFloat() / 200)
    }


    @OnClick(R.id.button_speed)
    fun onClick() {
        boost()
    }

    private fun boost() {
        // Ignores taps while a run is in progress, whether the run was started here or by a route
        // event.
        if (App.isSpeedCleaning) {
            return
        }
        RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        // The app list loads in a background coroutine while afterPermisson starts
                        // at once. If it is still null or empty when the worker checks after 3 s,
                        // the icon stage is skipped.
                        if (App.applist == null || App.applist!!.size == 0) {
                            GlobalScope.launch {
                                App.applist = PrepreUtils.prepreAppList()
                            }
                        }

                        afterPermisson()
                    } else {
                        afterPermisson()
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    fun afterPermisson() {
        App.isSpeedCleaning = true
        textrun = true
        // The emitter runs on its own thread and sleeps 200 ms between frames, so one dot cycle
        // takes about 600 ms.
        Observable.create<String> { emitter ->
            while (textrun) {
                emitter.onNext("Scanning RAM.")
                Thread.sleep(200)
                emitter.onNext("Scanning RAM..")
                Thread.sleep(200)
                emitter.onNext("Scanning RAM...")
                Thread.sleep(200)
            }
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(s: String) {
                    anim_text?.text = s
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        anim_text?.setTextSize(20f)
        useMem?.visibility = View.GONE
        val nowtime = System.currentTimeMillis() / 1000
        SPUtils.getInstance().getLong("speed_cleantime", 0)
        // Plays the speed animation once plus ten repeats while the scan text runs.
        animationView?.setRepeatCount(10)
        animationView?.playAnimation()
        // Shows each app icon in turn, spread over about seven seconds in total
        Thread {
            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            textrun = false
            if (App.applist != null && App.applist!!.size != 0) {
                activity?.runOnUiThread {
                    animIcon?.visibility = View.VISIBLE
                    switchshow?.visibility = View.GONE
                    animationView?.setAnimation("anim/scan.json")
                    animationView?.playAnimation()
                }
                // The per-icon delay is integer milliseconds. With 20 apps, 7000 / 20 gives 350 ms
                // per icon. With more than 7000 apps the delay becomes 0.
                for (i in App.applist!!.indices) {
                    try {
                        Thread.sleep((7000 / App.applist!!.size).toLong())
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (animIcon != null) {
                        // Each icon load is posted to the UI thread. The loop index is fixed for
                        // each iteration, so every post loads its own app's icon.
                        activity?.runOnUiThread {
                            activity?.let { Glide.with(it).load(App.applist!![i].icon).into(
                                animIcon!!
                            ) }
                        }
                    }
                }
                // Runs on the worker thread; afterAnim moves its work onto the UI thread.
                afterAnim(nowtime)
            } else {
                afterAnim(nowtime)
            }
        }.start()
    }

    fun afterAnim(time: Long) {
        // Called from the worker thread, so the whole update runs on the UI thread; a page left
        // during the scan only ends the run.
        if (activity == null) App.isSpeedCleaning = false
        activity?.runOnUiThread(Runnable {
            anim_text?.setTextSize(28f)
            App.isSpeedCleaning = false
            animationView?.setAnimation("anim/speed.json")
            animIcon?.visibility = View.GONE
            useMem?.visibility = View.VISIBLE
            switchshow?.visibility = View.VISIBLE
            anim_text?.setText("Normal")
            // Picks a random amount with RandomUtil.createInt(1, 5). Every figure below is lowered
            // by it: with 3, 1000 MB used shows as 970 MB, and 63% shows as 60%.
            val randomValue = RandomUtil.createInt(1, 5)
            val usedMemory = MemoryUtils.getUsedMemoryLong() * (100 - randomValue) / 100
            useMem?.text = MemoryUtils.formateFileSize(activity, usedMemory)
            // Puts the animation at its lowered position, for example (63 − 3) / 200 = 0.3, before
            // cancelAnimation stops playback.
            animationView?.setProgress((progress - randomValue).toFloat() / 200)
            animationView?.cancelAnimation()
            // Re-reads the live used percent rather than the progress field, so the saved value
            // reflects memory now minus the random amount.
            val usedPercent = "${MemoryUtils.getUsedPercentValue().replace("%", "").toInt() - randomValue}%"
            percentUseMem?.text = usedPercent
            // Saves the run's start time in seconds, taken before the animation began, together
            // with the displayed percent.
            SPUtils.getInstance().put("speed_cleantime", time)
            SPUtils.getInstance()
                .put(
                    "speed_progress",
                    usedPercent
                )
            // The reported cleaned size is the same random percent of used memory that was
            // subtracted from the display, for example 3% of 1000 MB gives 30 MB.
            gotoReport(
                MemoryUtils.formateFileSize(
                    activity,
                    MemoryUtils.getUsedMemoryLong() * randomValue / 100
                ), "Phone Boost", " Junk has been removed."
            )
        })
    }

    fun gotoReport(cleanSize: String?, title: String?, content: String?) {
        // Shows the report only when App.isback is false and the fragment is still attached to an
        // activity.
        if (!App.isback) {
            activity?.run {
                val reportData = Bundle()
                reportData.putString("clean_size", cleanSize)
                reportData.putString("title", title)
                reportData.putString("content", content)
                val dialogManager = DialogManager()
                val dialog = dialogManager.getReportDialog(
                    activity,
                    R.drawable.ic_pic_clean_dialog,
                    "Optimization complete!"
                )
                // Returns true for both the down and up events of the back key, so the back key
                // does not close the dialog; other keys pass through.
                dialog.setOnKeyListener(
                    DialogInterface.OnKeyListener { dialog, keyCode, event -> event != null && event.keyCode == KeyEvent.KEYCODE_BACK })
                dialogManager.setDialogClickListener(object :
                    DialogManager.OnDialogClickListener {
                    override fun onCancel() {
                        TODO("Not yet implemented")
                    }

                    override fun onPermit() {
                        // Hands the report Bundle and ReportActvity to AdFactory.showConnect, then
                        // dismisses the dialog.
                        AdFactory.showConnect(this@run, ReportActvity::class.java, reportData)
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }

    }

    @Subscribe
    fun onReport(event: RouteEvent?) {
        // A route event of type 0 follows the same path as a button tap, so the isSpeedCleaning
        // guard applies to it too.
        if (null != event && event.type == 0)
            onClick()
    }
}
