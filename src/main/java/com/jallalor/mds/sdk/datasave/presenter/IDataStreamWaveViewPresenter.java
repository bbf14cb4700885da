/*
 * Feeds a data-stream wave view: starts and stops background reads, takes decoded values, gates
 * requests with the update flag and maps value text to floats.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

public interface IDataStreamWaveViewPresenter {


    void startRunnableReadData();

    void showDataStreamData(UIShowData mUIShowData);

    void setUpdateDone(boolean bFlag);

    List<DataStreamInfo> getItemList();

    void close();

    float isValueNum(String strValue);

}
