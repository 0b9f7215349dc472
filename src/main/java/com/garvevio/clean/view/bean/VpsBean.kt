/*
 * Data class of seven mutable strings; its generated equality and hashCode compare all seven
 * fields.
 */
package com.garvevio.clean.view.bean

data class VpsBean(
    var vpsHost: String,
    var vpsName: String,
    var groupName: String,
    var countryCode: String,
    var tcp: String,
    var udp: String,
    var ikev: String
)
