package com.jallalor.mds.sdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's file crypto for menu, vehicle and diagnosis files. The product's cipher is not part of
 * this tree and no decoder is written here: files are treated as not encrypted. isEncryptedFile
 * answers false, Decrypt hands the bytes back as text, EncryptAuthentication keeps the text as it
 * is, and getEncryptState reports 2 (not encrypted). Callers therefore run on data that is not
 * encrypted; encrypted vehicle software cannot be read.
 */
public class FunctionCrypto {

    public static boolean isEncryptedFile(String path) {
        return false;
    }

    public static String Decrypt(byte[] data, String key) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String EncryptAuthentication(String data, String key) {
        return data;
    }

    /** 0 decrypted, 1 cannot be diagnosed, 2 not encrypted. */
    public static int getEncryptState(String path) {
        return 2;
    }
}
