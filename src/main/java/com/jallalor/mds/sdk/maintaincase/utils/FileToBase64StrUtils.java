/*
 * Reads a whole file into memory and returns it as one Base64 string with no line breaks. It
 * returns null for an empty path or when opening or reading the file fails.
 */
package com.jallalor.mds.sdk.maintaincase.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileToBase64StrUtils {

    public static String FileToBase64Str(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return  Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
