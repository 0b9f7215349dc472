/*
 * Response wrapper: an integer code and msg text around a nested LocationDataBean payload.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

data class LocationBean (
	@JSONField(name = "code")
	val code : Int,
	@JSONField(name = "data")
	val data : LocationDataBean,
	@JSONField(name = "msg")
	val msg : String
)
