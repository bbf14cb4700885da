/*
 * Encrypts strings with AES into a URL-safe token, and decrypts such tokens. Each call builds the
 * key from fixed prefix and suffix around four random letters, and hides those letters in the
 * Base64 ciphertext just before its first digit. The ciphertext is then made URL-safe. decryptData
 * reverses this: it restores the Base64 alphabet and padding, finds the first digit, and takes the
 * four characters before it as the key letters.
 */
package com.belvevia.formaintenance.util;

import android.util.Log;

import com.belvevia.formaintenance.util.encrypt.AESUtils;

import java.util.Random;

public class EncryptionMode {
    //aes key数据前缀与后缀拼接位置
    private static final String KEY_PRE = "BargTBJ";
    private static final String KEY_END = "JmjfD";
    /**
     * The alphabet is letters only, so the inserted letters never contain a digit, and
     * decryptData's digit search lands right after them.
     */
    public static final String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * AES加密数据
     *
     * @param originalData 原始数据
     * @return 加密数据
     */
    public String encryptData(String originalData) {
        try {
            // The two spaces are removed again by the trim in decryptData, which also strips any
            // whitespace the caller's data had at its ends.
            originalData = originalData + "  ";
            //随机4位 string
            String randomNum = randomString(4);
            //AES Key
            String key = KEY_PRE + randomNum + KEY_END;
            AESUtils aesUtils = new AESUtils();
            Log.d("TAG", "###encode 之前:data:" + originalData);
            String encryptData = aesUtils.encryptToBase64(originalData, key);
            String withRandomNum = insertRandStr(encryptData, randomNum);
            Log.d("TAG", "###encode:" + encryptData);
            // Example: Base64 "ab3Cdw==" with letters "QxYz" becomes "abQxYz3Cdw==", then
            // "abQxYz3Cdw" once the padding is dropped.
            encryptData = withRandomNum.replace("\n", "").replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "");
            Log.d("TAG", "###encode: 转义之后data:" + encryptData);

            decryptData(encryptData);
            return encryptData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * AES解析数据
     *
     * @param encodeUrl 加密后URL参数
     * @return 解密数据
     */
    public String decryptData(String encodeUrl) {
        try {
            encodeUrl = encodeUrl.replaceAll("-", "\\+").replaceAll("_", "/");
            // The four inserted letters leave the length mod 4 unchanged, so this restores the
            // dropped padding: "abQxYz3Cdw" (10) becomes "abQxYz3Cdw==".
            while (encodeUrl.length() % 4 != 0) {
                encodeUrl = encodeUrl + "=";
            }
            // In the example the first digit is at 6, giving letters "QxYz" and data "ab" +
            // "3Cdw==".
            int firstNumberPosition = getFirstNumberPosition(encodeUrl);
            if (firstNumberPosition < 0) {
                // With no digit, encryptData put the letters at the front, so they are the first
                // four characters.
                firstNumberPosition = 4;
            }
            // After insertion any digit is at index 4 or later. A shorter or foreign input can
            // throw here and yield null.
            String preString = encodeUrl.substring(0, firstNumberPosition - 4);
            //随机4位
            String randomNum = encodeUrl.substring(firstNumberPosition - 4, firstNumberPosition);
            String postString = encodeUrl.substring(firstNumberPosition);
            String encryptData = preString + postString;
            //AES Key
            String key = KEY_PRE + randomNum + KEY_END;
            Log.d("TAG", "###decode 之前:data:" + encryptData);
            String singData = AESUtils.decryptFromBase64(encryptData, key);
            Log.d("TAG", "###decode:" + singData);
            // AESUtils may return null, which is passed through without trimming.
            return singData != null ? singData.trim() : singData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public String decryptData2(){
        try {
            AESUtils aesUtils = new AESUtils();
            String xxxx = "4r3NQBIgqo5uiLm6VuEr4p/rwS2KSu8DwEjbSZtwBlWh1NAQKM6TN8ucZMc7Ig6uGl8KSZY5vLR8O2HhXZQvjpsecQV1urQPFImo6Fl5H6Y=";
            //AES Key
            String key = KEY_PRE + "ABCD" + KEY_END;
            Log.d("TAG", "###decode 之前:data:" + xxxx + "  key:" + key);
            String singData = AESUtils.decryptFromBase64(xxxx, key);
            Log.d("TAG", "###decode:" + singData);
            return singData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成指定位数字符串
     *
     * @param n 生成字符串的位数
     * @return 返回生成的固定位数字符串
     */
    public String randomString(int n) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < n; i++) {
            // The bound is 52, so each letter is equally likely.
            int a = random.nextInt(base.length());
            sb.append(base.charAt(a));
        }
        return sb.toString();
    }

    /**
     * 获取第一个数字的位置
     *
     * @param content
     * @return 没有数字时返回 -1
     */
    public static int getFirstNumberPosition(String content) {
        if (content == null || "".equals(content)) {
            return -1;
        }

        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) >= '0' && content.charAt(i) <= '9') {
                return i;
            }
        }
        return -1;
    }

    public static String insertRandStr(String des, String noncestr) {
        StringBuilder stringBuilder = new StringBuilder(des);
        int i = getFirstNumberPosition(des);
        // The insertion goes before the first digit, or at index 0 when the ciphertext has no
        // digit.
        if (i >= 0) {
            stringBuilder.insert(i, noncestr);
        } else {
            stringBuilder.insert(0, noncestr);
        }
        return stringBuilder.toString();
    }
}
