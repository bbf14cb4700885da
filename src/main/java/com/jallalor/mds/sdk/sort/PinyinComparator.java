/*
 * Orders menus by sort letter: equal letters tie, "@" sorts before any other letter, "#" sorts
 * after any other letter, and the rest compare as plain strings.
 */
package com.jallalor.mds.sdk.sort;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.Comparator;

public class PinyinComparator implements Comparator<VehicleMenu> {

	@Override
	public int compare(VehicleMenu o1, VehicleMenu o2) {
		if (o1.getSortLetter().equals(o2.getSortLetter())) {
			return 0;
		} else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
			return -1;
		} else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetter().compareTo(o2.getSortLetter());
		}
	}

}
