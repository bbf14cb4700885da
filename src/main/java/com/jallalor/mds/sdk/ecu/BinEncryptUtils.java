/*
 * Two ways of turning protected bytes back into usable data. The first is an in-place XOR of a
 * buffer with a repeating key. The second, decryptTxtFile, reads a file's bytes and passes them to
 * decrypt, which runs AES/ECB/PKCS5Padding with a 16-character key taken from Config. Decryption
 * problems are printed and come back as a null result instead of propagating.
 */
package com.jallalor.mds.sdk.ecu;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BinEncryptUtils {

    private final static int SECRET_KEY_LEN = 50;
    // placeholder: XOR key of SECRET_KEY_LEN bytes
    private static final byte[] mSecretKey = new byte[SECRET_KEY_LEN];

    /**
     * XORs only the first byteLen bytes in place, picking key byte i % 50, so byte 52 uses key
     * byte 2; byteLen must not exceed bytes.length, and running it twice restores the input.
     */
    public static void encryption(byte[] bytes, int byteLen) {
        for (int i = 0; i < byteLen; i++) {
            bytes[i] = (byte) (bytes[i] ^ mSecretKey[i % SECRET_KEY_LEN]);
        }
    }

    public static byte[] decryptTxtFile(String path) {
        try {
            // Any exception from reading the file lands in the catch below and yields null, the
            // same result a failed decryption gives.
            byte[] fileContent = ImportDataFile.readFromFileByte(path,"");
            // 解密
            fileContent = decrypt(fileContent, Config.SECRETKEY);
            if (fileContent == null) {
                return null;
            }
            return fileContent;
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(byte[] fileContent, String keystr) throws Exception {
        try {
            if (keystr == null) {
                System.out.print("Key为空null");
                return null;
            } else if (keystr.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            } else {
                byte[] raw = keystr.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                try {
                    // doFinal throws when the key is wrong or the input length is not a multiple
                    // of 16 (for example a 17-byte file), and that is turned into null.
                    byte[] decrypted = cipher.doFinal(fileContent);
                    return decrypted;
                } catch (Exception e) {
                    System.out.println(e.toString());
                    return null;
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }
}
