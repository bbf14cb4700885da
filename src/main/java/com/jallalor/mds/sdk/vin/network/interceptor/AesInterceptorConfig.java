/*
 * Static format strings for the HMAC key, AES password and salt; CommonParamInterceptor fills the
 * HMAC one with ranstr and timestamp.
 */
package com.jallalor.mds.sdk.vin.network.interceptor;

public class AesInterceptorConfig {
    /**
     * 加密数据所需参数--使用固定值
     */
    public static String AES_PARAMETER = "AES_PARAMETER_PLACEHOLDER";

    public static String HMAC_MD5_KEY = "HMAC_KEY_PLACEHOLDER^%s@%s";// 占位符 第1个：ranstr；第2个：timestamp

    public static String AES_PWD = "AES_PWD_PLACEHOLDER^%s@%s";// 第1个：设备sn码；第2个：timestamp；


    public static String AES_SALT = "AES_SALT_PLACEHOLDER^%s";// 第1个：randStr
}
