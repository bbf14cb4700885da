/*
 * Drives live value refreshes for a wave view of data streams. startRunnableReadData starts a
 * RunnableReadData thread that calls readDataCallback. readData then queues a request into the
 * AnalysePresenter for the stream ids of the visible rows, or of every row in mixed mode. The
 * reply arrives through showDataStreamData, which decodes each value, turns it into a float with
 * isValueNum and pushes it to the view. bUpdateDone gates the cycle: it starts false, so
 * setUpdateDone(true) or showDataStreamData must run once before the first request goes out.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.datasave.SaveDataToFile;
import com.jallalor.mds.sdk.datasave.core.IRunnableReadDataCallback;
import com.jallalor.mds.sdk.datasave.core.RunnableReadData;
import com.jallalor.mds.sdk.datasave.views.IDataStreamWaveView;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.LogMds;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.List;
import java.util.Vector;

public class DataStreamWaveViewPresenter implements IDataStreamWaveViewPresenter, IRunnableReadDataCallback {

    private String TAG = getClass().getSimpleName();

    private SaveDataToFile mSaveDataToFile;

    //页面
    private IDataStreamWaveView mDataStreamWaveView;

    //线程
    private RunnableReadData mRunnableReadData;

    private FunctionUnit mFunctionUnit;
    private AnalysePresenter mAnalysePresenter;
    //读取数据标签
    private String strSetLabel;
    /**
     * First and last row of the latest request; each value in the reply is drawn at mTopItemIndex
     * plus its position in the reply.
     */
    private int mTopItemIndex;
    private int mBottomItemIndex;
    //处理是否完成,true为处理完成，false为正在处理
    private boolean bUpdateDone = false;

    public DataStreamWaveViewPresenter(IDataStreamWaveView iDataStreamWaveView, String label, FunctionUnit functionUnit, AnalysePresenter analysePresenter) {
        mDataStreamWaveView = iDataStreamWaveView;
        strSetLabel = label;
        mFunctionUnit = functionUnit;
        mAnalysePresenter = analysePresenter;
        mSaveDataToFile = SaveDataToFile.getInstance();
    }

    @Override
    public void startRunnableReadData() {

        // Only one reader thread starts while mRunnableReadData is set; close clears the field so
        // a later call can start a new one.
        if (mRunnableReadData == null) {
            mRunnableReadData = new RunnableReadData(this);
            mRunnableReadData.setSleepTime(500);
            new Thread(mRunnableReadData).start();
        }
    }


    @Override
    public void showDataStreamData(UIShowData mUIShowData) {
        LogMds.i(TAG, "---------showDataStreamData----------");

        if (mUIShowData != null) {
            for (int i = 0; i < mUIShowData.getVectorValue().size(); i++) {
                ParamInfo mParamInfo = Function.analyseParam(mUIShowData.getVectorValue().get(i));
                // Only type-0 parameters carry a label whose protocol bytes hold stream values;
                // other types are skipped.
                if (mParamInfo.getType() == 0) {
                    String label = mParamInfo.getValue();
                    Vector<Byte> bData = ProtocolDataMap.getProtocolDataByLabel(label);
                    int size = bData.size();
                    ProtocolHeader mProtocolHeader = new ProtocolHeader();
                    Vector<ProtocolTwoBody> mProtocolTwoBody = new Vector<>();
                    boolean bRet = Function.getTwoDataByProtocolData(bData, mProtocolHeader, mProtocolTwoBody);
                    if (bRet) {
                        int datestreamsize = mProtocolTwoBody.size();
                        for (int m = 0; m < datestreamsize; m++) {
                            String strValueIndex = Function.byteArrayToString(mProtocolTwoBody.get(m).getIDData().getVectorValue());

                            String strValueTmp = Function.byteArrayToString(mProtocolTwoBody.get(m).getStateData().getVectorValue());
                            // The raw state text goes through the shared string table before it is
                            // turned into a number.
                            String strValue = Function.changeToStringID(strValueTmp, FunctionList.getMapStrTable());

                            float fValue = isValueNum(strValue);

                            // The m-th body is drawn on row mTopItemIndex + m, so the reply must
                            // list streams in the order they were requested.
                            mDataStreamWaveView.updateValue(mTopItemIndex + m, fValue);
                        }
                    }
                }
            }
        }
        // This is set even when mUIShowData is null or nothing decodes, so a reply with no values
        // still lets the next readData go out.
        bUpdateDone = true;
    }

    @Override
    public void setUpdateDone(boolean bFlag) {
        bUpdateDone = bFlag;
    }

    //请求当前显示范围内的数据流数据
    private void readData() {
        LogMds.i(TAG, "---------readData----------");
        // When there are no rows, or a reply is still pending, this tick sends nothing.
        if (mDataStreamWaveView.getListCurrentCount() == 0)
            return;
        if (!bUpdateDone)
            return;
        bUpdateDone = false;

        // Mixed mode requests every row, e.g. 5 rows give indexes 0 to 4; otherwise only the rows
        // from getTopIndex to getBottomIndex are requested.
        if (mDataStreamWaveView.isWaveMix()) {
            mTopItemIndex = 0;
            mBottomItemIndex = mDataStreamWaveView.getListCurrentCount() - 1;
        } else {
            mTopItemIndex = mDataStreamWaveView.getTopIndex();
            mBottomItemIndex = mDataStreamWaveView.getBottomIndex();
        }
        UIReturnData mUIReturnData = new UIReturnData();
        Vector<String> vDataStreamId = new Vector<>();
        for (int i = mTopItemIndex; i <= mBottomItemIndex; i++) {
            mUIReturnData.setType(2);
            mUIReturnData.setLabel(strSetLabel);
            vDataStreamId.add(mDataStreamWaveView.getListCurrentStreamId(i));
            mUIReturnData.setVectorValue(vDataStreamId);
        }

        // Without a function unit or an analyser the request is built but not queued, and
        // bUpdateDone stays false, so later ticks send nothing either.
        if (mFunctionUnit != null && mAnalysePresenter != null) {
            //解析中心队列引入一条新的
            mAnalysePresenter.putUiReturnDataQueue(mUIReturnData);
            //解析队列引入一条新的，用于循环获取数据技术
            mAnalysePresenter.putAnalyseQueue(mFunctionUnit);
        }

    }

    //读取数据连续性是数值还是字符串"是"、"否"等
    @Override
    public float isValueNum(String strValue) {
        boolean bNum = true;
        // A '-' counts as numeric only in the first position, so "3-4" is treated as text and
        // gives 0.
        for (int i = 0; i < strValue.length(); i++) {
            char ch = strValue.charAt(i);
            // Accepts digits, '.' and a leading '-'. A string such as "1.2.3" still passes this
            // check, then fails to parse and is drawn as 0. An empty string is treated as numeric
            // and is also drawn as 0.
            if (i == 0 && ch == '-' || ch >= '0' && ch <= '9' || ch == '.' && ch != '-') {
                bNum = true;
            } else {
                bNum = false;
                break;
            }
        }
        if (!bNum) {
            // Non-numeric text gives 10 for the listed on-words and 0 for the off-words, for "--"
            // and for anything else; ON and OFF match in any case, so "off" gives 0.0.
            if (strValue.equals("是") || strValue.equals("开启") || strValue.equals("正常") || strValue.equalsIgnoreCase("ON")) {
                return 10.0f;
            } else if (strValue.equals("否") || strValue.equals("关闭") || strValue.equals("异常") || strValue.equalsIgnoreCase("OFF")) {
                return 0.0f;
            } else if (strValue.equals("--")) {
                return 0.0f;
            } else {
                return 0.0f;
            }
        } else {
            try {
                // Numeric text is parsed directly, e.g. "-3.5" gives -3.5.
                return Float.valueOf(strValue);
            } catch (NumberFormatException e) {
                return 0.0f;
            }
        }
    }

    @Override
    public void readDataCallback() {
        readData();
    }

    @Override
    public void close() {
        // The thread is suspended before it is closed, and the field is cleared so
        // startRunnableReadData can create a new one.
        if (mRunnableReadData != null) {
            mRunnableReadData.suspend();
            mRunnableReadData.close();
            mRunnableReadData = null;
        }
    }

    @Override
    public List<DataStreamInfo> getItemList() {
        // The items come from the shared SaveDataToFile instance, not from this presenter.
        return mSaveDataToFile.getDataStreamInfoList();
    }


}
