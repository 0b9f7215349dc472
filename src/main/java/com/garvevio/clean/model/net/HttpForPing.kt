/*
 * A second client with a five-second call limit instead of HttpUtil's fifteen, built on first
 * access.
 */
package com.garvevio.clean.model.net

/**
 * HttpUtil's client with a shorter time limit, for the ping upload that VpsPingBlock waits on.
 */
object HttpForPing {
    val apiManager = createApiManager(5)

    fun getHttpUtil() = this
}
