/*
 * Orders BrandKindSortModel items by getSortLetters, with "@" before everything, "#" after
 * everything, and other letters in String order.
 */
package com.belvevia.formaintenance.core;

import com.belvevia.formaintenance.model.BrandKindSortModel;

import java.util.Comparator;

public class BKindPinyinComparator implements Comparator<BrandKindSortModel> {

	@Override
	public int compare(BrandKindSortModel o1, BrandKindSortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
