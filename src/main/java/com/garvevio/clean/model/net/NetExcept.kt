/*
 * An IOException carrying a numeric code and message; M309Interceptor turns it into a response.
 */
package com.garvevio.clean.model.net

import java.io.IOException

class NetExcept(var code :Int,var mes: String): IOException()
