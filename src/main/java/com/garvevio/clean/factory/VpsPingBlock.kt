package com.garvevio.clean.factory

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.garvevio.clean.model.bean.UpBean
import com.garvevio.clean.model.net.CommenJson
import com.garvevio.clean.model.net.HttpForPing
import com.garvevio.clean.utils.RandomUtil
import com.garvevio.clean.view.adapter.vpn.GroupNode
import com.garvevio.clean.view.adapter.vpn.VpsNode
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class VpsPingBlock constructor(val grouplist: MutableList<GroupNode>) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Every pingNode call gets this list while running concurrently, so it is a thread-safe
        // list.
        val vps = java.util.concurrent.CopyOnWriteArrayList<UpBean>()
        val commonjson = CommenJson().getcommon()
        var deferredList1: MutableList<Deferred<Any>> = mutableListOf()
        for (i in grouplist) {
            var deferred = scope.async {
                var deferredList2: MutableList<Deferred<Any>> = mutableListOf()

                i.childNode?.forEach {
                    val j: VpsNode = it as VpsNode
                    var deferred2 = async { pingNode(j, vps) }
                    deferredList2.add(deferred2 as Deferred<Any>)
                }
                // Every child ping must finish before the group's fastest node is chosen.
                for (deferred2 in deferredList2) {
                    deferred2.join()
                }
                var second = 1000f
                i.childNode?.forEach {
                    val j: VpsNode = it as VpsNode
                    LogUtils.d("sencond" + j.ping)
                    // second tracks the lowest accepted child ping; only pings strictly between 0
                    // and 1000 (the failure value) become the group's ping and fastVps; another ping
                    // marks the group failed only while no child has been accepted.
                    if (j.ping < second) {
                        if (j.ping > 0f && j.ping < 1000f) {
                            second = j.ping
                            i.ping = j.ping
                            i.fastVps = j
                        } else if (second == 1000f) {
                            i.ping = 1000f
                            LogUtils.d("置为1000")
                        }
                    }
                }
            }
            deferredList1.add(deferred as Deferred<Any>)
        }
        // All groups must finish before they are sorted by ping.
        for (deferred in deferredList1) {
            deferred.join()
        }
        if (grouplist.size > 1) {
            grouplist.sortBy { it.ping }
        }
        var list = CopyOnWriteArrayList<GroupNode>()

        for (i in grouplist) {
            // The comparison ignores case; without a stored TOPTAG, "US" groups are preferred.
            var topcountry = SPUtils.getInstance().getString("TOPTAG", "us").uppercase(Locale.getDefault())
            var countrycode = i.countryCode.uppercase(Locale.getDefault())
            if (topcountry == countrycode) {
                LogUtils.d("")
                list.add(i)
            }
        }
        val sorted = list.sortedBy {
            it.ping
        }
        var slist = CopyOnWriteArrayList(sorted)
        try {
            slist.forEach {
                // slist iterates over a snapshot, so removing during forEach is allowed. slist[0]
                // has the lowest ping and always stays; the rest stay within 20% of it, e.g. best
                // 100 keeps pings up to 120.
                if (it.ping > slist[0].ping * 1.2) {
                    slist.remove(it)
                }
            }
            LogUtils.d("topcountry", slist)
            VpsFactory.setFastVpsNode(slist[RandomUtil.createInt(0, slist.size)].fastVps)
        } catch (j: Exception) {
            try {
                VpsFactory.setFastVpsNode(grouplist[0].fastVps)
            } catch (g: Exception) {
            }
        }
        var java = commonjson.fluentPut("vpsList", JSONObject.parseArray(JSONObject.toJSONString(vps)))
        LogUtils.d(Gson().toJson(java))
        val gson =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(java))
        try {
            // 上传ping值
            val t = HttpForPing.getHttpUtil().apiManager.upPing(gson)
            val json = t.execute()
            if (json.isSuccessful) {
                LogUtils.d(json.body())
            } else {
                LogUtils.e(json.errorBody()!!.string())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
