/*
 * Mutable static base addresses for the platform and token services; the token address starts
 * equal to its default.
 */
package com.jallalor.mds.sdk.vin.network.interceptor;

public class VinServerConfig {
    public static String URL = "http://ds-platform.example/v1";

    public static String DEBUG_APPLY_TOKEN_PARSE_URL_DEFAULT = "http://access-platform.example/api/v1/service";

    public static String DEBUG_APPLY_TOKEN_PARSE_URL = DEBUG_APPLY_TOKEN_PARSE_URL_DEFAULT;
}
