package com.belvevia.formaintenance.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files shipped in the app's assets (the province/city list of the address pickers).
 */
public class AssetsUtils {

    /**
     * The whole asset as UTF-8 text.
     */
    public static String readText(Context context, String fileName) throws IOException {
        // The stream is closed even when a read throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end and may fill only part of buf, so only n bytes are
            // copied.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding waits until all bytes are in, so a UTF-8 character split across two
            // 4096-byte reads stays whole.
            return out.toString("UTF-8");
        }
    }
}
