/*
 * Holds the production and test server base addresses as constants.
 */
package com.garvevio.clean.model.api;

public interface ApiPath {
    String BASE_URL = "https://api.app-service.example";

    String TEST_URL = "http://203.0.113.10:11000";

}
