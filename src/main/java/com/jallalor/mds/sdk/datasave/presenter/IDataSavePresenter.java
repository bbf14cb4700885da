/*
 * Backs the floating save button: whether it shows, which items it offers and what a click does,
 * plus the login check and the current operate and show types.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.DataSaveType;

import java.util.LinkedList;

public interface IDataSavePresenter extends DataSaveType{

    void floatButtonClickItem(int item);

    //判断是否登录
    boolean checkLogin();

    boolean isShowFloatButton();

    LinkedList<Integer> getFloatButtonShowContentItem();

    int getOperateType();

    int getShowTypeClass();

}
