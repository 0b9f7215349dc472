/*
 * Drives a junk-clean screen: a tap, or an EventBus RouteEvent of type 3, checks storage
 * permissions, starts a looping Lottie animation, starts a background walk of external storage
 * that shows paths in useMem, and asks the presenter for garbage sizes. setGarbageSize subscribes
 * to the scan stream, fills the four category labels and the total, and on completion asks the
 * presenter to clean. cleanGarbage then shows the cleaned sizes, records the time and may open a
 * report dialog. The global App.isCleaning flag ties these together: it blocks repeat taps, keeps
 * the walk going, and is cleared when a scan fails or a clean ends or fails.
 */
package com.garvevio.clean.view.fragment

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.cy.dialog.BaseDialog
import com.garvevio.clean.R
import com.garvevio.clean.RouteEvent
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BaseFragment
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.factory.AdFactory
import com.garvevio.clean.presenter.CleanPresent
import com.garvevio.clean.utils.PrepreUtils
import com.garvevio.clean.utils.clean.AppInfoUtil
import com.garvevio.clean.view.activity.ReportActvity
import com.garvevio.clean.view.bean.CleanData
import com.garvevio.clean.view.dialog.DialogManager
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.io.File

class CleanFragment : BaseFragment<CleanPresent>(), Contract.CleanView {
    @BindView(R.id.use_mem)
    @JvmField
    var useMem: TextView? = null

    @BindView(R.id.clean_up)
    @JvmField
    var cleanUp: Button? = null

    private val flag = true
    var rxPermissions: RxPermissions? = null

    @BindView(R.id.animation_view)
    @JvmField
    var animationView: LottieAnimationView? = null

    @BindView(R.id.text_garbage)
    @JvmField
    var textGarbage: TextView? = null
    @BindView(R.id.text_cache)
    @JvmField
    var textCache: TextView? = null
    @BindView(R.id.text_residual)
    @JvmField
    var textResidual: TextView? = null
    @BindView(R.id.text_temporary)
    @JvmField
    var textTemporary: TextView? = null
    /**
     * Bound to the state view; it shows the total size during a run and "Scan now" once the run
     * ends.
     */
    @BindView(R.id.state)
    @JvmField
    var totalmem: TextView? = null



    override fun getLayout(): Int {
        return R.layout.fragment_clean
    }

    private val pathnow: String = ""

    override fun initData() {

        // requestPermisson goes through this field with a safe call, so it does nothing if it runs
        // before initData.
        rxPermissions = RxPermissions(this)
        animationView?.setAnimation("anim/clean.json")
        // Paired with the unregister in onDestroy; onReport only receives events between the two.
        EventBus.getDefault().register(this)

    }

    override fun initPresenter(): CleanPresent? {
        return CleanPresent()
    }

    @OnClick(R.id.cleread)
    fun onClick() {
      // A run in progress makes the tap a no-op; the flag is set in setGarbageSize's onSubscribe
      // and cleared when the clean ends or either stream fails.
      if(App.isCleaning){
          return
      }
        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            requestPermisson()
            return
        }else{
            // A repeat count of 100 keeps the animation looping through the scan until onComplete
            // or onError of a stream cancels it.
            animationView?.setRepeatCount(100)
            animationView?.playAnimation()
           // The walk gets its own thread because it sleeps and recurses over the whole external
           // storage tree; it continues only while App.isCleaning is true.
           Thread(Runnable {filePath(Environment.getExternalStorageDirectory())}).start()
            presenter?.getGarbageSize()
        }

    }

    private fun requestPermisson() {
        rxPermissions?.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)?.subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    // On grant, the app list is filled in the background when missing or empty;
                    // the launch is not awaited, so the scan below starts without waiting for it.
                    if(App.applist==null || App.applist!!.size==0){
                        GlobalScope.launch {
                            App.applist = PrepreUtils.prepreAppList()
                        }
                    }
                    animationView?.setRepeatCount(100)
                    animationView?.playAnimation()

                  Thread(Runnable{filePath(Environment.getExternalStorageDirectory())}).start()
                    presenter?.getGarbageSize()
                } else {
                    animationView?.setRepeatCount(100)
                    animationView?.playAnimation()
                    presenter?.getGarbageSize()
                }
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })

    }


    // Walks the directory tree while cleaning runs and shows each leaf path in useMem
    fun filePath(file: File?) {
        // A null or missing root ends the walk at once, and only directories are descended.
        if (file != null && file.exists()) {
            if (file.isDirectory) {
                for (f in file.listFiles()!!) {
                    try {
                        // The 50 ms pause before each entry paces the path display; a directory of
                        // 20 entries takes at least one second.
                        Thread.sleep(50)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (App.isCleaning) {

                        // listFiles returns null for plain files and for directories that can't be
                        // listed, so both are shown as leaves; listable directories, even empty
                        // ones, are recursed into.
                        if (f.listFiles() == null) {
                            // post hands the text update to the view's UI thread, since this code
                            // runs on the walker thread.
                            useMem?.post(kotlinx.coroutines.Runnable { useMem?.text = f.absolutePath })
                        } else {
                            filePath(f)
                        }
                    }else{
                        // This return ends only the current level; each caller checks the flag
                        // again on its next entry after its own pause, so the walk unwinds one
                        // level per step.
                        return
                    }
                }
            }
        }
    }

    override fun setGarbageSize(observable: Observable<CleanData>) {
        observable.subscribe(object : Observer<CleanData> {
            override fun onSubscribe(d: Disposable) {
                // Setting the flag here is what lets the walk thread keep going and blocks further
                // taps.
                App.isCleaning=true
            }

            // Each emission overwrites all five labels, so the last value emitted stays on screen.
            override fun onNext(cleanData: CleanData) {
                textCache?.text = AppInfoUtil.size(cleanData.cache)
                textResidual?.text = AppInfoUtil.size(cleanData.residual)
                textTemporary?.text = AppInfoUtil.size(cleanData.temoirary)
                textGarbage?.text = AppInfoUtil.size(cleanData.garbage)
                totalmem?.text = AppInfoUtil.size(cleanData.totol)
            }


            override fun onError(e: Throwable) {
                // A failed scan ends the run, so the walk stops and a new tap starts again.
                animationView?.setProgress(1F)
                animationView?.cancelAnimation()
                App.isCleaning=false
                useMem?.text = "Junk clean"
                totalmem?.text = "Scan now"
            }

            override fun onComplete() {
                animationView?.setProgress(1F)
                animationView?.cancelAnimation()
                // A successful scan moves straight on to cleaning; App.isCleaning stays true until
                // the clean stream finishes.
                presenter?.getcleanGrabage()
            }
        })
    }

    /**
     * totol is the size text handed to the report screen as clean_size.
     */
    override fun cleanGarbage(observable: Observable<CleanData>, totol:  String) {

        observable.subscribe(object : Observer<CleanData> {
            override fun onNext(cleanData: CleanData) {
                textCache?.text = AppInfoUtil.size(cleanData.cache)
                textResidual?.text = AppInfoUtil.size(cleanData.residual)
                textTemporary?.text = AppInfoUtil.size(cleanData.temoirary)
                textGarbage?.text = AppInfoUtil.size(cleanData.garbage)
                totalmem?.text = AppInfoUtil.size(cleanData.totol)
            }

            override fun onError(e: Throwable) {
                LogUtils.d("error")
                // A failed clean ends the run as onComplete does, without a report.
                animationView?.setProgress(1F)
                animationView?.cancelAnimation()
                cleanUp?.text="Scan now"
                App.isCleaning=false
                useMem?.text = "Junk clean"
                totalmem?.text = "Scan now"
            }

            override fun onComplete() {
                animationView?.setProgress(1F)
                animationView?.cancelAnimation()
                cleanUp?.text="Scan now"
                LogUtils.d("finish")
                // Stores the finish time in whole seconds, so 5,250 ms becomes 5.
                SPUtils.getInstance().put("cleen_time",System.currentTimeMillis()/1000)
                App.isCleaning=false


                useMem?.text = "Junk clean"
                totalmem?.text = "Scan now"
               val act= lifecycleActivity
                // The report dialog is offered only when App.isback is false and the fragment
                // still has an activity.
                if(!App.isback && act!=null){
                    val bundle=Bundle()
                    bundle.putString("clean_size",totol)
                    bundle.putString("title","System Cleaning")
                    bundle.putString("content"," Junk has been removed.")

                    var  dialogManager= DialogManager ()
                    val report_dialog: BaseDialog=dialogManager.getReportDialog(act,R.drawable.ic_pic_clean_dialog, "Optimization complete!")
                    // Swallow the back key so the report dialog can't be dismissed with it
                    report_dialog.setOnKeyListener(object:DialogInterface.OnKeyListener{
                        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                            // Both the press and the release of back are consumed; every other key
                            // is left to the dialog.
                            if(event?.keyCode ==KeyEvent.KEYCODE_BACK ){
                                return true
                            }
                            return false
                        }

                    })
                    dialogManager.setDialogClickListener(object: DialogManager.OnDialogClickListener {

                        override fun onPermit() {
                            // Accepting opens ReportActvity through AdFactory with the bundle,
                            // then closes the dialog.
                            AdFactory.showConnect(
                                act, ReportActvity::class.java,bundle
                            )
                            report_dialog.dismiss()
                        }

                        override fun onCancel() {
                            TODO("Not yet implemented")
                        }
                    })

                    report_dialog.show()

                }

            }

            override fun onSubscribe(d: Disposable) {

            }
        })
    }


    @Subscribe
    fun onReport(event: RouteEvent?) {
        // A type 3 route event replays a tap, so the isCleaning and permission checks in onClick
        // apply to it too.
        if (event != null && event.type == 3)
            onClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
