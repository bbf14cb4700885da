/*
 * Receives a flat list of stream values to show as freeze frame data.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

public interface IShowFreezeFrameDataStreamView
{
    void showFreezeFrameDataStream(List<DataStreamInfo> streamInfos);
}
