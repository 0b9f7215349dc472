/*
 * Seven independent boolean switches, nested under Data as its cleanconf field.
 */
package com.garvevio.clean.model.bean

data class Cleanconf(
    val cleanopen :Boolean,
    val poweropen :Boolean,
    val uandcopen :Boolean,
    val uninstallopen :Boolean,

    val cpuopen : Boolean,
    val vpopen : Boolean,
    val vpopenclose:Boolean
)
