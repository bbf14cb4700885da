/*
 * Supplies the log tag used for analytics logging by extending BaseLogger; the tag is decoded once
 * when the class loads and every getCommonTag call returns that same string.
 */
package cn.jiguang.analytics.android.log;

import cn.jiguang.api.BaseLogger;

public final class AnalyticsLogger extends BaseLogger {
    private static final String commonTag;

    // the tag is stored XOR-encoded with a five-value rolling key
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                case 3:
                    key = 26;
                    break;
                default:
                    key = 87;
                    break;
            }
            // XOR with the same key undoes itself, so each character is restored in place; the key
            // repeats every five positions, so position 7 uses the same key as position 2.
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        // intern() returns the pooled canonical String instance for this text.
        commonTag = new String(chars).intern();
    }

    @Override
    public final String getCommonTag() {
        return commonTag;
    }
}
