/*
 * Builds the list of ECUs and their reported states from the configured ECU groups and the
 * received protocol data, then returns it through IParseFunctionDataCallback. parseEcuInformation
 * runs parseEcuData on the thread pool, which gathers group ids from the parameters and calls
 * GetEcuListData. That method reads the filter entries stored for the function ID and builds a
 * tree of group and ECU nodes with parseScanEcuInfo or parseEcuInfo. It flattens the tree with
 * getCheckedNode and turns the leaves into ECUInfo rows whose state comes from matching protocol
 * bodies. mListItems, mAnCheEcuInfo and isShowGroup carry the result between these steps, and a
 * PARSE_ECU_FINISH message lets ParseHandler hand it to the callback.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseFunctionPresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.model.ChildInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.LogMds;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ParseEcuInfoPresenter extends BaseFunctionPresenter {
    /**
     * The only message this presenter sends to its handler. It is sent once mListItems and
     * mAnCheEcuInfo are filled.
     */
    private static final int PARSE_ECU_FINISH = 0;
    private UIShowData mUIShowData;
    private List<ECUInfo> mListItems;
    private AnCheEcuInfo mAnCheEcuInfo;
    /**
     * Group ids taken from type-5 "group" parameters. They serve as the top-level filter when the
     * protocol data lists no groups.
     */
    private List<String> mChooseG;
    /**
     * When true, group header rows are emitted along with the ECU rows. It is set to true when
     * either source of group filtering is present.
     */
    private boolean isShowGroup = false;
    private Handler mHandler = new ParseHandler(this);
    private IParseFunctionDataCallback mEcuCallback;
    private String buildConfigFlavor;

    public ParseEcuInfoPresenter(IParseFunctionDataCallback mEcuCallback, String buildConfigFlavor) {
        this.mEcuCallback = mEcuCallback;
        this.buildConfigFlavor = buildConfigFlavor;
    }

    /**
     * Runs the parse on the thread pool. The result reaches mEcuCallback through mHandler, not as
     * a return value.
     */
    public void parseEcuInformation(UIShowData mUIShowData) {
        this.mUIShowData = mUIShowData;
        mAnCheEcuInfo = new AnCheEcuInfo();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                parseEcuData();
            }
        });
    }

    /**
     * parse ecu data
     * 解析ECU群组
     */
    private void parseEcuData() {
        // Each call starts with a fresh list of chosen groups.
        mChooseG = new ArrayList<>();
        if (mUIShowData != null) {
            List<String> vector = mUIShowData.getVectorValue();
            for (int i = 0; i < vector.size(); i++) {
                String p = vector.get(i);
                ParamInfo paramInfo = Function.analyseParam(p);
                String label = paramInfo.getLabel();

                //增加Group 数据
                if (paramInfo.getType() == 5 && label != null && label.equals
                        ("group") && paramInfo.getValue() != null) {
                    // A value of "A,B" adds both "A" and "B". Since String.split always yields at
                    // least one element, any non-null value sets isShowGroup, even an empty one.
                    String[] group = paramInfo.getValue().split(",");
                    for (String aGroup : group) {
                        LogMds.i("com.jpt.mds.d80", "--Group[j]---" + aGroup);
                        mChooseG.add(aGroup);
                        isShowGroup = true;
                    }
                }
            }
        }
        // Continues on the same worker thread.
        GetEcuListData();
    }

    /**
     * get ecu list data
     * 获取ECU列表内容
     */
    private void GetEcuListData() {
        mListItems = new ArrayList<>();
        List<String> functionGroup = null;
        // A TreeMap keyed by the text before the first '=' in each protocol entry.
        Map<String, List<String>> resultValueMap = new TreeMap<>();
        Map<String, List<String>> mapProtocol = ProtocolDataMap.mapGetProtocol;
        if (mapProtocol != null) {
            List<String> listProtocol = mapProtocol.get(mUIShowData.getFunctionID());
            if (listProtocol != null) {
                for (int i = 0; i < listProtocol.size(); i++) {
                    String resultData = listProtocol.get(i);
                    // An entry "group=1-2" becomes key "group" with ["1","2"]. An entry "1=10-11"
                    // becomes key "1" with the ids ["10","11"], which later filter group 1. An
                    // entry without '=' maps to an empty list, and a repeated key keeps only its
                    // last entry.
                    String[] resultValue = resultData.split("=");
                    List<String> values = new ArrayList<>();
                    for (int j = 1; j < resultValue.length; j++) {
                        String[] valueParts = resultValue[j].split("-");
                        List<String> list = Arrays.asList(valueParts);
                        values.addAll(list);
                    }
                    resultValueMap.put(resultValue[0], values);
                }
                functionGroup = resultValueMap.get("group");

            }
        }

        // If there is no "group" entry, or it is empty, the protocol sets no filter, and the
        // parameter-based choice in mChooseG applies instead.
        boolean showAllGroup = functionGroup == null || functionGroup.size() == 0;
        List<TreeNode> treeNodeList = new ArrayList<>();
        Map<String, EcuInformationGroup> mapEcuInformationGroup = FunctionList.getMapECUInformation();

        List<TreeNode> checkedListItem = null;
        if (!showAllGroup) {
            // A group list from the protocol data forces the grouped output, even when no group
            // parameters were given.
            isShowGroup = true;
            // The parsed resultValueMap built above is passed, so ECUs are filtered by the
            // protocol entries keyed by group id.
            checkedListItem = parseScanEcuInfo(mapEcuInformationGroup, 0, functionGroup, resultValueMap);
        } else {
            checkedListItem = parseEcuInfo(mapEcuInformationGroup, 0, mChooseG);
        }

        // Flattens each top-level tree depth-first. Unchecked leaves are dropped, and so are
        // groups left without any kept descendant.
        for (int i = 0; i < checkedListItem.size(); i++) {
            ArrayList<TreeNode> checkedNode = getCheckedNode(checkedListItem.get(i));
            if (checkedNode.size() != 0) {
                treeNodeList.addAll(checkedNode);
            }
        }
        // Without groups only ECU rows are produced; with groups, each header row comes before its
        // ECUs.
        if (!isShowGroup) {
            showNotSetGroupInfo(treeNodeList, mapEcuInformationGroup);
        } else {
            showSetGroupInfo(treeNodeList, mapEcuInformationGroup);
        }
        // Sent after both mListItems and mAnCheEcuInfo are set, so the handler can read either
        // one.
        mHandler.sendEmptyMessage(PARSE_ECU_FINISH);
    }

    /**
     * Builds the ECU tree, keeping only the groups listed in myFunctionGroup
     * and, per group, the ECUs listed under the group id in resultValueMap.
     */
    private ArrayList<TreeNode> parseScanEcuInfo(Map<String, EcuInformationGroup> mapStrEcuInformaitionGroup,
                                                 int level, List<String> myFunctionGroup, Map<String, List<String>> resultValueMap) {
        ArrayList<TreeNode> mArraryTreeNode = new ArrayList<TreeNode>();
        for (Map.Entry<String, EcuInformationGroup> entry : mapStrEcuInformaitionGroup.entrySet()) {
            EcuInformationGroup ecuInfoGroup = entry.getValue();
            // id stays "" unless this group is selected. For unselected groups, the ECU and
            // sub-group filters below therefore look up resultValueMap under "".
            String id = "";
            GroupInfo mGroupInfo = new GroupInfo();
            mGroupInfo.setStrID(ecuInfoGroup.getID());
            mGroupInfo.setStrCaption(ecuInfoGroup.getCaption());
            mGroupInfo.setbChecked(false);
            TreeNode mTreeNode = new TreeNode(mGroupInfo.getStrCaption());
            mTreeNode.setLevel(level);
            mTreeNode.setGroupInfo(mGroupInfo);

            // With a non-empty filter, the group is returned only if its id is listed. The node is
            // still built and filled below, but it is discarded when unlisted.
            if (myFunctionGroup != null && myFunctionGroup.size() != 0) {
                for (int t = 0; t < myFunctionGroup.size(); t++) {
                    if (myFunctionGroup.get(t).equals(mGroupInfo.getStrID())) {
                        mArraryTreeNode.add(mTreeNode);
                        id = mGroupInfo.getStrID();
                        break;
                    }
                }
            } else if (myFunctionGroup == null || myFunctionGroup.size() == 0) {
                mArraryTreeNode.add(mTreeNode);
            }

            if (ecuInfoGroup.getMapEcuInfo() != null) {
                Map<String, EcuInfo> mapStrEcuInfo = ecuInfoGroup.getMapEcuInfo();
                Iterator<Map.Entry<String, EcuInfo>> iter = mapStrEcuInfo.entrySet().iterator();
                // The ECU filter is the list stored under this group's id; if it is missing or
                // empty, every ECU of the group is added.
                List<String> ecuGroup = resultValueMap.get(id);
                while (iter.hasNext()) {
                    Map.Entry<String, EcuInfo> ecuEntry = iter.next();
                    EcuInfo ecuInfo = ecuEntry.getValue();
                    if (ecuGroup != null && ecuGroup.size() != 0) {
                        for (int t = 0; t < ecuGroup.size(); t++) {
                            // IDs are compared as strings here, so "07" and "7" do not match.
                            if (ecuInfo.getnID().equals(ecuGroup.get(t)))
                            {
                                ChildInfo mChildInfo = new ChildInfo();
                                mChildInfo.setStrID(ecuInfo.getnID());
                                mChildInfo.setStrCaption(ecuInfo.getStrCaption());
                                mChildInfo.setbChecked(true);
                                TreeNode mChildTreeNode = new TreeNode(mChildInfo.getStrCaption());
                                mChildTreeNode.setHasParent(true);
                                mChildTreeNode.setLevel(level + 1);
                                mChildTreeNode.setChildInfo(mChildInfo);
                                mChildTreeNode.setParentNode(mTreeNode);
                                mTreeNode.addChild(mChildTreeNode);
                            }
                        }
                    } else {
                        ChildInfo mChildInfo = new ChildInfo();
                        mChildInfo.setStrID(ecuInfo.getnID());
                        mChildInfo.setStrCaption(ecuInfo.getStrCaption());
                        mChildInfo.setbChecked(true);
                        TreeNode mChildTreeNode = new TreeNode(mChildInfo.getStrCaption());
                        mChildTreeNode.setHasParent(true);
                        mChildTreeNode.setLevel(level + 1);
                        mChildTreeNode.setChildInfo(mChildInfo);
                        mChildTreeNode.setParentNode(mTreeNode);
                        mTreeNode.addChild(mChildTreeNode);
                    }
                }
            }
            //这个组里面还存在子的
            if (ecuInfoGroup.getMapSubEcuInformationGroup() != null) {
                // Sub-groups are filtered by the list under the parent group's key, the same list
                // used for the parent's ECUs; their own ECUs are then filtered by the lists under
                // their own ids.
                ArrayList<TreeNode> mArrayList = parseScanEcuInfo(ecuInfoGroup.getMapSubEcuInformationGroup(),
                        level + 1, resultValueMap.get(id), resultValueMap);
                for (TreeNode mTreeNodeTemp : mArrayList) {
                    mTreeNodeTemp.setParentNode(mTreeNode);
                    mTreeNodeTemp.setHasParent(true);
                    mTreeNode.addChild(mTreeNodeTemp);
                }
            }
        }
        return mArraryTreeNode;
    }

    /**
     * Builds the ECU tree; at the top level only the groups in myFunctionGroup
     * are kept (all of them when it is empty).
     */
    private ArrayList<TreeNode> parseEcuInfo(Map<String, EcuInformationGroup> mapStrEcuInformaitionGroup,
                                             int level, List<String> myFunctionGroup) {
        ArrayList<TreeNode> mArraryTreeNode = new ArrayList<TreeNode>();
        for (Map.Entry<String, EcuInformationGroup> entry : mapStrEcuInformaitionGroup.entrySet()) {
            EcuInformationGroup ecuInfoGroup = entry.getValue();
            GroupInfo mGroupInfo = new GroupInfo();
            mGroupInfo.setStrID(ecuInfoGroup.getID());
            mGroupInfo.setStrCaption(ecuInfoGroup.getCaption());
            mGroupInfo.setbChecked(false);
            TreeNode mTreeNode = new TreeNode(mGroupInfo.getStrCaption());
            mTreeNode.setLevel(level);
            mTreeNode.setGroupInfo(mGroupInfo);

            // Only the top level is filtered; every nested group is kept once its parent is
            // reached.
            if (level == 0) {
                if (myFunctionGroup != null && myFunctionGroup.size() != 0) {
                    for (int t = 0; t < myFunctionGroup.size(); t++) {
                        if (myFunctionGroup.get(t).equals(mGroupInfo.getStrID())) {
                            mArraryTreeNode.add(mTreeNode);
                            break;
                        }
                    }
                } else if (myFunctionGroup == null || myFunctionGroup.size() == 0) {
                    mArraryTreeNode.add(mTreeNode);
                }
            } else {
                mArraryTreeNode.add(mTreeNode);
            }

            if (ecuInfoGroup.getMapEcuInfo() != null) {
                Map<String, EcuInfo> mapStrEcuInfo = ecuInfoGroup.getMapEcuInfo();
                for (Map.Entry<String, EcuInfo> ecuEntry : mapStrEcuInfo.entrySet()) {
                    EcuInfo ecuInfo = ecuEntry.getValue();
                    ChildInfo mChildInfo = new ChildInfo();
                    mChildInfo.setStrID(ecuInfo.getnID());
                    mChildInfo.setStrCaption(ecuInfo.getStrCaption());
                    // Every ECU is marked checked here, so getCheckedNode keeps all ECUs under a
                    // kept group.
                    mChildInfo.setbChecked(true);
                    TreeNode mChildTreeNode = new TreeNode(mChildInfo.getStrCaption());
                    mChildTreeNode.setHasParent(true);
                    mChildTreeNode.setLevel(level + 1);
                    mChildTreeNode.setChildInfo(mChildInfo);
                    mChildTreeNode.setParentNode(mTreeNode);
                    mTreeNode.addChild(mChildTreeNode);
                }
            }
            //这个组里面还存在子的
            if (ecuInfoGroup.getMapSubEcuInformationGroup() != null) {
                // myFunctionGroup is passed down but is only consulted at level 0.
                ArrayList<TreeNode> mArrayList = parseEcuInfo(ecuInfoGroup.getMapSubEcuInformationGroup(), level + 1, myFunctionGroup);
                for (TreeNode mTreeNodeTemp : mArrayList) {
                    mTreeNodeTemp.setParentNode(mTreeNode);
                    mTreeNodeTemp.setHasParent(true);
                    mTreeNode.addChild(mTreeNodeTemp);
                }
            }
        }
        return mArraryTreeNode;
    }


    /**
     * Returns the node and its kept descendants in pre-order. For example, group G with checked
     * ECUs a and b gives [G, a, b], and a group whose subtree yields nothing gives []. Exceptions
     * are caught and printed, and the list built so far is returned.
     */
    private ArrayList<TreeNode> getCheckedNode(TreeNode mTreeNode) {
        ArrayList<TreeNode> mArrayList = new ArrayList<TreeNode>();
        try {
            if (mTreeNode.getHasChild()) {
                mArrayList.add(mTreeNode);
                Log.e("list", "add node1  " + mArrayList.size());
                ArrayList<TreeNode> arrychild = mTreeNode.getChildNodes();
                for (int i = 0; i < arrychild.size(); i++) {
                    ArrayList<TreeNode> removeNode = getCheckedNode(arrychild.get(i));
                    if (removeNode.size() != 0) {
                        mArrayList.addAll(removeNode);
                        Log.e("list", "add node2  " + mArrayList.size());
                    }
                }
            } else {
                // A node without children is treated as an ECU leaf and is kept only when its
                // ChildInfo is checked.
                if (mTreeNode.getChildInfo().isbChecked()) {
                    mArrayList.add(mTreeNode);
                    Log.e("list", "add node3  " + mArrayList.size());
                }
            }
            // A group that added only itself has no kept descendants, so it is removed again.
            if (mArrayList.size() == 1 && mTreeNode.getHasChild()) {
                mArrayList.remove(mArrayList.size() - 1);
                Log.e("list", "remove node  " + mArrayList.size());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mArrayList;
    }

    /**
     * Group nodes are skipped. Each leaf becomes an ECUInfo only if the received protocol data
     * reports a state for it.
     */
    private void showNotSetGroupInfo(List<TreeNode> checkedListItem,
                                     Map<String, EcuInformationGroup> mapEcuInformationGroup) {
        for (int i = 0; i < checkedListItem.size(); i++) {
            TreeNode mTreeNode = checkedListItem.get(i);
            if (!mTreeNode.getHasChild()) {
                ECUInfo item = getProtocolReturnEcuInfoItem(mTreeNode, mapEcuInformationGroup);
                if (item != null) {
                    mListItems.add(item);
                }
            }
        }
        mAnCheEcuInfo.setECUInfoList(mListItems);
    }

    /**
     * Group nodes become header rows with id "group" and the node title as caption. The pre-order
     * of the list places each header before its ECU rows.
     */
    private void showSetGroupInfo(List<TreeNode> checkedListItem, Map<String, EcuInformationGroup> mapEcuInformationGroup) {
        for (int i = 0; i < checkedListItem.size(); i++) {
            TreeNode mTreeNode = checkedListItem.get(i);
            if (mTreeNode.getHasChild()) {
                ECUInfo item = new ECUInfo();
                item.setStrId("group");
                item.setStrCaption(mTreeNode.getTitle());
                mListItems.add(item);
            } else {
                ECUInfo item = getProtocolReturnEcuInfoItem(mTreeNode, mapEcuInformationGroup);
                if (item != null) {
                    mListItems.add(item);
                }
            }
        }
        mAnCheEcuInfo.setECUInfoList(mListItems);
    }

    /**
     * Looks the ECU up in the configured groups, then scans the protocol data of each type-0
     * parameter for a body with the same numeric ID, and returns the item carrying that body's
     * state text. Returns null when the ECU is not configured or no body matches, which drops the
     * ECU from the output.
     */
    private ECUInfo getProtocolReturnEcuInfoItem(TreeNode node, Map<String, EcuInformationGroup> mapGroup) {
        String strTEcuId = node.getChildInfo().getStrID();
        EcuInfo ecu = getEcuInfoByID(mapGroup, strTEcuId);
        if (ecu != null) {
            ECUInfo item = new ECUInfo();
            item.setStrId(strTEcuId);
            item.setGroupId(ecu.getGroupId());
            // The caption is filled only for the three named flavors.
            if (buildConfigFlavor.equals("IMS_ANCHE") ||
                    buildConfigFlavor.equals("IMS_ANCHE_D92") ||
                    buildConfigFlavor.equals("IMS_JBTOBD")) {
                item.setStrCaption(ecu.getStrCaption());
            }

            if (mUIShowData != null) {
                List<String> vector = mUIShowData.getVectorValue();
                for (int i = 0; i < vector.size(); i++) {
                    String p = vector.get(i);
                    ParamInfo paraItem = Function.analyseParam(p);
                    if (paraItem.getType() == 0) {
                        String GetValue = paraItem.getValue();
                        //通过标识名从数据中获取对应的内容
                        Vector<Byte> vectorProtocolData = ProtocolDataMap.getProtocolDataByLabel(GetValue);
                        ProtocolHeader tempHeader = new ProtocolHeader();
                        Vector<ProtocolTwoBody> outTwoBody = new Vector<>();
                        //分解数据
                        if (Function.getTwoDataByProtocolData(vectorProtocolData, tempHeader, outTwoBody)) {
                            int nSize = outTwoBody.size();
                            for (int j = 0; j < nSize; j++) {
                                ECUInfo mECUInfo = new ECUInfo();
                                mECUInfo.setStrId(String.valueOf((j + 1)));//获取第几条的信息
                                //获取ID
                                String strRawId = Function.byteArrayToString(outTwoBody.get(j).getIDData().getVectorValue());
                                // An empty ID counts as 0. Both IDs are compared as decimal
                                // integers, so "007" matches "7". Non-decimal text makes
                                // Integer.parseInt throw NumberFormatException, which is not
                                // caught here.
                                if ("".equals(strRawId)) {
                                    strRawId = "0";
                                }
                                String strID = String.valueOf(Integer.parseInt(strRawId));
                                if ("".equals(strTEcuId)) {
                                    strTEcuId = "0";
                                }
                                strTEcuId = String.valueOf(Integer.parseInt(strTEcuId));
                                // The first match wins; later bodies and parameters are not
                                // examined.
                                if (strTEcuId.equals(strID)) { //如果ECU的ID和当前值相等,取对应的状态信息
                                    String stringResult = Function.byteArrayToString(outTwoBody.get(j).getStateData().getVectorValue());
                                    // The text of the state bytes is mapped through the configured
                                    // string table before it is shown.
                                    String show = Function.changeToStringID(stringResult, FunctionList.getMapStrTable());
                                    item.setStrInformation(show);
                                    return item;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    //get Item by ID
    private static EcuInfo getEcuInfoByID(Map<String, EcuInformationGroup> arry, String id) {
        for (Map.Entry<String, EcuInformationGroup> entry : arry.entrySet()) {
            EcuInformationGroup group = entry.getValue();
            Map<String, EcuInfo> arrySub = group.getMapEcuInfo();
            if (arrySub != null) {
                EcuInfo item = arrySub.get(id);
                if (item != null) {
                    item.setGroupId(group.getID());
                    return item;
                }
            }
            Map<String, EcuInformationGroup> ArryGroup = group.getMapSubEcuInformationGroup();
            if (ArryGroup != null) {
                EcuInfo item = getEcuInfoByID(ArryGroup, id);
                if (item != null) {
                    item.setGroupId(group.getID());
                    return item;
                }
            }
        }
        return null;
    }

    private static class ParseHandler extends BaseHandler<ParseEcuInfoPresenter> {

        /**
         * This field initializer runs after super(presenter), so getRef() is called once the base
         * class already holds the presenter.
         */
        private ParseEcuInfoPresenter mEcuInfoPresenter = getRef();

        ParseHandler(ParseEcuInfoPresenter presenter) {
            super(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARSE_ECU_FINISH:
                    // The three named flavors receive the AnCheEcuInfo wrapper, and other builds
                    // receive the bare list; both hold the same mListItems.
                    if (mEcuInfoPresenter.buildConfigFlavor.equals("IMS_ANCHE") ||
                            mEcuInfoPresenter.buildConfigFlavor.equals("IMS_ANCHE_D92") ||
                            mEcuInfoPresenter.buildConfigFlavor.equals("IMS_JBTOBD")) {
                        mEcuInfoPresenter.mEcuCallback.parseAnCheVersionInfoDataSuccess(mEcuInfoPresenter.mAnCheEcuInfo);
                    } else {
                        mEcuInfoPresenter.mEcuCallback.parseEcuInfoSuccess(mEcuInfoPresenter.mListItems);
                    }
                    break;
            }
        }
    }

}
