/*
 * Screen that lists VPN server groups and returns the user's choice. initData asks VpsPresenter
 * for the list, and the presenter hands back an Observable through setRecycleView. The activity
 * subscribes, showing the spinner on subscribe and building a new adapter for every list that is
 * emitted. Tapping a row's check view marks only that group, posts a choose event over EventBus
 * with that group's fast server, and closes the screen.
 */
package com.garvevio.clean.view.activity

import android.view.View
import android.widget.ImageView

import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cleanfast.vpncore.base.VpnInstance
import com.garvevio.clean.AnyEvent
import com.garvevio.clean.R
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BaseActivity
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.presenter.VpsPresenter
import com.garvevio.clean.view.adapter.VpnListAdapter
import com.garvevio.clean.view.adapter.vpn.GroupNode

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

class VpsListActivity:BaseActivity<VpsPresenter>(), Contract.VpsListView {

    @BindView(R.id.recycle_vps)
    @JvmField
    var recycleVps: RecyclerView?=null

    @BindView(R.id.refresh)
    @JvmField
    var refresh: ImageView?=null

    @BindView(R.id.progress)
    @JvmField
    var progress:ContentLoadingProgressBar?=null

    private val vpn: VpnInstance = App.vpnInstance
    var vpnAdapter:VpnListAdapter?=null
    var vpnInstance:VpnInstance?=null

    override fun initData() {
        BarUtils.setStatusBarColor(this,resources.getColor(R.color.color_BG))
        // The first load passes false; the refresh button asks again with true.
        presenter!!.getRecycleView(false)
        refresh?.setOnClickListener {
            presenter!!.getRecycleView(true)

        }
    }

    override fun initPresenter(): VpsPresenter? {
        return VpsPresenter()
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_vpslist
    }

    @OnClick(R.id.back)
    fun onClick(){
        onBackPressed()
    }


    override fun setRecycleView(observable: Observable<List<GroupNode>>) {
        observable.subscribe(object :Observer<List<GroupNode>>{
            override fun onNext(groupNodes: List<GroupNode>) {
                // A new adapter replaces the old one on every emission, so the click handler below
                // always uses the list it was built with.
                vpnAdapter=VpnListAdapter(R.layout.item_vps,groupNodes)
                vpnAdapter!!.addChildClickViewIds(R.id.check)
                LogUtils.d("onnext")
                // The list is attached and the spinner hidden only while the view is bound;
                // otherwise the adapter is built but not shown.
                if (recycleVps!=null){
                    recycleVps!!.adapter=vpnAdapter
                    progress!!.hide()
                }
                vpnAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                    for (j in 0..groupNodes.size-1){
                        groupNodes[j].isCheck=j==i
                    }
                    adapter.notifyDataSetChanged()
                    val info = groupNodes[i].getFastVps()
                    // Listeners for AnyEvent receive the key choose with the getFastVps result of
                    // the tapped group.
                    EventBus.getDefault().post(AnyEvent("choose", info))
                    finish()
                }
            }

            override fun onComplete() {
                LogUtils.d("oncomplete")
            }

            override fun onError(e: Throwable) {
                // The spinner is hidden; refresh loads the list again.
                LogUtils.d("onerr")
                progress?.hide()
            }

            override fun onSubscribe(d: Disposable) {
                // Runs before any item arrives, so the layout manager is in place and the spinner
                // is visible while the list loads.
                recycleVps!!.layoutManager=LinearLayoutManager(baseContext)
                progress!!.show()
                LogUtils.d("sub")
            }

        })

    }

}
