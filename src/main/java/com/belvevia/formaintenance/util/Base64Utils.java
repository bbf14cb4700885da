package com.belvevia.formaintenance.util;

import java.io.IOException;

/**
 * Images sent inline to the server (as "data:image/jpeg;base64," + the text).
 */
public class Base64Utils {

    /** The image file's bytes in Base64 (no line breaks); null when the file can't be read. */
    public static String getImageStrFromPath(String path) {
        // A read failure is logged and becomes null. Callers must check for null before adding the
        // data: prefix.
        try {
            return CommonUtils.encodeBase64File(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
