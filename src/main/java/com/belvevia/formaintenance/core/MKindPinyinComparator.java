/*
 * Orders CascadeGetYearBrand items by getSortLetters, putting "@" before everything, "#" after
 * everything, and other letters in String order.
 */
package com.belvevia.formaintenance.core;

import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand;

import java.util.Comparator;

public class MKindPinyinComparator implements Comparator<CascadeGetYearBrand> {

	@Override
	public int compare(CascadeGetYearBrand o1, CascadeGetYearBrand o2) {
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
