package com.jallalor.mds.sdk.okhttp.request;

/**
 * Envelope of the SDK's server answers: "resultcode" (old serviceno calls, "0000" = success),
 * "result" (ims.* methods, "10000" = success, "24002" = token expired) and "message".
 */
public class BaseHttpRespond {
    /** result of an expired or invalid guid */
    public static final String RESULT_TOKEN_ERROR = "24002";

    /**
     * Gson fills these by field name, so renaming one stops the matching JSON key from being read.
     */
    private String resultcode;
    private String result;
    private String message;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * OkHttpRequest compares this with RESULT_TOKEN_ERROR to route an answer to onTokenError.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
