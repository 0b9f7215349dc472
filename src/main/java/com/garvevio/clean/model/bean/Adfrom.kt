/*
 * One ad source entry: two identifying strings and two integer sizes.
 */
package com.garvevio.clean.model.bean

data class Adfrom(
    val adfrom: String,
    val adid: String,
    val closeSize: Int,
    val height: Int
)
