// Stand-in for the VPN engine library (not served by any registry; no tunnel is built here).
package com.cleanfast.ikev2;

public class Ikev2 {
    public static final String TYPE = "ikev2";
}
