/*
 * Immutable message holding one int page index, read back through getType().
 */
package com.garvevio.clean;

/** Asks the page with this index to run its job. */
public class RouteEvent {
    private final int type;

    public RouteEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
