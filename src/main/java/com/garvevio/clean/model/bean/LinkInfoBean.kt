/*
 * fastjson maps code, duration and type as integers and port as a string.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

data class LinkInfoBean (
	@JSONField(name = "code")
	val code : Int,
	@JSONField(name = "duration")
	val duration : Int,
	@JSONField(name = "port")
	val port : String,
	@JSONField(name = "type")
	val type : Int
)
