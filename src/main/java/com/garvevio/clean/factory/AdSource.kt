/*
 * Immutable pairing of an ad placement name with its Adfrom source.
 */
package com.garvevio.clean.factory

import com.garvevio.clean.model.bean.Adfrom

data class AdSource(
    val place:String,
    val adrequest: Adfrom
)
