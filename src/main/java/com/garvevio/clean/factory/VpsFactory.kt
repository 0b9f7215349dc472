/*
 * Loads the VPN server list and ranks it by ping. prepar posts the common request fields to the
 * server-list call, stores the free servers as JSON through FileUtils, and parses the stored file
 * with VpnUtils into App.vpslist. It then hands the list to vpsping. vpsping runs VpsPingBlock in
 * its own coroutine scope, so it returns only after every child coroutine has finished.
 * fastVpsNode is the shared choice that the VPN screens and report() read.
 */
package com.garvevio.clean.factory

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.garvevio.clean.app.App
import com.garvevio.clean.model.bean.UpBean
import com.garvevio.clean.model.net.CommenJson
import com.garvevio.clean.model.net.HttpUtil
import com.garvevio.clean.utils.FileUtils
import com.garvevio.clean.utils.VpnUtils
import com.garvevio.clean.view.adapter.vpn.GroupNode
import com.garvevio.clean.view.adapter.vpn.VpsNode
import com.renlerix.base114.util.PingUtils
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object VpsFactory {
    /**
     * The node to connect to: chosen by VpsPingBlock, or on the server list screen.
     */
    @JvmField
    var fastVpsNode: VpsNode? = null

    fun getFastVpsNode() = fastVpsNode

    fun setFastVpsNode(node: VpsNode?) {
        fastVpsNode = node
    }

    /**
     * Fetches the server list into the encrypted vps.txt; when the call fails the last vps.txt is
     * used. Parses it into App.vpslist and pings it. Without any vps.txt App.vpslist stays unset.
     */
    suspend fun prepar() {
        try {
            val body = Gson().toJson(CommenJson().getcommon()).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // execute() blocks the calling coroutine's thread; network errors and timeouts land in
            // the catch and are only logged. A null body leaves vps.txt as it was.
            val answer = HttpUtil.getHttpUtil().apiManager.getVPS(body).execute().body()
            if (answer != null) {
                FileUtils.writeFileData(App.context, "vps.txt", Gson().toJson(answer.data.freeServer))
            }
        } catch (e: Exception) {
            LogUtils.d(e)
        }
        val groups = try {
            // Reads vps.txt whether or not the fetch just wrote it.
            VpnUtils.parseVpsList(App.context)
        } catch (e: Exception) {
            // A missing or unreadable file ends prepar without touching App.vpslist or pinging.
            return
        }
        App.vpslist = groups
        vpsping(groups)
    }

    /**
     * Pings every node, sorts the list in place by ping, sets the fast node and uploads the pings.
     */
    suspend fun vpsping(list: List<GroupNode>) = coroutineScope {
        // The block sorts the list in place, so the list must allow changes; the cast itself does
        // not check that.
        VpsPingBlock(list as MutableList<GroupNode>)(this)
    }
}

/**
 * Pings one node (ms) and adds the result to the pings VpsPingBlock uploads.
 */
fun pingNode(node: VpsNode, vps: MutableList<UpBean>) {
    // The measured ping is stored on the node itself, so the later sort and report() see it.
    node.ping = PingUtils.ping(node.vpsHost)
    // vps is shared across nodes by the caller; each call appends one entry.
    vps.add(UpBean(node.ping, node.vpsHost, node.countryCode, node.vpsName))
}
