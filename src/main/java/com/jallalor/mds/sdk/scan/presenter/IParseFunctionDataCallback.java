/*
 * Receives parsed diagnostic results: errors, progress counts, and one success method per kind of
 * data, from data streams and version info to ECU info, fault codes and freeze frames.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DataInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;

import java.util.List;

/**
 * 解析功能的数据
 */
public interface IParseFunctionDataCallback {
    void parseError(String errorMessage);

    /**
     * ParseDataStreamInfo passes its cursor and the node count minus one, so totalCount there is
     * the last index rather than a size.
     */
    void parseDataProcess(int finishCount, int totalCount);

    void parseDataStreamInfoSuccess(List<DataStreamInfo> dataStreamInfoList);

    void parseVersionInfoDataSuccess(DataInfo Data);

    void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo ecuInfo);

    void parseEcuInfoSuccess(List<ECUInfo> ecuInfoList);

    void parseDtcInfoSuccess(DtcInfo dtcInfo);

    void parseFreezeFrameInfoSuccess(List<DataInfo> freezeList);

    void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo freezeDataStreamInfoList);

}
