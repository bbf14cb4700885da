/*
 * String result codes that are compared against the result of service responses; the presenter
 * treats only SUCCESS as success and sends a response with any other code to the view's
 * onComplete.
 */
package com.jallalor.mds.sdk.remote.model;

public class ResultCode {

    /**
     * The codes are compared with equals, so a response's result must match this text exactly; a
     * numeric form of the same value would not match.
     */
    public static final String SUCCESS = "10000";
    public static final String NO_CONTENT = "24001";
    public static final String GUID_EXPIRED = "24002";
    public static final String NO_INFORMATION = "24003";
    public static final String NO_LAST_EDIT = "24004";

    /**
     * The 530xx codes follow the 240xx ones; the presenter checks none of them by name, so each
     * one reaches onComplete.
     */
    public static final String SERVER_ERROR = "53001";
    public static final String INVALID_SIGN = "53002";
    public static final String INVALID_TIMESTAMP = "53003";
    public static final String INVALID_METHOD = "53004";
    public static final String INVALID_PARAMTER = "53005";
    public static final String INVALID_ACCESSTOKEN = "53006";
    public static final String INVALID_AUTHCODE = "53007";
    public static final String FALLBACK = "53008";
    public static final String DISCARD_API = "53009";
    public static final String INVALID_MODELNUM = "53010";
    public static final String TIMES_OVER = "53011";
    public static final String TOO_OFTEN = "53012";
    public static final String NOT_MATCH = "53013";
    public static final String NOT_VALID = "53014";
    public static final String TEL_FORMAT_ERROR = "53015";
    public static final String USED = "53016";
    public static final String INVALID_VEHICLENUM = "53017";
    public static final String INVALID_VEHICLEYEAR = "53018";
}
