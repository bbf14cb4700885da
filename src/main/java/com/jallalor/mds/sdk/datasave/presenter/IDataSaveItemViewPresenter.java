/*
 * Supplies a save dialog with date and time text, the name saved for each data type, the header
 * data for DTC and frozen-frame files, and the frozen-frame name.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DiagnosisHeaderBean;
import com.jallalor.mds.sdk.datasave.model.SaveNameModel;

public interface IDataSaveItemViewPresenter {
    public String getDate();

    public String getTime();

    public String getTimeInner();

    //获取当前存储的数据
    public SaveNameModel getNameForType(int type);

    //设置当前选择的名字
    public void setNameForType(int type, String name);

    //获取DTC/冻结帧 的 头部文件数据
    public DiagnosisHeaderBean getDiagHeaderBean();

    public SaveNameModel getNameFrozenOriginal();
}
