/*
 * Declares an empty class, so an instance carries nothing beyond its type.
 */
package com.garvevio.clean

class RatingEvent {
}
