package com.garvevio.clean.model.bean

//vpn连接
data class Vpnconf(
    val model: Int,
    val outTime: Int,
    val port: String
)
