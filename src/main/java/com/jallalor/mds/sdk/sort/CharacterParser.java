package com.jallalor.mds.sdk.sort;

import android.os.Build;

import java.util.Comparator;
import java.util.Locale;

/**
 * Turns Chinese text into the initials of its pinyin, for sorting brands by letter: each Chinese
 * character becomes the upper-case initial of its reading, found by where the character falls in
 * the Chinese (pinyin) collation order between the first characters of each initial; other
 * characters are kept.
 */
public class CharacterParser {
    /** The first character (in pinyin order) of each initial below. */
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    /**
     * One initial per boundary character at the same index, so both strings stay 23 long. There is
     * no I, U or V because no pinyin initial starts with them.
     */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static CharacterParser sInstance;
    /** Android's ICU collator (java.text's is ICU-backed on older devices too). */
    private final Comparator<Object> mCollator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? android.icu.text.Collator.getInstance(Locale.CHINA)
            : java.text.Collator.getInstance(Locale.CHINA);

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            // null gives an empty string; otherwise the output has one char per input char.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            sb.append(isChinese(c) ? initialOf(c) : c);
        }
        return sb.toString();
    }

    private static boolean isChinese(char c) {
        // A surrogate half is not HAN, so a character outside the basic plane passes through
        // unchanged.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private char initialOf(char c) {
        String s = String.valueOf(c);
        char initial = '#';
        for (int i = 0; i < BOUNDARIES.length(); i++) {
            // The last boundary at or before c wins; the loop stops at the first one after it.
            // Example: a character sorting between 八 and 嚓 gets B. One before 阿 keeps '#'.
            if (mCollator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                initial = INITIALS.charAt(i);
            } else {
                break;
            }
        }
        return initial;
    }
}
