/*
 * Builds the list of non-system apps for the CPU screen and picks a temperature for its animation.
 * Both methods read the last clean time stored under "cpu_cleantime" in seconds and compare it
 * with the current time in seconds. getRecycleView uses a one-day window to show zero cache.
 * getAnim uses a one-hour window to choose the lower random temperature. The list is built on a
 * new thread and handed to the view on the main thread, while getAnim calls the view at once, so a
 * view must be attached.
 */
package com.garvevio.clean.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BasePresenter
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.utils.RandomUtil
import com.garvevio.clean.utils.clean.AppInfoUtil
import com.garvevio.clean.view.bean.AppCacheData
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

class CpuPresenter : BasePresenter<Contract.CpuView>(), Contract.CpuP {

    override fun getRecycleView() {
        val nowtime = System.currentTimeMillis() / 1000
        // The default 0 means no clean was recorded, so both windows have already expired.
        val lasttime = SPUtils.getInstance().getLong("cpu_cleantime", 0L)

        Observable.create(ObservableOnSubscribe<List<AppCacheData>> { emitter ->
            val list = ArrayList<AppCacheData>()
            list.clear()
            var allapplist: List<AppCacheData> = listOf()
            // Reuses App.applist when it is non-empty. Otherwise it blocks this worker thread
            // until the app info is loaded.
            if (App.applist.size>0){
                allapplist = App.applist
            }else{
                runBlocking {
                    allapplist = AppInfoUtil.getAppInfos(App.context)

                }
            }
            allapplist.forEach {
                // Comparing with != true lets both false and null count as user apps.
                if (it.IsSystem != true){
                    // cleaned within the last day: show no cache
                    if (lasttime+24*3600> nowtime){
                        // This changes the item object itself, so the zero also shows up through
                        // App.applist when that list was the source.
                        it.cache="0b"
                    }
                    list.add(it)
                }


            }
            // Emits once with no onComplete, so the observer's onComplete is never reached.
            emitter.onNext(list)
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<AppCacheData>> {
                override fun onComplete() {
                }
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(list: List<AppCacheData>) {
                    LogUtils.d(list.size)
                    // If no view is attached, the safe call drops the list.
                    getView()?.setRecycleView(list)
                }

                override fun onError(e: Throwable) {
                    LogUtils.d(e.cause)
                }

            })


    }

    override fun getAnim() {
        val lasttime = SPUtils.getInstance().getLong("cpu_cleantime", 0L)
        val nowtime = System.currentTimeMillis() / 1000
        val temperature = RandomUtil.createInt(30, 35)
        // The cooled range 24 to 29 lies wholly below the normal range 30 to 35.
        val cooledTemperature = RandomUtil.createInt(24, 29)
        // One-hour window, e.g. lasttime 1000 and nowtime 4000: 1000 + 3600 > 4000, so
        // cooledTemperature is used.
        if (lasttime + 60 * 60 > nowtime) {
            getView()!!.setAnim(cooledTemperature)
        } else {
            getView()!!.setAnim(temperature)

        }
    }

}
