/*
 * Builds random strings of a given length from an alphanumeric alphabet or a digits-only alphabet,
 * using a new java.util.Random on each call.
 */
package com.jallalor.mds.sdk.vin;

import java.util.Random;

public class RandomUtils {
    public static final String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final String baseNum = "0123456789";

    /**
     * Each character is picked uniformly from the 62 characters of base. A length of zero or less
     * gives an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int randOm = random.nextInt(base.length());
            stringBuffer.append(base.charAt(randOm));
        }
        return stringBuffer.toString();
    }

    /**
     * Digits only, and leading zeros are possible, so callers should keep the result as text.
     */
    public static String randomNum(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int randOm = random.nextInt(baseNum.length());
            stringBuffer.append(baseNum.charAt(randOm));
        }
        return stringBuffer.toString();
    }


}
