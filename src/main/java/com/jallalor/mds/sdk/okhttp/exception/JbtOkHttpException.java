/*
 * Download failure type with fixed messages; each factory returns a fresh exception, so each one
 * carries its own stack trace.
 */
package com.jallalor.mds.sdk.okhttp.exception;

/**
 * Failures of a download task.
 */
public class JbtOkHttpException extends Exception {

    /**
     * Any other failure can be made with its own message.
     */
    public JbtOkHttpException(String message) {
        super(message);
    }

    public static JbtOkHttpException RESPONSE_ILLEGAL() {
        return new JbtOkHttpException("response is illegal");
    }

    public static JbtOkHttpException UNZIP_FAILED() {
        return new JbtOkHttpException("unzip failed");
    }

    public static JbtOkHttpException BREAKPOINT_EXPIRED() {
        return new JbtOkHttpException("breakpoint file has expired");
    }

    public static JbtOkHttpException STORAGE_EXCEPTION() {
        return new JbtOkHttpException("storage is not available");
    }
}
