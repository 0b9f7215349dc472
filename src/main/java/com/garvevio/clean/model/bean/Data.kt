/*
 * Payload inside ConfigBean that groups ad slots, strategies, update and clean settings with
 * several integer limits and a top tag.
 */
package com.garvevio.clean.model.bean

data class Data(
    val adconfig: List<Adconfig>,
    val extSwitch: Boolean,
    val maxClicktime: Int,
    val maxSize: Int,
    val maxtime: Int,
    val reLoadMinute: Int,
    val startTime: Int,
    val strategy: List<Strategy>,
    val topTag: String,
    val updateconf: Updateconf,
    val cleanconf: Cleanconf

)
