/*
 * Immutable fastjson-mapped holder for a cert string plus free and untyped money server lists.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

data class DataBean (

	@JSONField(name = "cert")
	val cert : String,
	@JSONField(name = "freeServer")
	val freeServer : List<FreeServerBean>,
	@JSONField(name = "moneyServers")
	val moneyServers : List<Any>
)
