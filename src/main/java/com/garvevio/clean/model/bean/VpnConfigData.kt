/*
 * Holds five string fields that fastjson fills from the JSON keys of the same names.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

data class VpnConfigData(
    @JSONField(name = "pKey")
    val pKey: String,
    @JSONField(name = "tName")
    val tName: String,
    @JSONField(name = "tPwd")
    val tPwd: String,
    @JSONField(name = "thost")
    val thost: String,
    @JSONField(name = "zKey")
    val zKey: String
)
