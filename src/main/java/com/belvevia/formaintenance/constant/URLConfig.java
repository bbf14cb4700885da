/*
 * Base addresses for the app's servers. Most end with a slash so a path appends directly;
 * HOST_CHECK_REPORT ends in an open sn parameter instead.
 */
package com.belvevia.formaintenance.constant;

public class URLConfig {

    //--------正式----------//
    /**
     * 报告H5链接
     */
    public static final String HOST_CHECK_REPORT = "http://share.vendorcloud.example/report/h5?sn=";
    /**
     * 主服务器地址
     */
    public static final String HOST_IMS = "http://ims.vendor.example/";

    public static final String HOST_BID = "http://api.vendor.example/";


    //-------正式-----------------
    public static final String Host_V4="http://api-grab.vendor.example/";

    public static final String HOST_SHARE = "http://share1.vendorcloud.example/";

    /**
     * Ends in an open guid parameter, so the identifier is appended with no separator.
     */
    public static final String HOST_WALLET = "http://personal.vendormall.example/account?guid=";

    public static final String HOST_USER_AGREEMENT = "http://ims.vendor.example/download/static/grab/";

}
