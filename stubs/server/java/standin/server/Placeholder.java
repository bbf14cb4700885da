/*
 * Part of the stand-in backend (test class path only): the image served for brand logos
 * (an 8x8 plain grey-blue PNG).
 */
package standin.server;

import java.util.Base64;

final class Placeholder {
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOYsGADVsQwtCQA23p4AdmptFwAAAAASUVORK5CYII=");

    private Placeholder() {
    }
}
