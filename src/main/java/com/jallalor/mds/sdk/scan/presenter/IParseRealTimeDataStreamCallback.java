/*
 * Adds delivery of single live data-stream values to the parse-result callback.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.model.DataStreamInfo;

/**
 * 实时解析数据流
 */
public interface IParseRealTimeDataStreamCallback extends IParseFunctionDataCallback {

    void realTimeDateStream(DataStreamInfo data);
}
