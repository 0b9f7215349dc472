/*
 * Marker type for screens that presenters attach to; it declares no methods.
 */
package com.garvevio.clean.base;

public interface BaseView {
}
