/*
 * Receives the loading signal, then the finished DTC rows, public-library flag, function ID, label
 * and menus.
 */
package com.jallalor.mds.sdk.diagnosis.dtc;

import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.List;

public interface IShowDtcView {
	void showLoading();
	void showLoadFinish(List<Object> items, boolean isPublicLibDtc, String strFunctionID, String strLabel, List<MDSMenu> listMdsMenu);
}
