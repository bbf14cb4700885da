/*
 * Treats both a null list and a list of size zero as empty.
 */
package com.jallalor.mds.sdk.maintaincase.utils;

import java.util.List;

public class ListUtils {
	public static boolean isEmpty(List list){
		if(list == null){
			return true;
		}
		return list.size() == 0;
	}
}
