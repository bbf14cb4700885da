/*
 * Applies an operate code to a single path or to the entries flagged in chosenArray, and exposes
 * the server menu list and the next id.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;

import java.util.List;

public interface IDataSaveShowOperate extends IDataSaveShowOperateAuto {

    public void dataOperate(String path, boolean isDirOrFile, int operate);

    public void dataOperate(boolean[] chosenArray, List<DataSaveMenu> mDataMenuList, int operate);

    public List<DataSaveMenu> getServiceMenuList();

    public int getNextId();
}
