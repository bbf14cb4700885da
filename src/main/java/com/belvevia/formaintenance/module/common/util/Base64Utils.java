/*
 * Reads the file's bytes with FileKt.getBytes and encodes them as URL-safe Base64 without padding
 * or line breaks, returning null when no bytes come back.
 */
package com.belvevia.formaintenance.module.common.util;

import android.util.Base64;

import com.belvevia.formaintenance.module.common.kt.FileKt;

import java.io.File;

public class Base64Utils {

    public static String fileToBase64(File file) {
        byte[] bytesByFile = FileKt.getBytes(file);
        return bytesByFile != null ? Base64.encodeToString(bytesByFile, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE) : null;
    }

}
