package com.jallalor.mds.sdk.utils;

import com.jallalor.mds.sdk.common.Config;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's file crypto for menu, vehicle and diagnosis files, without a cipher: files are
 * treated as not encrypted. isEncryptedFile answers false, Decrypt hands the bytes back as text,
 * EncryptAuthentication keeps the text as it is. getEncryptState reports a region or brand
 * folder that comes with a vehicle-number file as encrypted and, its key never being available,
 * as "cannot be diagnosed" (1); other folders as not encrypted (2). Callers therefore run on
 * data that is not encrypted; encrypted vehicle software cannot be read.
 */
public class FunctionCrypto {

    public static boolean isEncryptedFile(String path) {
        return false;
    }

    public static String Decrypt(byte[] data, String key) {
        // Decoded as UTF-8 with the key unused; null data gives null.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String EncryptAuthentication(String data, String key) {
        return data;
    }

    /** 0 decrypted, 1 cannot be diagnosed, 2 not encrypted. */
    public static int getEncryptState(String path) {
        // With the status switch off, every folder reports 2, whatever it holds.
        if (!Config.JUDEGMENT_SECRET_STATUS_ON || !MapVehicleAnalysis.isDiagnosisEncrypt(path)) {
            return 2;
        }
        // 0 needs a non-empty key, and getDiagnosisDecrypt as shown always returns "", so
        // encrypted folders give 1.
        String key = MapVehicleAnalysis.getDiagnosisDecrypt(null, MapVehicleAnalysis.getDiagnosisEncrypt(path));
        return key == null || key.isEmpty() ? 1 : 0;
    }
}
