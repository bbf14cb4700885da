/*
 * Stand-in for the repackaged "sun.misc" Decoder.BASE64Encoder jar (not served), handing on to
 * java.util.Base64 (no line breaks, as the data: URIs its callers build need).
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        // Unlike sun.misc.BASE64Encoder, which breaks its output into lines of 76 characters, this
        // returns one unbroken line.
        return Base64.getEncoder().encodeToString(bytes);
    }
}
