/*
 * Helpers for letter-indexed lists: they stamp each item with an uppercase initial taken from
 * CharacterParser's pinyin, order menus by permission, and build the letter sidebar from the
 * collected sort letters. Items whose pinyin is empty or does not begin with A–Z get "#", which
 * PinyinComparator places last.
 */
package com.jallalor.mds.sdk.sort;

import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

	/**
	 *  获取字母排序的集合
	 * @return 排序好的集合
	 */
	public static List<VehicleData> getSortBrandList(List<VehicleData> list) {
		CharacterParser characterParser = CharacterParser.getInstance();
		for (int i = 0; i < list.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getVehicleBrand());
			if(!"".equals(pinyin)){
				// If getSelling returned "baoma", the letter is "B"; a pinyin starting with a
				// digit, such as "3er", gets "#". The list is changed in place and the same list
				// is returned.
				String sortString = pinyin.trim().substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					list.get(i).setSortLetter(sortString.toUpperCase());
				} else {
					list.get(i).setSortLetter("#");
				}
			}else {
				list.get(i).setSortLetter("#");
			}
		}
		return list;
	}

	public static List<VehicleMenu> getSortBrandListOri(List<VehicleMenu> list) {
		CharacterParser characterParser = CharacterParser.getInstance();
		for (int i = 0; i < list.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getCaption());
			if(!"".equals(pinyin)){
				// Unlike the brand variant, the pinyin is not trimmed here, so a leading space
				// yields "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					list.get(i).setSortLetter(sortString.toUpperCase());
				} else {
					list.get(i).setSortLetter("#");
				}
			}else {
				list.get(i).setSortLetter("#");
			}
		}
		return list;
	}

	/**
	 * 把有权限的车辆排在前面，无权限的车辆排后面
	 * @param list 排序前的集合
	 * @return 排序好的集合
	 */
	public static List<VehicleMenu> SortBrandList(List<VehicleMenu> list) {
		// 根据设置权限，进行排序
		Collections.sort(list, new Comparator<VehicleMenu>() {
			@Override
			public int compare(VehicleMenu lhs, VehicleMenu rhs) {
				boolean disable = lhs.isHavePermission();
				boolean disable1 = rhs.isHavePermission();
				// XOR is true only when exactly one side has permission; Collections.sort is
				// stable, so items within each group keep their prior order.
				if (disable ^ disable1) { // if two values are not equal
					// 有权限的在前
					return disable ? -1 : 1;
				}else {
					return 0;
				}

			}
		});
		return list;
	}

	public static String[] getLetterSideBar(List<String> sortLetterList) {
		if (sortLetterList == null) {
			return new String[0];
		}
		String[] letterArray;
		List<String> letterList = new ArrayList<>();
		for (int i = 0; i < sortLetterList.size(); i++) {
			// A letter is appended only after it has been compared with the last stored letter
			// without a match, so each letter is kept once, in first-seen order.
			if (letterList.size() != 0) {
				for (int j = 0; j < letterList.size(); j++) {
					if (sortLetterList.get(i).equals(letterList.get(j))) {
						break;
					} else {
						if (j == letterList.size() - 1) {
							letterList.add(sortLetterList.get(i));
							break;
						}
					}
				}
			} else {
				letterList.add(sortLetterList.get(i));
			}
		}
		if (letterList == null || letterList.size() == 0) {
			letterArray = new String[]{"#"};
			return letterArray;
		}
		// For input ["C","A","C"], the unique letters [C, A] sort to [A, C] and the result is
		// ["#","A","C"]; an empty input gives just ["#"].
		Collections.sort(letterList);
		List<String> sideLetterList = new ArrayList<>();
		sideLetterList.add("#");
		sideLetterList.addAll(letterList);
		letterArray = new String[sideLetterList.size()];
		sideLetterList.toArray(letterArray);
		return letterArray;
	}

}
