package com.jallalor.mds.sdk.repairdata;

import com.jallalor.mds.sdk.repairdata.model.BaseBrand;

import java.util.Comparator;

/**
 * 按首字母排序："@" 排在最前，"#" 排在最后
 */

public class PinyinComparatorOperativeSkills<T extends BaseBrand> implements Comparator<T> {
    /**
     * Any sort letter of "@" wins first: comparing "@" with "#" gives -1 in either order, so the
     * comparison is not symmetric for that pair.
     */
    @Override
    public int compare(T o1, T o2) {
        // A null sort letter on o1 throws a NullPointerException here.
        if (o1.getSortLetter().equals("@")
                || o2.getSortLetter().equals("#")) {
            return -1;
        } else if (o1.getSortLetter().equals("#")
                || o2.getSortLetter().equals("@")) {
            return 1;
        } else {
            // Plain String order, so "A" sorts before "B" and upper case sorts before lower case.
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }
    }
}
