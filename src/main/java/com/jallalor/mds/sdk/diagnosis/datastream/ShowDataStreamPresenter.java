/*
 * Builds a flat list of live data-stream rows for the diagnosis screen from a tree of groups and
 * items, then polls the visible rows on a timer and writes each returned value into its row.
 * buildDataStreamList runs the build on a new thread, which posts a finish message so the handler
 * hands the grouped list to the view, and then starts a single-thread scheduled poll. Each tick
 * calls readDataStream, which queues a type 2 request with the set label and the function unit on
 * the analyse presenter. showDataStreamData consumes the answer, matches IDs within the same row
 * window and re-enables reading. The read flag, the window indexes and the row list are shared
 * between the timer thread and those callers, and in report mode the window pages through the list
 * until report generation starts.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShowDataStreamPresenter {
    private final String TAG = ShowDataStreamPresenter.class.getSimpleName();
    private Context mContext;
    private IShowDataStreamView mShowDataStreamView;
    private ScheduledExecutorService executorService;

    private int mReadRate;
    private String mSetLabel;
    private FunctionUnit mFunctionUnit;
    private AnalysePresenter mAnalysePresenter;

    /**
     * Inclusive row window into mDataStreamInfos, used both to build requests and to match
     * answers; a bottom index of 0 makes every window loop stop at once and read nothing.
     */
    private  int mTopItemIndex = 0;
    private  int mBottomItemIndex = 0;

    /**
     * Cleared by the timer before each read and set again in this class only by
     * showDataStreamData, so no new request is sent until the previous answer has been handled.
     */
    private boolean isReadEnable = true;

    /**
     * Read and written only inside synchronized(this) blocks, which is what lets sendTimerTask and
     * showFinish agree on it.
     */
    private boolean mIsFinished = false;

    /**
     * Flat display list of group header rows (ID "group"), optional column-title rows (ID "title")
     * and data-stream rows keyed by stream ID; the view's top and bottom indexes point into it.
     */
    private List<DataStreamInfo> mDataStreamInfos = new ArrayList<>();

    /**
     * Reused buffer holding the current window's rows, refilled after each answer and passed to
     * the data-save view.
     */
    private List<DataStreamInfo> mDataStreamInfoForDataSave=new ArrayList<>();

    private List<GroupInfo> mDataStreamGroupInfos = new ArrayList<>();

    private GroupInfo mGroup;

    /**
     * Row whose ID is requested when a window yields no stream IDs; it is either the first group
     * row followed directly by another group (title mode) or the first data-stream row.
     */
    private DataStreamInfo mFirstDataStreamInfo;

    public static final int BUILD_DATA_STREAM_LIST_START = 0;
    public static final int BUILD_DATA_STREAM_LIST_FINISH = 1;


    private boolean isReportStart =false;

    //是否扫描状态
    private boolean mIsScan = false;


    /**
     * A Handler made with the no-argument constructor is bound to the looper of the constructing
     * thread, so the FINISH case runs the view call there, not on the build thread; START is
     * posted but ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BUILD_DATA_STREAM_LIST_START:
                    break;
                case BUILD_DATA_STREAM_LIST_FINISH:
                    // Groups are added only in title mode, so without it the view receives an
                    // empty list.
                    mShowDataStreamView.showDataStreamList(mDataStreamGroupInfos);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * readRate is the polling period in milliseconds, setLabel is stamped on every request, and fu
     * and analysePresenter must both be non-null for requests to be queued.
     */
    public ShowDataStreamPresenter(Context context, IShowDataStreamView view,
                                   String setLabel, FunctionUnit fu, int readRate,
                                   AnalysePresenter analysePresenter) {
        mShowDataStreamView = view;
        mContext = context;
        this.mSetLabel = setLabel;
        this.mFunctionUnit = fu;
        this.mReadRate = readRate;
        this.mAnalysePresenter = analysePresenter;

    }

    /**
     * 构建界面显示的所有数据流数据
     *
     * @param treeNodes
     * @param mapGroup
     * @param insertTitle
     */
    public void buildDataStreamList(final ArrayList<TreeNode> treeNodes, final Map<String, DataStreamGroup> mapGroup, final boolean insertTitle) {
        // The build runs off the calling thread; results reach the view only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(BUILD_DATA_STREAM_LIST_START);
                startBuildDataStreamList(treeNodes, mapGroup, insertTitle);
            }
        }).start();
    }

    /**
     * 开始构建数据
     *
     * @param listTree
     * @param map
     * @param insertTitle
     */
    public void startBuildDataStreamList(ArrayList<TreeNode> listTree, Map<String, DataStreamGroup> map, boolean insertTitle) {
        // Running 1-based count of data-stream rows actually added; skipped leaves do not use a
        // number.
        int showNum = 0;
        // In title mode all rows are gathered into one GroupInfo whose ID comes from the first
        // tree node's group and whose caption is a fixed resource string.
        if (insertTitle) {
            mGroup = new GroupInfo();
            mGroup.setStrID(listTree.get(0).getGroupInfo().getStrID());
            mGroup.setStrCaption(mContext.getString(R.string.Ds_data_stream_data));
        }

        for (int i = 0; i < listTree.size(); i++) {
            TreeNode node = listTree.get(i);
            if (node.getHasChild()) {
                DataStreamInfo childInfo = new DataStreamInfo();
                childInfo.setStrID("group");
                childInfo.setStrCaption(node.getTitle());
                mDataStreamInfos.add(childInfo);
                if (insertTitle) {
                    // A title row goes in only when the next node is a leaf, so it sits directly
                    // above a group's first item; a group followed by another group is kept as the
                    // fallback row instead.
                    if (!listTree.get(i + 1).getHasChild()) {
                        DataStreamInfo titleInfo = new DataStreamInfo();
                        titleInfo.setStrID("title");
                        titleInfo.setStrGroup(mContext.getString(R.string.str_header_group_id));
                        titleInfo.setStrCaption(mContext.getString(R.string.str_header_datastream_name));
                        titleInfo.setStrValue(mContext.getString(R.string.str_header_value));
                        titleInfo.setValueRange(mContext.getString(R.string.str_header_value_range));
                        titleInfo.setStrMaxValue(mContext.getString(R.string.str_header_max));
                        mDataStreamInfos.add(titleInfo);
                    } else {
                        if (mFirstDataStreamInfo == null) {
                            mFirstDataStreamInfo = childInfo;
                        }
                    }
                }
            } else {
                String strID = node.getChildInfo().getStrID();
                DataStream dataStream = DataStreamUtils.getDataStreamByID(map, strID);
                // Leaves whose stream ID is not in the group map, or whose parent group has no ID,
                // are dropped.
                if (dataStream == null || node.getParentNode().getGroupInfo().getStrID() == null) {
                    continue;
                } else {
                    DataStreamInfo childInfo = new DataStreamInfo();
                    childInfo.setStrID(strID);
                    // Placeholder value shown until a poll answer updates the row.
                    childInfo.setStrValue("--");
                    childInfo.setStrGroup(node.getParentNode().getGroupInfo().getStrCaption());
                    // The parent group ID is parsed as a decimal integer; a non-numeric ID throws
                    // NumberFormatException and ends the build.
                    childInfo.setIntGroup(Integer.valueOf(node.getParentNode().getGroupInfo().getStrID()));
                    childInfo.setIntShowNum(++showNum);

                    childInfo.setStrCaption(dataStream.getCaption());
                    childInfo.setStrUnit(dataStream.getUnit());

                    childInfo.setStrMaxValue(dataStream.getMaxValue());
                    childInfo.setStrMinValue(dataStream.getMinValue());

                    childInfo.setShowNum(dataStream.getShowNum());
                    mDataStreamInfos.add(childInfo);
                    if (mFirstDataStreamInfo == null) {
                        mFirstDataStreamInfo = childInfo;
                    }
                }
            }
        }

        if (insertTitle) {
            mGroup.setListDataStreamInfo(mDataStreamInfos);
            mDataStreamGroupInfos.add(mGroup);
        }
        // The finish message is posted before the timer starts, and with zero initial delay the
        // first tick runs at once.
        mHandler.sendEmptyMessage(BUILD_DATA_STREAM_LIST_FINISH);
        sendTimerTask();
    }

    /**
     * 生成定时任务，定时读取ShowDataStreamView显示的数据
     */
    private void sendTimerTask() {
        // This guard keeps at most one polling timer alive, and none after showFinish.
        // cleanSendTimerTask resets the field so a later call can start a new one.
        synchronized (this) {
        if(executorService!=null || mIsFinished) return;
        // One worker thread means ticks never overlap; under scheduleAtFixedRate a tick that
        // overruns the period delays the next one instead of running beside it.
        executorService = new ScheduledThreadPoolExecutor(1);
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Ticks are skipped while a request is outstanding; e.g. with a 500 ms rate and an
                // answer arriving about 1300 ms after the first tick, the ticks at 500 and 1000 ms
                // send nothing.
                if (isReadEnable()) {
                    setReadEnable(false);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    readDataStream();
                }
            }
        }, 0, mReadRate, TimeUnit.MILLISECONDS);
        }
    }

    /*
     * 判斷是否允许读取
     * @return
     */
    public boolean isReadEnable() {
        return isReadEnable;
    }

    /**
     * set
     * @param isEnable
     */
    public void setReadEnable(boolean isEnable) {
        isReadEnable = isEnable;
    }

    /**
     * 定時退出時，關閉
     */
    public void cleanSendTimerTask() {
        // shutdownNow cancels the periodic task and interrupts a running tick; clearing the field
        // lets sendTimerTask create a new executor.
        if(executorService!=null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }




    /**
     * commandData
     *
     * @param uiReturnData
     */
    public void showDataStreamData(UIShowData uiReturnData) {
        // Each vector entry is parsed as a parameter; only type 0 entries are looked up as stored
        // protocol bytes by label and split into ID/value pairs.
        if (uiReturnData != null) {
            for (int i = 0; i < uiReturnData.getVectorValue().size(); i++) {
                ParamInfo paramInfo = Function.analyseParam(uiReturnData.getVectorValue().get(i));
                if (paramInfo.getType() == 0) {
                    ProtocolHeader header = new ProtocolHeader();
                    Vector<Byte> protocolData = ProtocolDataMap.getProtocolDataByLabel(paramInfo.getValue());
                    Vector<ProtocolTwoBody> vector = new Vector<>();
                    if (Function.getTwoDataByProtocolData(protocolData, header, vector)) {
                        int size = vector.size();
                        for (int j = 0; j < size; j++) {
                            String strId = Function.byteArrayToString(vector.get(j).getIDData().getVectorValue());
                            String strValue = Function.byteArrayToString(vector.get(j).getStateData().getVectorValue());

                            // The raw value is mapped through the shared string table before
                            // display.
                            strValue = Function.changeToStringID(strValue, FunctionList.getMapStrTable());

                            // IDs are left-padded with zeros to four characters before comparison
                            // with row IDs, e.g. "7" becomes "0007"; IDs of four or more
                            // characters are kept as they are.
                            if (strId.length() == 1) {
                                strId = "000" + strId;
                            } else if (strId.length() == 2) {
                                strId = "00" + strId;
                            } else if (strId.length() == 3) {
                                strId = "0" + strId;
                            }

                            // Only rows in the current window are searched, and only the first row
                            // with a matching ID is updated and pushed to the view.
                            for (int m = mTopItemIndex; m <= mBottomItemIndex; m++) {
                                if (mBottomItemIndex != 0 && m < mDataStreamInfos.size()) {
                                    DataStreamInfo info = mDataStreamInfos.get(m);
                                    if (info != null && !info.getStrID().equals("title") && !info.getStrID().equals("group")) {
                                        if (info.getStrID().equals(strId)) {
                                            info.setStrValue(strValue);
                                            mShowDataStreamView.updateView(info);
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reading is re-enabled even for a null answer, so the next tick can send a request.
        setReadEnable(true);
        // While a report runs, the window snapshot is not written to the data-save view.
        if(isReportStart) return;
        mDataStreamInfoForDataSave.clear();
        // Copies the inclusive window; e.g. top 3 and bottom 12 gives the ten rows 3 to 12, fewer
        // if the list ends sooner.
        for (int m = mTopItemIndex; m <= mBottomItemIndex; m++) {
            if (mBottomItemIndex != 0 && m < mDataStreamInfos.size()) {
                DataStreamInfo info = mDataStreamInfos.get(m);
                mDataStreamInfoForDataSave.add(info);
            } else {
                break;
            }
        }
        if(mShowDataStreamView.getDataSaveViewForDiagnosis()!=null){
            mShowDataStreamView.getDataSaveViewForDiagnosis().writeData(mDataStreamInfoForDataSave,false);
        }
    }

    /**
     * 獲取起始位置以及终点位置
     */
    private void getStartEndPosition() {
        // In report mode the window pages through the whole list: the new top is the old bottom
        // and the bottom moves ten further, capped at the list size. E.g. with 25 rows and bottom
        // 0 the windows are 0-10, 10-20 and 20-25, and the next call, finding bottom equal to 25,
        // ends the report.
        if (isReportStart) {
            mTopItemIndex = mBottomItemIndex;
            if (mBottomItemIndex == mDataStreamInfos.size()) {
                stopReadDataStartReport();
                return;
            }
            if (mDataStreamInfos.size() - (mTopItemIndex + 10) >= 0) {
                mBottomItemIndex = mTopItemIndex + 10;
            } else {
                mBottomItemIndex = mDataStreamInfos.size();
            }
        } else {
            // Outside report mode the window follows the rows the view reports as visible.
            mTopItemIndex = mShowDataStreamView.getTopIndex();
            mBottomItemIndex = mShowDataStreamView.getBottomIndex();
        }
    }


    /**
     * 请求读取当前范围内的数据流
     */
    public void readDataStream() {
        getStartEndPosition();

        //如果是扫描时,当前屏显示的最后一条大于数据流总数,则重置为0,发送第一条
        if (mIsScan
                && (mBottomItemIndex <=0 || mBottomItemIndex >= mDataStreamInfos.size())) {
            mBottomItemIndex = 0;
        }

        UIReturnData uiReturnData = new UIReturnData();
        // Type 2 request carrying the set label and the stream IDs to read.
        uiReturnData.setType(2);
        uiReturnData.setLabel(mSetLabel);
        Vector<String> vector = new Vector<>();
        // Group and title rows carry no stream ID, so only data-stream rows in the inclusive
        // window are requested.
        for (int m = mTopItemIndex; m <= mBottomItemIndex; m++) {
            if (mBottomItemIndex != 0 && m < mDataStreamInfos.size()) {
                DataStreamInfo info = mDataStreamInfos.get(m);
                if (!info.getStrID().equals("title") && !info.getStrID().equals("group")) {
                    vector.add(info.getStrID());
                }
            } else {
                break;
            }
        }
        //若未查詢到數據流,則默認查詢第一條數據流
        if (vector.size() == 0)
            vector.add(mFirstDataStreamInfo.getStrID());

        uiReturnData.setVectorValue(vector);
        // Without a function unit or analyse presenter nothing is queued, and the read flag
        // cleared by the timer is not reset here.
        if (mFunctionUnit != null && mAnalysePresenter != null) {
            mAnalysePresenter.putUiReturnDataQueue(uiReturnData);
            mAnalysePresenter.putAnalyseQueue(mFunctionUnit);
        }
    }

    /**
     * 停止读取并开始生成数据流报告
     */
    private void stopReadDataStartReport() {
        // Report mode is cleared first, so the next window calculation follows the view again, and
        // then the data-save view is told to build the report.
        isReportStart=false;
        mShowDataStreamView.getDataSaveViewForDiagnosis().startReportForDataStream();
    }

    /**
     * 退出数据流界面时调用
     */
    public void showFinish() {
        Config.RECFAST = false;
        // This lock pairs with the one in sendTimerTask, so a build that finishes at the same
        // moment cannot start a timer after this point.
        synchronized (this) {
            mIsFinished = true;
            cleanSendTimerTask();
        }
        // Queues the exit_ds function only if it is defined; mAnalysePresenter must be non-null
        // here.
        FunctionUnit functionUnit = FunctionList.GetFunctionUnitById("exit_ds");
        if (functionUnit != null) {
            mAnalysePresenter.putAnalyseQueue(functionUnit);
        }
    }

    /**
     * 获取数据流信息
     * @return
     */
    public List<DataStreamInfo> getDataStreamInfos() {
        // Returns the live list itself, the same one the window indexes refer to.
        return mDataStreamInfos;
    }


    /**
     * With report mode on, each read pages onward from mBottomItemIndex, so setBottomItemIndex
     * sets where paging starts.
     */
    public void setReportStart(boolean b) {
        isReportStart = b;
    }


    public void setBottomItemIndex(int index) {
        mBottomItemIndex = index;
    }

    public boolean isScan() {
        return mIsScan;
    }

    /**
     * In scan mode readDataStream turns a window whose bottom is at or past the list end into a
     * request for the fallback row.
     */
    public void setScan(boolean mIsScan) {
        this.mIsScan = mIsScan;
    }

}
