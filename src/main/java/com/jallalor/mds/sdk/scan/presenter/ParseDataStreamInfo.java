/*
 * Reads one pass of data-stream values for a guided scan and hands the values not equal to "N/A"
 * to an IParseFunctionDataCallback. parseDataStream resets state and has a
 * SelectDataStreamPresenter build the selection tree. showDataStreamList then checks every node,
 * flattens them into mDataTreeNode and sets up a ShowDataStreamPresenter at the given rate.
 * READ_LAST_INDEX is a cursor over that list shared by showDataStreamData, getTopIndex and
 * getBottomIndex, and values arrive through updateView. scanFinish posts to ParseHandler, which
 * delivers the gathered list.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseFunctionPresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.datasave.views.IDataSaveViewForDiagnosis;
import com.jallalor.mds.sdk.diagnosis.datastream.ISelectDataStreamView;
import com.jallalor.mds.sdk.diagnosis.datastream.IShowDataStreamView;
import com.jallalor.mds.sdk.diagnosis.datastream.SelectDataStreamPresenter;
import com.jallalor.mds.sdk.diagnosis.datastream.ShowDataStreamPresenter;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导扫描-扫描数据流
 */
public class ParseDataStreamInfo extends BaseFunctionPresenter implements ISelectDataStreamView, IShowDataStreamView {

    private static final int PARSE_DARA_STREAM_FINISH = 0x01;
    /**
     * Default rate used when the supplied rate is empty, "0" or not positive.
     */
    private static final int READ_RATE_FAULT = 10;
    private static final int SINGLE_COUNT = 5;//一次发送的数据流个数
    protected IParseFunctionDataCallback mCallback;
    private Activity mActivity;
    private Handler mHandler = new ParseHandler(this);
    protected ArrayList<TreeNode> mDataTreeNode;
    /**
     * Reset by parseDataStream and advanced both by showDataStreamData (by one) and by
     * getBottomIndex (by up to SINGLE_COUNT).
     */
    protected int READ_LAST_INDEX = 0;
    private ShowDataStreamPresenter mShowDataStreamPresenter;
    private List<DataStreamInfo> mDataStreamInfoList;
    private UIShowData mUIShowData;

    public ParseDataStreamInfo(Activity activity, IParseFunctionDataCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    /**
     * 处理返回的数据
     */
    public void parseDataStream(UIShowData uiShowData) {
        // Resetting the list and cursor here lets one instance run repeated passes; the
        // SelectDataStreamPresenter gets this object as its view.
        mDataStreamInfoList = new ArrayList<>();
        READ_LAST_INDEX = 0;
        mUIShowData = uiShowData;
        SelectDataStreamPresenter selectDataStreamPresenter = new SelectDataStreamPresenter(this);
        //构建选择数据流列表
        selectDataStreamPresenter.buildDataStreamList(uiShowData);
    }

    /**
     * 显示数据
     *
     * @param uiShowData
     */
    public void showDataStreamData(UIShowData uiShowData) {
        mUIShowData = uiShowData;
        // A cursor equal to the node count ends the pass, and beyond it the call does nothing.
        // Otherwise progress is reported and display runs on the thread pool; for example, with 12
        // nodes and the cursor at 3 it reports (3, 11) and moves the cursor to 4.
        if (READ_LAST_INDEX == mDataTreeNode.size()) {
            scanFinish();
        } else if (READ_LAST_INDEX > mDataTreeNode.size()) {
        } else {
            mCallback.parseDataProcess(READ_LAST_INDEX, mDataTreeNode.size() - 1);
            READ_LAST_INDEX++;
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    mShowDataStreamPresenter.showDataStreamData(mUIShowData);
                }
            });
        }
    }

    @Override
    public void showDataStreamList(ArrayList<TreeNode> dataStreamList, String funId, String typeDescription,
                                   String rate) {
        // Every node is marked checked first, so the flattening below keeps each leaf that has
        // child info, along with the groups above it.
        setAllChecked(dataStreamList);
        ArrayList<TreeNode> dataTreeNode = new ArrayList<>();
        for (int i = 0; i < dataStreamList.size(); i++) {
            ArrayList<TreeNode> node = getRollCheckedNode(dataStreamList.get(i));
            if (node.size() != 0) {
                dataTreeNode.addAll(node);
            }
        }
        mDataTreeNode = dataTreeNode;
        FunctionUnit functionUnit = FunctionList.GetFunctionUnitById(funId);
        int rateInt;
        // Example: rate "250" gives 250, while "-3" or "" gives 10; a non-numeric rate makes
        // Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(rate) || rate.equals("0"))
            rateInt = READ_RATE_FAULT;
        else {
            rateInt = Integer.valueOf(rate);
            if (rateInt <= 0)
                rateInt = READ_RATE_FAULT;
        }
        mShowDataStreamPresenter = new ShowDataStreamPresenter(mActivity, this,
                typeDescription, functionUnit, rateInt, mAnalysePresenter);
        // A single top node without children leaves nothing to read, so the pass ends at once
        // instead of building the live list.
        if (dataStreamList.size() == 1 && (dataStreamList.get(0).getChildNodes() == null ||
                dataStreamList.get(0).getChildNodes().size() == 0)) {
            scanFinish();
        } else {
            //构建实时数据流列表
            mShowDataStreamPresenter.buildDataStreamList(dataTreeNode, FunctionList.getMapDataStreamGroup(), false);
        }
    }

    @Override
    public void showDataStreamList(List<GroupInfo> groupInfos) {

    }

    /**
     * Depth-first collection: a group is listed before its kept descendants, and a leaf only if
     * its child info is checked. A group with nothing kept under it is dropped. Example: group G
     * with leaves a (checked) and b (unchecked) gives [G, a]; with neither checked it gives [].
     */
    private ArrayList<TreeNode> getRollCheckedNode(TreeNode selectTreeNode) {
        ArrayList<TreeNode> dataStreamItemInfo = new ArrayList<>();
        if (selectTreeNode.getHasChild()) {
            dataStreamItemInfo.add(selectTreeNode);
            ArrayList<TreeNode> dataStreamInfo = selectTreeNode.getChildNodes();
            for (int j = 0; j < dataStreamInfo.size(); j++) {
                ArrayList<TreeNode> node = getRollCheckedNode(dataStreamInfo.get(j));
                if (node.size() != 0) {
                    dataStreamItemInfo.addAll(node);
                }
            }
        } else {
            if (selectTreeNode.getChildInfo() != null) {
                if (selectTreeNode.getChildInfo().isbChecked()) {
                    dataStreamItemInfo.add(selectTreeNode);
                }
            }
        }
        if (dataStreamItemInfo.size() == 1 && selectTreeNode.getHasChild()) {
            dataStreamItemInfo.remove(dataStreamItemInfo.size() - 1);
        }
        return dataStreamItemInfo;
    }

    private void setAllChecked(ArrayList<TreeNode> dataStreamList) {
        for (int i = 0; i < dataStreamList.size(); i++) {
            TreeNode selectTreeNode = dataStreamList.get(i);
            setGroupChecked(selectTreeNode);
        }
    }

    private void setGroupChecked(TreeNode treeNode) {
        setRollChecked(treeNode, true);
    }

    /**
     * Sets the flag on the group info of every group and the child info of every leaf below
     * treeNode; leaves without child info are skipped.
     */
    private void setRollChecked(TreeNode treeNode, boolean isChecked) {
        if (treeNode.getHasChild()) {
            treeNode.getGroupInfo().setbChecked(isChecked);
            ArrayList<TreeNode> dataStreamInfo = treeNode.getChildNodes();
            for (int j = 0; j < dataStreamInfo.size(); j++) {
                setRollChecked(dataStreamInfo.get(j), isChecked);
            }
        } else {
            if (treeNode.getChildInfo() != null) {
                TreeNode childItem = treeNode;
                childItem.getChildInfo().setbChecked(isChecked);
            }
        }
    }

    @Override
    public void updateView(DataStreamInfo dataStreamInfo) {
        saveDataStream(dataStreamInfo);
    }

    /**
     * Values reading "N/A" are discarded, so the callback only receives streams that returned
     * data.
     */
    protected void saveDataStream(DataStreamInfo dataStreamInfo) {
        if (!dataStreamInfo.getStrValue().equals("N/A")) {
            mDataStreamInfoList.add(dataStreamInfo);
        }
    }

    /**
     * Ends the display presenter first, then posts the finish message, so the list reaches the
     * callback through mHandler rather than from the caller.
     */
    protected void scanFinish() {
        mShowDataStreamPresenter.showFinish();
        mHandler.sendEmptyMessage(PARSE_DARA_STREAM_FINISH);
    }

    @Override
    public int getTopIndex() {
        return READ_LAST_INDEX;
    }

    /**
     * Advances the shared cursor by up to SINGLE_COUNT and returns its new value, or -1 once it is
     * past the last index. Example with 12 nodes: from 0 it returns 5, then 10; then only 1
     * remains, so it returns 11; at 11 it returns 11 unchanged; at 12 it returns -1.
     */
    @Override
    public int getBottomIndex() {
        int lastSize = mDataTreeNode.size() - 1 - READ_LAST_INDEX;
        if (lastSize > -1 && lastSize >= SINGLE_COUNT) {
            READ_LAST_INDEX = READ_LAST_INDEX + SINGLE_COUNT;
            return READ_LAST_INDEX;
        } else if (lastSize > -1) {
            READ_LAST_INDEX = READ_LAST_INDEX + lastSize;
            return READ_LAST_INDEX;
        } else {
            return -1;
        }
    }

    @Override
    public IDataSaveViewForDiagnosis getDataSaveViewForDiagnosis() {
        return null;
    }

    private static class ParseHandler extends BaseHandler<ParseDataStreamInfo> {

        private ParseDataStreamInfo mParseDataStreamInfo;

        ParseHandler(ParseDataStreamInfo parseDataStreamInfo) {
            super(parseDataStreamInfo);
            mParseDataStreamInfo = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the finish message is handled; it hands the gathered list to
            // parseDataStreamInfoSuccess.
            if (msg.what == PARSE_DARA_STREAM_FINISH) {
                mParseDataStreamInfo.mCallback.parseDataStreamInfoSuccess(mParseDataStreamInfo.mDataStreamInfoList);
            }
        }

    }
}
