/*
 * Callback through which the function list presenter shows the built menus.
 */
package com.jallalor.mds.sdk.diagnosis.functionlist;

import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.List;

public interface IFunctionListView {
    void showFunctionList(List<MDSMenu> functionList);
}
