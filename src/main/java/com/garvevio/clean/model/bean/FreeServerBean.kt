/*
 * Immutable record of one free server entry, mapped field by field from JSON keys by fastjson.
 */
package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * Ports arrive as strings and host, tag and group as text; only loadRate and value are integers.
 */
data class FreeServerBean (
	@JSONField(name = "country_all")
	val countryAll : String,
	@JSONField(name = "countrycode")
	val countrycode : String,
	@JSONField(name = "groupname")
	val groupname : String,
	@JSONField(name = "iPortStr")
	val iPortStr : String,
	@JSONField(name = "loadRate")
	val loadRate : Int,
	@JSONField(name = "tag")
	val tag : String,
	@JSONField(name = "tcpPortStr")
	val tcpPortStr : String,
	@JSONField(name = "udpPortStr")
	val udpPortStr : String,
	@JSONField(name = "value")
	val value : Int,
	@JSONField(name = "vpshost")
	val vpshost : String
)
