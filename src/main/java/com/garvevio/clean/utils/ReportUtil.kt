/*
 * Sends one connection status report for the fast node. It reads VpsFactory.fastVpsNode, the first
 * ConfigFactory rule, and App's address, country and connect time. The JSON is built on the
 * calling thread and then posted from a new thread, and any result or failure is ignored.
 */
package com.garvevio.clean.utils

import android.os.SystemClock
import com.google.gson.Gson
import com.garvevio.clean.app.App
import com.garvevio.clean.factory.ConfigFactory
import com.garvevio.clean.factory.VpsFactory
import com.garvevio.clean.model.bean.ConnectBean
import com.garvevio.clean.model.bean.LinkInfoBean
import com.garvevio.clean.model.net.CommenJson
import com.garvevio.clean.model.net.HttpUtil
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the state of the current connection (to the fast node) in the background: this device's
 * address and country, the node's ping and tag, and one link entry (200 while the VPN is active,
 * seconds since the connect, the node's tcp ports, the first rule's mode and model).
 */
fun report() {
    // Without a chosen node nothing is sent.
    val node = VpsFactory.fastVpsNode ?: return
    // ConfigFactory.rule must hold at least one rule, and its vpnconf at least one entry.
    val rule = ConfigFactory.rule[0]
    val link = LinkInfoBean(
        if (App.vpnInstance.isActive()) 200 else 0,
        ((SystemClock.elapsedRealtime() - App.vpnconnecttime) / 1000).toInt(),
        node.tcp,
        rule.vpnmode
    )
    val state = ConnectBean(App.ip, App.country, node.ping.toInt(), listOf(link), rule.vpnconf[0].model, node.vpsName)
    val body = Gson().toJson(CommenJson().getcommon().fluentPut("linkState", state))
        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    thread {
        // runCatching swallows every error, and the response is never read.
        runCatching { HttpUtil.getHttpUtil().apiManager.upState(body).execute() }
    }
}
