package com.belvevia.formaintenance.constant;

/**
 * 描述：返回值code.
 * <p/>
 */
public class ResultCode {

    /**接口请求成功*/
    public static final String SUCCESS = "10000";
    //服务器内部错误
    public static final String SERVER_ERROR = "53001";
    //签名错误或者签名缺失
    public static final String INVALID_SIGN = "53002";
    //时间戳错误或者时间戳缺失
    public static final String INVALID_TIMESTAMP = "53003";
    //请求接口不存在或者请求方式错误
    public static final String INVALID_METHOD = "53004";
    //请求参数错误或者缺失
    public static final String INVALID_PARAMTER = "53005";
    /**无效的会话*/
    public static final String INVALID_ACCESSTOKEN = "53006";
    /**接口验证错误*/
    public static final String INVALID_AUTHCODE = "53007";
    /**接口黑名单错误*/
    public static final String FALLBACK = "53008";

    /**没有数据,接口请求成功*/
    public static final String NO_CONTENT = "24001";

}
