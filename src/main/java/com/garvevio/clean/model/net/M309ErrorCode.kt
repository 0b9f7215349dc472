/*
 * Declares a singleton object with no members and no state.
 */
package com.garvevio.clean.model.net

object M309ErrorCode
