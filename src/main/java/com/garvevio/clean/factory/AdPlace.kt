/*
 * Immutable value pairing an ad placement name with an untyped request and its height.
 */
package com.garvevio.clean.factory

data class AdPlace(
    val place:String,
    val adrequest:Any,
    val height:Int
)
