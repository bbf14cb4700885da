package com.belvevia.formaintenance.core;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into pinyin (no tones, no spaces), so brand names can be sorted and
 * indexed by their first letter. Latin letters and digits pass through unchanged.
 */
public class CharacterParser {

    private static CharacterParser instance;

    /**
     * "Han-Latin" gives toned pinyin with spaces, such as "dà zhòng". "Latin-ASCII" then drops the
     * tone marks, giving "da zhong".
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of chs, for example "大众" gives "dazhong"; null gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        // Removes the spaces between syllables, so "da zhong" becomes "dazhong".
        return transliterator.transliterate(chs).replaceAll("\\s+", "");
    }
}
