/*
 * Maps server result-code strings to named outcomes, each with a message; parse scans all
 * constants and returns null for an unknown or null value.
 */
package com.jallalor.mds.sdk.vin.bean;

public enum ResultCode {

    SUCCESS("10000", "请求成功"),
    ERROR_SERVER("53001", "服务器错误"),
    ERROR_SIGN("53002", "签名校验失败"),
    ERROR_TIME("53003", "时间戳校验失败"),
    ERROR_METHOD("53004", "错误的请求方法"),
    ERROR_PARAM("53005", "错误的请求参数"),
    ERROR_ACCESSTOKEN("53006", "错误的accesstoken"),
    ;

    private String result;
    private String message;

    ResultCode(String result, String message) {
        this.result = result;
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    /**
     * Enum constants are single shared instances, so these setters change the code or message for
     * every user of that constant, and parse then matches the new value.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static ResultCode parse(String value) {
        for (ResultCode code : ResultCode.values()) {
            if (code.getResult().equals(value)) {
                return code;
            }
        }
        return null;
    }
}
