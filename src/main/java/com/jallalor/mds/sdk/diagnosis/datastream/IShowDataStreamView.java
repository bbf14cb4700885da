/*
 * View contract for live stream display: it shows grouped lists, updates single values, reports
 * top and bottom indices and exposes a data-save view.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import com.jallalor.mds.sdk.datasave.views.IDataSaveViewForDiagnosis;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.GroupInfo;

import java.util.List;

public interface IShowDataStreamView
{
    void showDataStreamList(List<GroupInfo> groupInfos);
    void updateView(DataStreamInfo streamInfo);
    int getTopIndex();
    int getBottomIndex();
    IDataSaveViewForDiagnosis getDataSaveViewForDiagnosis();
}
