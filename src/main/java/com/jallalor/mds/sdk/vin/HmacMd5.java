/*
 * Computes an HMAC-MD5 of a UTF-8 string under a UTF-8 key through the JCA Mac API. The 16-byte
 * result is returned as 32 lowercase hex characters via HexUtils.toHex, or null if any step
 * throws.
 */
package com.jallalor.mds.sdk.vin;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacMD5算法
 *
 */
public class HmacMd5 {
    /**
     * 定义加密字符编码
     */
    public static final String CHARSET = "UTF-8";
    public static final String ALGORITHM = "HmacMD5";

    /**
     * 转换成Hash值
     *
     * @param hmacKey
     * @param data
     * @return
     */
    public static String encode(String hmacKey, String data) {
        try {
            SecretKeySpec secret = new SecretKeySpec(hmacKey.getBytes(CHARSET), ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(secret);
            byte[] hashBytes = mac.doFinal(data.getBytes(CHARSET));
            return HexUtils.toHex(hashBytes).toLowerCase();
        } catch (Exception e) {
            // Failures are only printed, so callers must treat null as an error.
            e.printStackTrace();
        }
        return null;
    }

}
