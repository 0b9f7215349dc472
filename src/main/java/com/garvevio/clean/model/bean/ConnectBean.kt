/*
 * Describes one server entry parsed with fastjson, where each JSONField pins its JSON key to the
 * matching property name.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * All properties are val, so none can be reassigned after construction.
 */
data class ConnectBean(
    @JSONField(name = "address")
    val address: String,
    @JSONField(name = "country")
    val country: String,
    @JSONField(name = "delay")
    val delay: Int,
    @JSONField(name = "linkInfo")
    val linkInfo: List<LinkInfoBean>,
    @JSONField(name = "model")
    val model: Int,
    @JSONField(name = "serverTag")
    val serverTag: String
)
