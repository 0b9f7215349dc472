/*
 * Runs a timed cleaning screen. On open, the presenter delivers a temperature through setAnim and
 * a cache list through setRecycleView. A button tap or a RouteEvent of type 2 calls clean(), which
 * checks storage permissions before afterPermisson() starts the sequence. That sequence shows a
 * text animation on an Rx thread, then a worker thread sums and deletes App.appCachePath, shows
 * App.applist icons and posts the result and report dialog to the UI thread. App.isCpuCleaning is
 * set when a run starts and cleared at its end, and both entry points return while it is set.
 */
package com.garvevio.clean.view.fragment

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.garvevio.clean.R
import com.garvevio.clean.RouteEvent
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BaseFragment
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.factory.AdFactory
import com.garvevio.clean.presenter.CpuPresenter
import com.garvevio.clean.utils.PrepreUtils
import com.garvevio.clean.utils.RandomUtil
import com.garvevio.clean.utils.clean.AppInfoUtil
import com.garvevio.clean.view.activity.ReportActvity
import com.garvevio.clean.view.activity.VpnActivity
import com.garvevio.clean.view.adapter.AppCacheAdapter
import com.garvevio.clean.view.bean.AppCacheData
import com.garvevio.clean.view.dialog.DialogManager
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CPUFragment : BaseFragment<CpuPresenter>(), Contract.CpuView {
    override fun initPresenter(): CpuPresenter {
        return CpuPresenter()

    }

    /**
     * Stays null until the presenter calls setRecycleView. Once cleaning ends, afterClear() is
     * called on it.
     */
    private var adapter: AppCacheAdapter? = null

    override fun getLayout(): Int {
        return R.layout.fragment_cpu
    }

    /**
     * The Rx emitter thread reads this flag and the worker thread sets it false after 3 s. Each
     * run sets it back to true before starting either thread.
     */
    private var textrun: Boolean = true


    fun onViewClicked() {
        startActivity(Intent(context, VpnActivity::class.java))
    }

    @JvmField
    @BindView(R.id.cpu_recycle)
    var cpuRecycle: RecyclerView? = null

    @JvmField
    @BindView(R.id.state)
    var cpu_temp: TextView? = null

    @JvmField
    @BindView(R.id.anim_icon)
    var animIcon: ImageView? = null


    @JvmField
    @BindView(R.id.animation_view)
    var animationView: LottieAnimationView? = null


    @JvmField
    @BindView(R.id.alert)
    var alert: TextView? = null
    /**
     * rxPermissions must be created here, because requestPermisson() uses it. The "isfirstuseCpu"
     * flag defaults to true, so on a first launch the alert shows and the temperature text turns
     * red. onDestroy undoes the EventBus registration.
     */
    override fun initData() {

        rxPermissions = RxPermissions(this)

        animationView?.setAnimation("anim/cpu.json")
        getPresenter()?.getAnim()
        getPresenter()?.getRecycleView()
        if (SPUtils.getInstance().getBoolean("isfirstuseCpu", true)) {
            alert?.visibility = View.VISIBLE
            cpu_temp?.setTextColor(Color.parseColor("#ff2a00"))
        }
        EventBus.getDefault().register(this)

    }

    @OnClick(R.id.btn)
    fun onClick() {
        if (App.isCpuCleaning) {
            return
        }
        clean()

    }


    /**
     * Each call builds a fresh layout manager and adapter. The presenter's getRecycleView() is
     * called from initData and again after a permission grant, so the list can be rebuilt
     * mid-session.
     */
    override fun setRecycleView(list: List<AppCacheData>) {
        LogUtils.d("tototoo")
        cpuRecycle?.layoutManager = LinearLayoutManager(getLifecycleActivity())
        adapter = AppCacheAdapter(R.layout.item_app_cache, list)

        cpuRecycle?.adapter = adapter
    }

    var rxPermissions: RxPermissions? = null


    /**
     * The temperature becomes Lottie progress as a fraction of 100. For example, 27 shows "27℃"
     * and progress 0.27.
     */
    override fun setAnim(temperature: Int) {
        cpu_temp?.text = "${temperature}℃"
        animationView?.progress = (temperature / 100f)
    }


    /**
     * Holds the bytes measured before deletion in the current run. It is reset to 0 when a run
     * starts.
     */
    var total_size: Long = 0
    private fun requestPermisson() {
        // On a grant, an empty App.applist starts refilling on a coroutine without waiting, then
        // the list reloads and the run begins. A denial also begins the run. onError does nothing,
        // so a failed request starts no run.
        rxPermissions?.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)?.
                subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            if (App.applist == null || App.applist!!.size == 0) {
                                GlobalScope.launch {
                                    App.applist = PrepreUtils.prepreAppList()
                                }
                            }

                            getPresenter()?.getRecycleView()
                            afterPermisson()


                        } else {
                            afterPermisson()

                        }

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }


    /**
     * When both storage permissions are missing, the request callback decides what happens. When
     * they are granted, a run starts only if App.appCachePath is non-null and non-empty; otherwise
     * the tap does nothing.
     */
    private fun clean() {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermisson()
            return
        }
        if (App.appCachePath != null && App.appCachePath!!.size != 0) {
            afterPermisson()

        }

    }

    /**
     * Sets the shared busy flag before either thread starts, so taps and events that arrive during
     * the run return early.
     */
    private fun afterPermisson() {
        alert?.visibility = View.GONE


        alert?.text = "Normal"
        alert?.setTextColor(Color.parseColor("#fffd9117"))
        cpu_temp?.setTextColor(Color.parseColor("#fffd9117"))
        App.isCpuCleaning = true
        total_size = 0


        // A repeat count of 4 plays the animation five times: once, then four repeats.
        animationView?.repeatCount = 4
        animationView?.playAnimation()
        cpu_temp?.textSize = 19f
        textrun = true


        // Cycles the "Scanning CPU" text until the cleaning thread clears textrun
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            while (textrun) {

                emitter.onNext("Scanning CPU.")

                // One pass of three frames takes about 600 ms. textrun is only checked at the
                // start of a pass, so up to one more pass can run after it is cleared.
                Thread.sleep(200)
                emitter.onNext("Scanning CPU..")
                Thread.sleep(200)
                emitter.onNext("Scanning CPU...")
                Thread.sleep(200)


            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onNext(s: String) {
                        cpu_temp?.text = s
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {


                    }
                })
        // The worker waits 3 s, deletes the cache paths, switches to the scan animation, then
        // steps through app icons for about 7 s before posting the result.
        Thread {
            try {
                Thread.sleep(3000)
                textrun = false
                App.appCachePath!!.forEach {
                    // The size is read before the delete, because a deleted path would measure
                    // nothing.
                    total_size += AppInfoUtil.getFolderSize(File(it))
                    FileUtils.delete(it)
                }
                activity?.runOnUiThread {

                    animIcon?.visibility = View.VISIBLE
                    animationView?.setAnimation("anim/scan.json")
                    animationView?.playAnimation()
                    cpu_temp?.visibility = View.GONE

                }
                for (i in App.applist!!.indices) {
                    try {
                        // The delay is shared across the app list so the icon phase lasts about 7
                        // s in total. For example, 35 apps gives 200 ms each. With more than 7000
                        // apps the integer division gives 0.
                        Thread.sleep(7000 / App.applist!!.size.toLong())

                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    if (animIcon != null) {
                        // The index i is captured for each iteration, and the icon is loaded
                        // through Glide on the UI thread.
                        activity?.runOnUiThread { activity?.let { Glide.with(it).load(App.applist!![i].icon).into(animIcon!!) } }
                    }


                }
                // A page left during the scan gets no UI update (a detached view runs no posts),
                // so the run ends here.
                if (activity == null) App.isCpuCleaning = false
                // Posting to the animation view's queue runs the result step on the UI thread
                // after the icon loop.
                animationView?.post {
                    val temperature = RandomUtil.createInt(25, 29)
                    val cleantime = System.currentTimeMillis() / 1000

                    animationView?.setAnimation("anim/cpu.json")
                    animIcon?.visibility = View.GONE

                    // Reads the last clean time in seconds, defaulting to 0 when none is stored.
                    val time = SPUtils.getInstance().getLong("cpu_cleantime", 0)

                    animationView?.cancelAnimation()
                    cpu_temp?.textSize = 28f
                    // This check runs before the flag is written false, so the first completed run
                    // still shows the alert.
                    if (SPUtils.getInstance().getBoolean("isfirstuseCpu", true)) {
                        alert?.visibility = View.VISIBLE
                    }
                    cpu_temp?.visibility = View.VISIBLE
                    SPUtils.getInstance().put("isfirstuseCpu", false)
                    // A clean within an hour of the stored time shows the new temperature but
                    // saves nothing. Otherwise the temperature and current time are stored. For
                    // example, with a stored time of 1000 and a current time of 4000, 4600 > 4000,
                    // so nothing is saved.
                    if (time + 3600 > cleantime) {

                        cpu_temp?.text = "${temperature}℃"
                        animationView?.progress = (temperature / 100f)


                    } else {
                        SPUtils.getInstance().put("cpu_clean_temp", temperature)

                        cpu_temp?.text = "${temperature}℃"
                        animationView?.progress = (temperature / 100f)

                        SPUtils.getInstance().put("cpu_cleantime", System.currentTimeMillis() / 1000)
                    }
                    adapter?.afterClear()
                    // The busy flag is cleared before the App.isback early return, so a new run
                    // can start even when no report follows.
                    App.isCpuCleaning = false
                    if (App.isback) {
                        return@post
                    }

                    // When nothing was measured, a value from RandomUtil.createInt(10 * 1024, 20 *
                    // 1024) is used instead. AppInfoUtil.size formats it for the report.
                    if (total_size == 0L) {
                        total_size = RandomUtil.createInt(10 * 1024, 20 * 1024).toLong()
                    }
                    val activity = lifecycleActivity
                    if (activity != null) {
                        val bundle = Bundle()
                        bundle.putString("clean_size", AppInfoUtil.size(total_size))
                        bundle.putString("title", "System Cleaning")
                        bundle.putString("content", " Junk has been removed.")

                        try {
                            val manager = DialogManager()
                            val dialog = manager.getReportDialog(lifecycleActivity, R.drawable.ic_pic_clean_dialog, "Optimization complete!")

                            // Returning true for back-key events consumes them, so the back key
                            // cannot close the dialog.
                            dialog!!.setOnKeyListener { dialogInterface, i, keyEvent -> keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_BACK }

                            manager.setDialogClickListener(object : DialogManager.OnDialogClickListener {
                                override fun onCancel() {
                                    TODO("Not yet implemented")
                                }

                                override fun onPermit() {
                                    // Passes the bundle (clean_size, title, content) to
                                    // ReportActvity through AdFactory.showConnect.
                                    AdFactory.showConnect(activity, ReportActvity::class.java, bundle)
                                    dialog.dismiss()

                                }

                            })
                            // Any exception while building or showing the dialog is caught and
                            // dropped, and the report then does not appear.
                            dialog.show()
                        } catch (e: Exception) {

                        }

                    }
                }



            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }


    /**
     * Only events of type 2 start a run, and they get the same busy check as the button.
     */
    @Subscribe
    fun onReport(event: RouteEvent?) {
        if (event != null && event.type == 2) {
            if (App.isCpuCleaning) {
                return
            }
            clean()
        }

    }

    /**
     * Unregisters from EventBus, pairing with the registration in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
