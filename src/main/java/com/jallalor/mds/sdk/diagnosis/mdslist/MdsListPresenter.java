/*
 * Polls the analysis layer for data stream values on a timer and writes the decoded values back
 * into the list shown by the view. startReadMdsListDataStream stores the presenter and function
 * units, then starts the timer. Each tick sends a request only while isReadEnable is true and
 * clears it first; showDataStreamState sets it back after handling a response, so a new request
 * follows only a processed reply. stopReadDataStream cancels and drops the timer and task so a
 * later start builds fresh ones.
 */
package com.jallalor.mds.sdk.diagnosis.mdslist;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class MdsListPresenter {
    private IMdsListView mView;
    private AnalysePresenter mAnalysePresenter;
    private Timer mReadDataStreamTimer = null;
    private TimerTask mReadDataStreamTask = null;
    /**
     * Starts true so the first tick sends a request.
     */
    private boolean isReadEnable = true;
    private FunctionUnit mFunctionUnit = null;
    /**
     * When set, this unit is queued instead of mFunctionUnit and without the UI return data.
     */
    private FunctionUnit mVwFunctionUnit = null;
    private UIReturnData mUIReturnData;

    public MdsListPresenter(IMdsListView dataStreamView) {
        mView = dataStreamView;
    }

    public void startReadMdsListDataStream(AnalysePresenter analysePresenter, UIReturnData uiReturnData, FunctionUnit pFunctionUnit, FunctionUnit pVwFunctionUnit) {
        this.mAnalysePresenter = analysePresenter;
        this.mFunctionUnit = pFunctionUnit;
        this.mVwFunctionUnit = pVwFunctionUnit;
        this.mUIReturnData = uiReturnData;
        sendTimerTask();
    }

    private void sendTimerTask() {
        // Created lazily; stopReadDataStream nulls both because a cancelled Timer or TimerTask
        // cannot be scheduled again.
        if (mReadDataStreamTimer == null) {
            mReadDataStreamTimer = new Timer();
        }
        if (mReadDataStreamTask == null) {
            mReadDataStreamTask = new TimerTask() {
                @Override
                public void run() {
                    if (isReadEnable) {
                        isReadEnable = false;
                        readDataStream();
                    }
                }
            };
        }
        // First run after 100 ms, then every 100 ms with fixed delay; ticks while the gate is
        // closed do nothing.
        mReadDataStreamTimer.schedule(mReadDataStreamTask, 100, 100);
    }

    public void stopReadDataStream() {
        if (mReadDataStreamTask != null) {
            mReadDataStreamTask.cancel();
            mReadDataStreamTask = null;
        }
        if (mReadDataStreamTimer != null) {
            mReadDataStreamTimer.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            mReadDataStreamTimer.purge();
            mReadDataStreamTimer = null;
        }
    }

    /**
     * 循环发送数据流ID集
     */
    private void readDataStream() {
        // The caller has already cleared isReadEnable, so the gate is not checked here.
        if (mAnalysePresenter != null && mVwFunctionUnit != null) {
	/*有VW功能单元时直接加入分析队列*/
            mAnalysePresenter.putAnalyseQueue(mVwFunctionUnit);
        } else {
            // The previous UI return data is queued before the unit so the analysis has it when
            // the unit runs. If any of the three is missing nothing is sent, and because the gate
            // was already cleared, later ticks stay idle until showDataStreamState runs.
            if (mAnalysePresenter != null && mFunctionUnit != null && mUIReturnData != null) {
	    /*设置上一次界面UI数据返回信息*/
                mAnalysePresenter.putUiReturnDataQueue(mUIReturnData);
                mAnalysePresenter.putAnalyseQueue(mFunctionUnit);
            }
        }
    }

    /**
     * 显示数据流的状态
     */
    public void showDataStreamState(UIShowData uiShowData, List<Object> objectArrayList) {
        if (uiShowData != null) {
            Vector<Byte> cutdata;/*从协议中分离出来的数据*/
            String idStrTmp = "";
            String strValue = "";
            for (int i = 0; i < uiShowData.getVectorValue().size(); i++) {
                // Each value is a label whose raw protocol bytes are split into ID and state
                // bodies; a label that fails to split is skipped.
                cutdata = ProtocolDataMap.getProtocolDataByLabel(uiShowData.getVectorValue().get(i));
                ProtocolHeader pro = new ProtocolHeader();
                Vector<ProtocolTwoBody> pTwoBodyDataArray = new Vector<ProtocolTwoBody>(); /*解码前的数据*/
                if (Function.getTwoDataByProtocolData(cutdata, pro, pTwoBodyDataArray)) {
                    int len = pTwoBodyDataArray.size();
                    for (int j = 0; j < len; j++) {
                        idStrTmp = Function.byteArrayToString(pTwoBodyDataArray.get(j).getIDData().getVectorValue());


                        strValue = Function.byteArrayToString(pTwoBodyDataArray.get(j).getStateData().getVectorValue());
                        // The raw state string is mapped through the function list string table
                        // before display.
                        strValue = Function.changeToStringID(strValue, FunctionList.getMapStrTable());
                        // Index 0 is never matched, and every entry from 1 on is cast to
                        // DataStreamInfo. For example, a body id matching the entry at index 3
                        // updates that entry and view row 3; only the first match is updated.
                        for (int k = 1; k < objectArrayList.size(); k++) {
                            DataStreamInfo pDataStreamInfo = (DataStreamInfo) objectArrayList.get(k);
                            if (pDataStreamInfo != null && pDataStreamInfo.getStrID().equals(idStrTmp)) {
                                pDataStreamInfo.setStrValue(strValue);
                                mView.updateDataStreamList(k, strValue);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Runs even when uiShowData is null, so the next tick can send again.
        isReadEnable = true;
    }
}
