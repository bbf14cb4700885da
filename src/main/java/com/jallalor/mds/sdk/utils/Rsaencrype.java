package com.jallalor.mds.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the protocol library shipped with vehicle software to its place, without RSA decoding:
 * the bytes are taken as not encrypted and written as they are.
 */
public class Rsaencrype {

    /**
     * key is not used. Parent folders are created and an existing file is overwritten; null input
     * or a write error gives false.
     */
    public static boolean DecryptFile(String key, String outPath, byte[] data) {
        if (data == null || outPath == null) {
            return false;
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
