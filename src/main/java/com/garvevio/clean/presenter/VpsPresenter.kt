/*
 * Hands the view an Observable of the server group list instead of the list itself, and the view
 * subscribes to it. With refresh set, the App.vpslist entries are passed to VpsFactory.vpsping
 * inside a coroutine before the list is emitted. Without refresh, the list is emitted at once.
 */
package com.garvevio.clean.presenter

import com.blankj.utilcode.util.LogUtils
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BasePresenter
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.factory.VpsFactory
import com.garvevio.clean.view.adapter.vpn.GroupNode
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class VpsPresenter : BasePresenter<Contract.VpsListView>(), Contract.VpsListP {

    override fun getRecycleView(refresh: Boolean) {
        val result = Observable.create(ObservableOnSubscribe<List<GroupNode>> { emitter ->
            var list = App.vpslist
            if (refresh) {
                list = App.vpslist
                LogUtils.d(App.vpslist)
                // The emitter is called from the coroutine only after vpsping returns, so the list
                // arrives after the pings.
                GlobalScope.async {
                    VpsFactory.vpsping(list)
                    LogUtils.d("vps next")
                    emitter.onNext(list)
                    emitter.onComplete()
                }

            }else{
                list = App.vpslist
                emitter.onNext(list)
                emitter.onComplete()
            }



        })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
        // Observable.create is cold: nothing runs until the view subscribes, and each subscription
        // repeats the work.
        getView()!!.setRecycleView(result)


    }


}
