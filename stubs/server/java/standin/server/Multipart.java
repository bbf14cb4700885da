/*
 * Part of the stand-in backend (test class path only): splits a multipart/form-data body into
 * text parameters; file parts are kept in the store and their parameter is set to the served URL.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Map<String, String> params, Store store) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            // Only a lowercase "boundary=" parameter is found here. MIME parameter names are
            // case-insensitive, so a Content-Type that spells it "Boundary=" yields no parameters
            // in this stub.
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                return;
            }
            readPart(body, start, next - 2, params, store); // CRLF before the next boundary
            pos = next;
        }
    }

    private static void readPart(byte[] body, int from, int to, Map<String, String> params, Store store) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(body, sep, from);
        if (headEnd < 0 || headEnd > to) {
            return;
        }
        String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
        String name = attr(head, "name");
        String fileName = attr(head, "filename");
        String mime = "application/octet-stream";
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) {
                mime = line.substring("content-type:".length()).trim();
            }
        }
        int dataStart = headEnd + sep.length;
        byte[] data = new byte[Math.max(0, to - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (name == null) {
            return;
        }
        if (fileName != null) {
            params.put(name, store.saveFile(data, mime));
        } else {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        String marker = " " + key + "=\"";
        int i = head.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = head.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int s = i + marker.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
