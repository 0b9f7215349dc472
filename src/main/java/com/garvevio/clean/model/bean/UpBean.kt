/*
 * fastjson-mapped record pairing a float ping with host, country and tag strings.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

data class UpBean (
	@JSONField(name = "ping")
	val ping : Float,
	@JSONField(name = "host")
	val host : String,
	@JSONField(name = "country")
	val country : String,
	@JSONField(name = "tag")
	val tag : String
)
