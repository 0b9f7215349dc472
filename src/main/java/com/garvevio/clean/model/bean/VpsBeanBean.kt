/*
 * Maps a fastjson response holding an integer code, a msg and a DataBean payload.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

data class VpsBeanBean(
    @JSONField(name = "code")
    val code: Int,
    @JSONField(name = "data")
    val data: DataBean,
    @JSONField(name = "msg")
    val msg: String
)
