package com.garvevio.clean

import com.garvevio.clean.view.adapter.vpn.VpsNode

/** A named event carrying the chosen server node. */
class AnyEvent(val name: String, val messgae: VpsNode?)
