package com.jallalor.mds.sdk.sort;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into pinyin (without tones or spaces), for sorting brands by letter.
 */
public class CharacterParser {
    private static CharacterParser sInstance;
    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return mTransliterator.transliterate(chs).replace(" ", "").toLowerCase();
    }
}
