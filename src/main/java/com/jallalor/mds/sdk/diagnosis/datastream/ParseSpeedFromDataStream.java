/*
 * Adapts the shared stream parser for speed monitoring: each parsed value is forwarded to the
 * real-time callback, and the index bounds come from the speed monitor's ID list.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import android.app.Activity;

import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.IParseRealTimeDataStreamCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseDataStreamInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.SpeedMonitor;

public class ParseSpeedFromDataStream extends ParseDataStreamInfo
{
    /**
     * Same callback that is handed to the superclass, kept here for saveDataStream.
     */
    private IParseRealTimeDataStreamCallback mCallback;

    public ParseSpeedFromDataStream(Activity mActivity, IParseRealTimeDataStreamCallback callback)
    {
        super(mActivity, callback);
        this.mCallback = callback;
    }

    @Override
    protected void saveDataStream(DataStreamInfo streamInfo)
    {
        mCallback.realTimeDateStream(streamInfo);
    }

    @Override
    public int getBottomIndex()
    {
        // Resetting the inherited READ_LAST_INDEX is a side effect of every call.
        READ_LAST_INDEX = 0;
        SpeedMonitor speedMonitor = FunctionList.getSpeedMonitor();
        // No monitor or no ID list gives 0; a list of three IDs gives 3.
        if (speedMonitor != null && speedMonitor.getSpeedMonitorIdList() != null)
            return speedMonitor.getSpeedMonitorIdList().size();

        return 0;
    }

    @Override
    public int getTopIndex()
    {
        return 0;
    }

    //清除缓存数据
    public void stop(){
        // A null cache is left as is.
        if(mDataTreeNode!= null){
            mDataTreeNode.clear();
        }
    }

}
