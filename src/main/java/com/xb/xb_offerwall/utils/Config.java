package com.xb.xb_offerwall.utils;

/**
 * Fixed settings of the offerwall client.
 */
public class Config {
    public static final String SDK_VERSION = "1.0.0";

    /**
     * Appended to a request body before it is hashed into the SIGN header.
     */
    public static final String APPSECRET = "xb_offerwall";

    /**
     * Path of the init request under the base domain; its answer carries the landing page.
     */
    public static final String INIT_PATH = "/offerwall/v1/init";
}
