/*
 * Maps a fastjson response holding a code, a msg and a VpnConfigData payload.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

data class VpnConfigBean(
    @JSONField(name = "code")
    val code: Int,
    @JSONField(name = "data")
    val `data`: VpnConfigData,
    @JSONField(name = "msg")
    val msg: String
)
