/*
 * Encrypts and decrypts strings with AES in ECB mode. The ByDefault methods first turn a password
 * into key bytes through the held PBKDF2SHA1Provider and then call the Base64 pair. Cipher
 * failures are printed and returned as null instead of thrown, while a failure to derive a key is
 * thrown as IllegalStateException.
 */
package com.jallalor.mds.sdk.vin;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the VIN platform's encrypted request fields and the cached scan reports: AES/ECB/PKCS5
 * with a 128-bit key derived by PBKDF2-HMAC-SHA1 (the "Default" methods derive it from a password
 * with the provider's settings), text in UTF-8, cipher text in Base64 without line breaks.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * keyOf writes the password into this same provider before each derivation, so a salt set on
     * it through setKeyProvider stays in effect for every ByDefault call.
     */
    private PBKDF2SHA1Provider mKeyProvider = new PBKDF2SHA1Provider();

    public void setKeyProvider(PBKDF2SHA1Provider keyProvider) {
        mKeyProvider = keyProvider;
    }

    public String encryptToBase64(String data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES accepts only 16-, 24- or 32-byte keys; any other length raises
            // InvalidKeyException, which is caught and gives null. A null data throws
            // NullPointerException, which is not caught.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decryptFromBase64(String data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Malformed Base64 throws IllegalArgumentException, and a wrong key or damaged cipher
            // text fails the padding check with BadPaddingException; both are caught and give
            // null.
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String encryptFromBase64ByDefault(String data, String pwd) {
        return encryptToBase64(data, keyOf(pwd));
    }

    public String decryptFromBase64ByDefault(String data, String pwd) {
        return decryptFromBase64(data, keyOf(pwd));
    }

    private byte[] keyOf(String pwd) {
        mKeyProvider.setPwd(pwd);
        return mKeyProvider.generateKey();
    }

    /** Derives a 128-bit key from a password and a salt with PBKDF2-HMAC-SHA1. */
    public static class PBKDF2SHA1Provider {
        private static final int ITERATIONS = 1000;
        private static final int KEY_BITS = 128;
        private String pwd = "";
        private String salt = "";

        public void setPwd(String pwd) {
            this.pwd = pwd == null ? "" : pwd;
        }

        public void setSalt(String salt) {
            this.salt = salt == null ? "" : salt;
        }

        public byte[] generateKey() {
            try {
                SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                // An empty salt is replaced by one zero byte because PBEKeySpec rejects an empty
                // salt array.
                byte[] saltBytes = salt.isEmpty() ? new byte[1] : salt.getBytes(StandardCharsets.UTF_8);
                PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), saltBytes, ITERATIONS, KEY_BITS);
                // 1000 iterations and 128 bits give a 16-byte key, which makes encryptToBase64 use
                // AES-128.
                return factory.generateSecret(spec).getEncoded();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
