/*
 * Unannotated holder pairing a Vpnconf list with an integer vpnmode.
 */
package com.garvevio.clean.model.bean

data class Strategy(val vpnconf: List<Vpnconf>, val vpnmode: Int)
