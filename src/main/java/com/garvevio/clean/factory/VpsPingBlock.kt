/*
 * Pings every server node of each group at once, records each group's fastest node, then picks the
 * fast node from groups matching a stored top country and uploads the collected ping results. Each
 * group runs as a coroutine in the caller's scope and launches one child coroutine per node. Each
 * group waits for its own node pings before reading them, and the outer loop waits for every group
 * before sorting. The shared `vps` list is filled during pinging and serialized at the end, so the
 * upload always runs after all pings have finished.
 */
package com.garvevio.clean.factory

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.garvevio.clean.Config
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
        // Passed to every concurrent `pingNode` call, so it must tolerate writes from many
        // coroutines; it becomes the `vpsList` payload.
        val vps = CopyOnWriteArrayList<UpBean>()
        val commonjson = CommenJson().getcommon()
        var groupDeferredList: MutableList<Deferred<Any>> = mutableListOf()
        for (group in grouplist) {
            var groupDeferred = scope.async {
                var nodeDeferredList: MutableList<Deferred<Any>> = mutableListOf()

                group.childNode?.forEach {
                    val node: VpsNode = it as VpsNode
                    var nodeDeferred = async { pingNode(node, vps) }
                    nodeDeferredList.add(nodeDeferred)
                }
                // Joining every node coroutine first means the scan below reads finished ping
                // values.
                for (nodeDeferred in nodeDeferredList) {
                    nodeDeferred.join()
                }
                var lowest = 1000f
                group.childNode?.forEach {
                    val node: VpsNode = it as VpsNode
                    LogUtils.d("sencond" + node.ping)
                    // lowest is the lowest accepted child ping; only pings strictly between 0
                    // and 1000 (the failure value) become the group's ping and fastVps; another ping
                    // marks the group failed only while no child has been accepted.
                    if (node.ping < lowest) {
                        if (node.ping > 0f && node.ping < 1000f) {
                            lowest = node.ping
                            group.ping = node.ping
                            group.fastVps = node
                        } else if (lowest == 1000f) {
                            group.ping = 1000f
                            LogUtils.d("置为1000")
                        }
                    }
                }
            }
            groupDeferredList.add(groupDeferred as Deferred<Any>)
        }
        for (deferred in groupDeferredList) {
            deferred.join()
        }
        // Sorting ascending puts the group with the lowest ping first, so `grouplist[0]` in the
        // fallback below is that group.
        if (grouplist.size > 1) {
            grouplist.sortBy { it.ping }
        }
        var list = CopyOnWriteArrayList<GroupNode>()

        for (group in grouplist) {
            // Read on every pass with a default of "us"; both sides are uppercased, so the country
            // match ignores case.
            var topcountry = SPUtils.getInstance().getString(Config.TOPTAG, "us").uppercase(Locale.getDefault())
            var countrycode = group.countryCode.uppercase(Locale.getDefault())
            if (topcountry == countrycode) {
                LogUtils.d("")
                list.add(group)
            }
        }
        val sorted = list.sortedBy {
            it.ping
        }
        var slist = CopyOnWriteArrayList(sorted)
        try {
            slist.forEach {
                // Drops groups more than 20% slower than the fastest, e.g. fastest 50 gives a
                // cutoff of 60, so 65 is removed. Removing while iterating works because this
                // list's iterator walks a snapshot, and `slist[0]` itself is never removed.
                if (it.ping > slist[0].ping * 1.2) {
                    slist.remove(it)
                }
            }
            LogUtils.d("topcountry", slist)
            // If no group matched the top country, `slist` is empty, indexing throws, and the
            // catch falls back to the first group of the sorted list.
            VpsFactory.setFastVpsNode(slist[RandomUtil.createInt(0, slist.size)].fastVps)
        } catch (e: Exception) {
            try {
                VpsFactory.setFastVpsNode(grouplist[0].fastVps)
            } catch (ignored: Exception) {
            }
        }
        var upload = commonjson.fluentPut("vpsList", JSONObject.parseArray(JSONObject.toJSONString(vps)))
        LogUtils.d(Gson().toJson(upload))
        val body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(upload))
        try {
            // 上传ping值
            val call = HttpForPing.getHttpUtil().apiManager.upPing(body)
            // `execute` is a blocking call made inside this suspend function, and failures are
            // only logged.
            val response = call.execute()
            if (response.isSuccessful) {
                LogUtils.d(response.body())
            } else {
                LogUtils.e(response.errorBody()!!.string())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
