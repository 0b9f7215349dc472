/*
 * One ad slot: location, on/off flag and reassignable Adfrom list.
 */
package com.garvevio.clean.model.bean

data class Adconfig(
    var adfrom: List<Adfrom>,
    val adloction: String,
    val adopen: Boolean
)
