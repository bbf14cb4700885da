/*
 * Orders BaseBrand items by sort letter, putting "@" before everything and "#" after everything,
 * with other letters in String natural order.
 */
package com.jallalor.mds.sdk.repairdata;

import com.jallalor.mds.sdk.repairdata.model.BaseBrand;

import java.util.Comparator;

/**
 * 按首字母排序："@" 排在最前，"#" 排在最后
 */

public class PinyinComparatorOperativeSkills<T extends BaseBrand> implements Comparator<T> {
    /**
     * "@" sorts first and "#" last; equal sort letters compare as equal.
     */
    @Override
    public int compare(T o1, T o2) {
        // Equality is checked first, so two "@" entries or two "#" entries compare as 0 instead of
        // -1 or 1; a null sort letter on o1 throws NullPointerException here.
        if (o1.getSortLetter().equals(o2.getSortLetter())) {
            return 0;
        } else if (o1.getSortLetter().equals("@")
                || o2.getSortLetter().equals("#")) {
            return -1;
        } else if (o1.getSortLetter().equals("#")
                || o2.getSortLetter().equals("@")) {
            return 1;
        } else {
            // For example, "A" against "B" gives a negative result, so "@", "A", "B", "#" is the
            // sorted order.
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }
    }
}
