/*
 * Computes MD5 digests of a file path, a File or a byte array, either as raw bytes or as hex
 * through HexUtils. It also compares two digests. The file and path variants print the stack trace
 * on failure and return null instead of throwing.
 */
package com.jallalor.mds.sdk.vin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static final String ALGORITHM = "MD5";

    /**
     * Any exception, including a missing file, gives null.
     */
    public static byte[] getMd5(String path) {
        try {
            return getMd5(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams the file through a DigestInputStream in 256 KiB chunks. Each read updates the digest
     * as a side effect, so the empty loop body is enough, and the loop stops at end of stream. The
     * streams are closed in finally on both success and failure. The result is 16 bytes, or null
     * on any error.
     */
    public static byte[] getMd5(File file) {
        FileInputStream inputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            digestInputStream = new DigestInputStream(inputStream, messageDigest);
            byte[] buffer = new byte[256 * 1024];
            while (digestInputStream.read(buffer) > 0)
                ;
            messageDigest = digestInputStream.getMessageDigest();
            return messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Digests the whole array at once and returns 16 bytes. It returns null only if the MD5
     * algorithm is unavailable.
     */
    public static byte[] getMd5(byte[] bytes) {
        byte[] result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMd5Hex(byte[] bytes) {
        byte[] md5 = getMd5(bytes);
        return HexUtils.toHex(md5);
    }

    public static String getMd5Hex(File d) {
        byte[] md5 = getMd5(d);
        return HexUtils.toHex(md5);
    }

    public static String getMd5Hex(String path) {
        byte[] md5 = getMd5(path);
        return HexUtils.toHex(md5);
    }

    /**
     * Only the first 16 bytes are compared, which is the MD5 length. Null arrays and arrays
     * shorter than 16 are never equal, and longer arrays match when their first 16 bytes match.
     */
    public static boolean compare(byte[] a, byte[] b) {
        if (a == null || b == null || a.length < 16 || b.length < 16)
            return false;

        for (int i = 0, count = 16; i < count; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

}
