/*
 * Int codes for the kinds of entry in a case detail: 1 to 5 for top-level parts and 10 to 13 for
 * kinds of inner image. The two ranges do not overlap, so one int field can hold either kind.
 */
package com.jallalor.mds.sdk.maintaincase.constants;

public class DetailConstant {

    public static final int DETAIL_TYPE_TITLE = 1;
    public static final int DETAIL_TYPE_CONTENT = 2;
    public static final int DETAIL_TYPE_IMAGE = 3;
    public static final int DETAIL_TYPE_TXT = 4;
    public static final int DETAIL_TYPE_PDF = 5;

    public static final int DETAIL_TYPE_INNER_IMAGE_DIAGNOSIS = 10;
    public static final int DETAIL_TYPE_INNER_IMAGE_REASON = 11;
    public static final int DETAIL_TYPE_INNER_IMAGE_RESOLVE = 12;
    public static final int DETAIL_TYPE_INNER_IMAGE_OTHER = 13;

}
