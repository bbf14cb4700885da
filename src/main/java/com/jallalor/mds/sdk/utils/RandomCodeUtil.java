/*
 * Builds a 16-character string by drawing each character independently from a 62-symbol
 * alphanumeric alphabet with one shared SecureRandom, so characters may repeat.
 */
package com.jallalor.mds.sdk.utils;

import java.security.SecureRandom;

/**
 * Random strings for request signing (ranstr / randomStr).
 */
public class RandomCodeUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomCode() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // nextInt(62) gives 0 to 61, which is always a valid index into CHARS.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
