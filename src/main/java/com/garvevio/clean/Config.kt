/*
 * Holds the string keys for stored settings; App reads MAXSIZE through SPUtils as a speed limit.
 * The other keys are not read in the code shown here.
 */
package com.garvevio.clean

object Config {
    const val START_LIMIT="START_LIMIT"
    const val AD_BENN="AD_BENN"//广告开关
    const val EXTADSWITCH="EXTADSWITCH"
    const val MAXADCLICK="MAXADCLICK"
    const val CLEANOPEN="CLEANOPEN"
    const val POWEROPEN="POWEROPEN"
    const val VPNALERTCLOSE="VPNALERTCLOSE"
    const val VPNFORCE="VPNFORCE"
    const val VPNCONNECTAUTO="VPNCONNECTAUTO"
    const val CPUOPEN="CPUOPEN"
    const val MAXSIZE="MAXSIZE"
    const val MAXTIME="MAXTIME"
    const val RELOADTIME="RELOADTIME"
    const val USERIP="USERIP"
    const val TOPTAG="TOPTAG"
    const val UANDCOPEN="UANDCOPEN"
    const val UNISTOPEN="UNISTOPEN"
}
