package com.jallalor.mds.sdk.okhttp.exception;

/**
 * An HTTP failure (404 or a server error) of a download.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    /**
     * Builds a new instance on each call, so its stack trace starts here.
     */
    public static HttpException NET_ERROR() {
        return new HttpException("network error");
    }
}
