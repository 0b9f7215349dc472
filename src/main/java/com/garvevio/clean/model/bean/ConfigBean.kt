/*
 * Top-level wrapper pairing an integer code with one Data payload.
 */
package com.garvevio.clean.model.bean

data class ConfigBean(
    val code: Int,
    val data: Data
)
