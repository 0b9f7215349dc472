/*
 * Turns the fastest server node and the configured rules into connection tasks for a VPN instance,
 * and mirrors connection state into LiveData for the UI. The view model registers itself with
 * VpnListener when created and unregisters in onCleared, so state callbacks reach vpnState only
 * during its lifetime. connect builds one ConnectTask per rule, each holding one Connection per
 * config entry. Each entry's port comes from one of the node's comma-separated port strings,
 * parsed by the three helpers at the bottom.
 */
package com.garvevio.clean.vpn

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.cleanfast.ikev2.Ikev2
import com.cleanfast.openvpn.OpenVpn
import com.cleanfast.vpncore.VpnListener
import com.cleanfast.vpncore.base.VPN.ByteCountListener
import com.cleanfast.vpncore.base.VPN.VPNState
import com.cleanfast.vpncore.base.VPN.VPNState.CONNECTED
import com.cleanfast.vpncore.base.VPN.VPNState.CONNECT_FAIL
import com.cleanfast.vpncore.base.VPN.VPNStateListener
import com.cleanfast.vpncore.base.VpnInstance
import com.cleanfast.vpncore.bean.ConnectTask
import com.cleanfast.vpncore.bean.Connection
import com.garvevio.clean.app.App
import com.garvevio.clean.factory.ConfigFactory
import com.garvevio.clean.factory.VpsFactory
import com.garvevio.clean.utils.RandomUtil
import com.garvevio.clean.view.dialog.DialogManager

class VpnViewModel : ViewModel(), VPNStateListener, ByteCountListener {

    var vpnState: MutableLiveData<VPNState> = MutableLiveData()

    var port: MutableLiveData<String?> = MutableLiveData()

    /**
     * Registration here and removal in onCleared pair both listeners with the view model's
     * lifetime.
     */
    init {
        VpnListener.addStateListener(this)
        VpnListener.addByteCountListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        VpnListener.removeStateListener(this)
        VpnListener.removeByteCountListener(this)
    }

    override fun onStateChange(state: VPNState) {
        // vpnState.value uses setValue, which LiveData only permits on the main thread.
        vpnState.value = state
        if (state == CONNECTED) {
        } else if (state == CONNECT_FAIL) {
        }
    }

    override fun onByteCountChange(speedIn: Long, speedOut: Long, diffIn: Long, diffOut: Long) {

    }

    private val cacheConnects = mutableMapOf<Int, Connection>()

    /**
     * When App.country is "CN", shows a non-cancelable dialog and returns without connecting; it
     * also does nothing if VpsFactory yields no node.
     */
    suspend fun connect(vpn: VpnInstance, context: Activity) {
        if (App.country == "CN") {
            val avoidDialog = DialogManager().getAvoidDialog(context)
            avoidDialog.setCancelable(false)
            avoidDialog.show()
            return
        }
        val vpsNode = VpsFactory.getFastVpsNode()
        if (vpsNode != null) {
            // Produces one ConnectTask per rule: vpnmode 1 selects OpenVpn.TYPE, and any other
            // value selects Ikev2.TYPE.
            val tasks = ConfigFactory.rule.map {
                val vpntype = if (it.vpnmode == 1) OpenVpn.TYPE else Ikev2.TYPE
                val list = mutableListOf<Connection>()
                for (config in it.vpnconf) {
                    // Model 1 entries become connections flagged false, with ports from the tcp
                    // field. For example, with vpsNode.tcp "tcp:443,udp:1194" and config.port 443,
                    // the list is ["443"] and 443 is kept; with port 80 a random entry of that
                    // list is used instead.
                    if (config.model == 1) {
                        val openTPort = getOpenTPort(vpsNode.tcp)
                        val vpnport = if (config.port != null && openTPort.contains(config.port.toString())) {
                            config.port.toString()
                        } else {
                            openTPort[RandomUtil.createInt(0, openTPort.size)]
                        }
                        LogUtils.d("vpnport$vpnport")

                        list.add(
                            Connection(
                                vpsNode.vpsName,
                                vpsNode.vpsHost,
                                vpnport,
                                false,
                                config.outTime
                            )
                        )
                    } else {
                        // Other models are flagged true and take ports from the udp field for
                        // OpenVPN rules or the ikev field for IKEv2 rules, with the same
                        // keep-or-random choice.
                        val vpnport =
                            if (it.vpnmode == 1) {
                                val openUPort = getOpenUPort(vpsNode.udp)
                                LogUtils.d(openUPort)
                                if (config.port != null && openUPort.contains(config.port.toString())) {
                                    config.port.toString()
                                } else {
                                    openUPort[RandomUtil.createInt(0, openUPort.size)]
                                }
                            } else {
                                val ikevPort = getIkevPort(vpsNode.ikev)
                                if (config.port != null && ikevPort.contains(config.port.toString())) {
                                    config.port.toString()
                                } else {
                                    ikevPort[RandomUtil.createInt(0, ikevPort.size)]
                                }
                            }


                        LogUtils.d("vpnport$vpnport")
                        list.add(
                            Connection(
                                vpsNode.vpsName,
                                vpsNode.vpsHost,
                                vpnport,
                                true,
                                config.outTime
                            )
                        )
                    }
                }
                ConnectTask(vpntype, list)
            }
            // Every task built above is passed in one call together with the activity.
            vpn.autoConnect(context, tasks)
        }
    }

    /**
     * Keeps only entries containing the lowercase "udp:" prefix and strips it, so
     * "udp:500,udp:4500,tcp:80" gives ["500","4500"]; entries are not trimmed.
     */
    private fun getIkevPort(ports: String): List<String> {
        val split = ports.split(",")
        val port = mutableListOf<String>()
        split.forEach {
            if (it.contains("udp:")) {
                port.add(it.replace("udp:", ""))
            }
        }
        return port
    }

    /**
     * The match on "tcp" ignores case, while removing the "tcp:" prefix is case-sensitive;
     * "tcp:443" yields "443".
     */
    private fun getOpenTPort(ports: String): List<String> {
        val split = ports.split(",")
        val port = mutableListOf<String>()
        split.forEach {
            if (it.contains("tcp", true)) {
                port.add(it.replace("tcp:", ""))
            }
        }
        return port
    }

    /**
     * Same scheme as getOpenTPort with "udp", so "udp:1194,tcp:443" yields ["1194"].
     */
    private fun getOpenUPort(ports: String): List<String> {
        val split = ports.split(",")
        val port = mutableListOf<String>()
        split.forEach {
            if (it.contains("udp", true)) {
                port.add(it.replace("udp:", ""))
            }
        }
        return port
    }
}
