package com.garvevio.clean.model.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * The caller's address and country code; countryEasy may be missing, and the caller then uses the
 * device locale.
 */
data class LocationDataBean (
	@JSONField(name = "address")
	val address : String,
	@JSONField(name = "countryEasy")
	val countryEasy : String?
)
