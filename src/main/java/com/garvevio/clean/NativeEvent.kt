/*
 * Wraps a single mutable string, loaction, and has no behaviour of its own.
 */
package com.garvevio.clean

class NativeEvent(var loaction:String) {
}
