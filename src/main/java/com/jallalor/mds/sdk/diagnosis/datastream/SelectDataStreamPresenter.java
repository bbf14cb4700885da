/*
 * Builds the tree of stream groups and streams a user can choose from on a worker thread, then
 * hands it to the view through a Handler. buildDataStreamList starts the worker, which reads the
 * function ID, label, read rate and allowed groups from the UI parameters, looks up protocol
 * filters for the function and picks one of three tree builders. The tree and the parsed fields
 * are instance state written by the worker and read by the Handler once the finish message
 * arrives, so the view sees them only after loading completes.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.model.ChildInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectDataStreamPresenter
{

    /**
     * Message codes posted to mHandler; handleMessage acts only on the finish code.
     */
    public static final int BUILD_DATA_STREAM_SELECT_LIST_START = 0;
    public static final int BUILD_DATA_STREAM_SELECT_LIST_FINISH = 1;


    public static ArrayList<TreeNode> mSelectedDataStreamTreeNodes = new ArrayList<>();
    private ISelectDataStreamView mView;
    /**
     * Assigned by the worker in loadDataStreamList and read in handleMessage; the finish message
     * is sent only after it is set.
     */
    private ArrayList<TreeNode> treeNodes;
    /**
     * These three are filled from the UI parameters on the worker thread; they are not reset
     * between builds, so a build whose parameters lack a type keeps the earlier value, or null on
     * the first build.
     */
    private  String functionID = null;
    private  String functionLabel = null;
    private  String readRate = null;

    public SelectDataStreamPresenter(ISelectDataStreamView view)
    {
        mView = view;
    }

    /**
     * Returns at once; the start message is posted before loading begins, and the view is called
     * only when the finish message is handled.
     */
    public void buildDataStreamList(final UIShowData uiShowData)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                mHandler.sendEmptyMessage(BUILD_DATA_STREAM_SELECT_LIST_START);
                loadDataStreamList(uiShowData);
            }
        }).start();
    }

    private void loadDataStreamList(UIShowData uiShowData)
    {
        List<String> listGroup = new ArrayList<>();
        List<String> listCurrenGroup = new ArrayList<>();
        Map<String, List<String>> scanFunctionMap = new HashMap<>();

        int  num = 0;
        if (uiShowData != null)
        {
            // Parameter type 1 sets functionID from its value, type 2 sets functionLabel from its
            // label, type 3 sets readRate, and type 5 labelled group supplies the allowed
            // top-level group IDs; other types are ignored.
            for (int i = 0; i < uiShowData.getVectorValue().size(); i++)
            {
                ParamInfo paramInfo = Function.analyseParam(uiShowData.getVectorValue().get(i));
                if (paramInfo.getType() == 1)
                {
                    functionID = paramInfo.getValue();
                }
                else if (paramInfo.getType() == 2)
                {
                    functionLabel = paramInfo.getLabel();
                }
                else if (paramInfo.getType() == 5)
                {
                    // The label test ignores case, so Group or GROUP also match; type 5 parameters
                    // with other labels add nothing.
                    if (paramInfo.getLabel() != null && paramInfo.getLabel().equalsIgnoreCase("group"))
                    {
                        if (paramInfo.getValue() != null)
                        {
                            // A value "G1,G2" adds G1 and G2 in that order; split keeps inner
                            // empty entries, so "G1,,G2" also adds an empty string between them.
                            String[] strData = paramInfo.getValue().toString().split(",");
                            for (int j = 0; j < strData.length; j++)
                            {
                                listGroup.add(strData[j]);
                            }
                        }
                    }
                }
                else if (paramInfo.getType() == 3)
                {
                    // TextUtils.isEmpty covers both null and empty, and either falls back to the
                    // read rate "10".
                    if (TextUtils.isEmpty(paramInfo.getValue()))
                    {
                        readRate="10";
                    }
                    else
                    {
                        readRate=paramInfo.getValue();
                    }
                }
            }
        }

        List<String> listMenuDataStream = null;
        Map<String, List<String>> mapProtocol = new TreeMap<>();
        // The scan_function table supplies the ID_MENU_DATA_STREAM list, which, when non-empty,
        // later takes priority over the per-function protocol groups.
        Map<String, List<String>> scanMenuFuntionMap = Function.analyseReturnStringForProtocol("scan_function");
        Map<String, List<String>> mapGetProtocol = null;
        if (scanMenuFuntionMap != null)
        {
            scanFunctionMap = Function.analyseReturnStringForProtocol("scan_function");
            listMenuDataStream = scanFunctionMap.get("ID_MENU_DATA_STREAM");
        }

        // Protocol entries keyed by function ID, read straight from the static ProtocolDataMap
        // field.
        mapGetProtocol = ProtocolDataMap.mapGetProtocol;

        List<String> menuProtocol = new ArrayList<>();

        if (mapGetProtocol != null)
        {
            List<String> templistCurrenGroup = new ArrayList<>();
            List<String> tempProtocolList = null;
            // A null uiShowData is skipped here, as in the parameter loop above, so no protocol
            // entries are read for it.
            tempProtocolList = uiShowData != null ? mapGetProtocol.get(uiShowData.getFunctionID()) : null;

            if (tempProtocolList != null)
            {
                for (int i = 0; i < tempProtocolList.size(); i++)
                {
                    // Each entry is split as key=values, with every value part split again on '-';
                    // e.g. "group=G1-G2" maps group to [G1, G2], "S1=A-B=C" maps S1 to [A, B, C],
                    // and an entry without '=' maps to an empty list.
                    String[] tempListData = tempProtocolList.get(i).split("=");
                    List<String> listValue = new ArrayList<>();
                    for (int j = 1; j < tempListData.length; j++)
                    {
                        String[] str=tempListData[j].split("-");
                        for(int y=0;y<str.length;y++)
                        {
                            listValue.add(str[y]);
                        }
                    }
                    // TreeMap keeps the keys sorted, and a repeated key keeps only the values of
                    // its last entry.
                    mapProtocol.put(tempListData[0], listValue);
                }
                // With a group key, its values become the allowed top-level groups; without one,
                // the raw entry strings themselves form the group list.
                if (mapProtocol.get("group") != null)
                {
                    listCurrenGroup = mapProtocol.get("group");
                }
                else
                {
                    templistCurrenGroup.addAll(tempProtocolList);
                    listCurrenGroup = templistCurrenGroup;
                }

            }
        }
        // With neither protocol groups nor a menu list, num becomes 1 and the plain builder
        // filtered by the parameter groups is used; a non-empty menu list replaces the current
        // groups and switches the lookup map to the scan_function table, even when protocol groups
        // were also found.
        if ((listCurrenGroup == null || listCurrenGroup.size() == 0) && (listMenuDataStream == null || listMenuDataStream.size() == 0))
        {
            num = 1;
        }
        else if (listMenuDataStream != null && listMenuDataStream.size() > 0)
        {
            listCurrenGroup = new ArrayList<String>();
            listCurrenGroup.clear();
            listCurrenGroup.addAll(listMenuDataStream);
            mapGetProtocol = scanFunctionMap;
        }

        Map<String, DataStreamGroup> mapDataStreamGroup = FunctionList.getMapDataStreamGroup();
        // A group key in mapProtocol routes to parseScanDateStream, which matches groups by ID and
        // recurses; otherwise parseScanDateStreamthree builds one level keyed by the first group
        // entry, using mapGetProtocol as the filter table.
        if (num == 0)
        {
            if (mapProtocol.get("group") != null)
            {
                treeNodes = parseScanDateStream(mapDataStreamGroup, 0, listCurrenGroup, mapProtocol);
            }
            else
            {
                treeNodes = parseScanDateStreamthree(mapDataStreamGroup, 0, listCurrenGroup, mapGetProtocol);
            }
        }
        else
        {
            treeNodes = parseDateStream(mapDataStreamGroup, 0, listGroup);
        }

        // Sent only after treeNodes is assigned, so the Handler reads the finished tree rather
        // than a partial one.
        mHandler.sendEmptyMessage(BUILD_DATA_STREAM_SELECT_LIST_FINISH);
    }
    /**
     * Makes one node per group at this level and keeps it when its ID appears in listGroup, or
     * keeps every group when listGroup is null or empty. The matched ID then keys protocolList
     * twice: once for the group list passed to the subgroup recursion and once for the stream
     * filter of this group. Subgroup nodes are attached before stream nodes, so each group lists
     * its subgroups first.
     */
    private  ArrayList<TreeNode> parseScanDateStream(Map<String, DataStreamGroup> mapDataStreamGroup, int level, List<String> listGroup, Map<String, List<String>> protocolList)
    {
        ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
        Iterator<Map.Entry<String, DataStreamGroup>> iterator = mapDataStreamGroup.entrySet().iterator();
        while (iterator.hasNext())
        {
            DataStreamGroup dataStreamGroup = iterator.next().getValue();
            String stringID = "";
            GroupInfo group = new GroupInfo();
            group.setStrID(dataStreamGroup.getStrID());
            group.setStrCaption(dataStreamGroup.getStrCaption());
            group.setbChecked(false);
            TreeNode treeNode = new TreeNode(group.getStrCaption());
            treeNode.setLevel(level);
            treeNode.setGroupInfo(group);
            if (listGroup != null && listGroup.size() != 0)
            {
                for (int k = 0; k < listGroup.size(); k++)
                {
                    if (listGroup.get(k).equals(group.getStrID()))
                    {
                        treeNodes.add(treeNode);
                        stringID = listGroup.get(k);
                        break;
                    }
                }
            }
            else if (listGroup == null || listGroup.size() == 0)
            {
                treeNodes.add(treeNode);
            }

            if (dataStreamGroup.getMapSubDataStreamGroup() != null)
            {
                Map<String, DataStreamGroup> tempmapDataStreamGroup = dataStreamGroup.getMapSubDataStreamGroup();
                List<String> tempList = new ArrayList<>();
                tempList = protocolList.get(stringID);
                // Each returned node is re-parented under this group and marked as having a
                // parent; levels grow by one per depth, so a top group is level 0 and its streams
                // and subgroups level 1.
                ArrayList<TreeNode> mTreeNodes = parseScanDateStream(tempmapDataStreamGroup, level + 1, tempList, protocolList);
                for (TreeNode data : mTreeNodes)
                {
                    data.setParentNode(treeNode);
                    data.setHasParent(true);
                    treeNode.addChild(data);
                }
            }

            if (dataStreamGroup.getMapDataStream() != null)
            {
                Iterator<Map.Entry<String, DataStream>> childIterator = dataStreamGroup.getMapDataStream().entrySet().iterator();
                List<String> lastList = new ArrayList<>();
                lastList = protocolList.get(stringID);
                while (childIterator.hasNext())
                {
                    DataStream dataStream = childIterator.next().getValue();
                    // With a filter list, a stream becomes a child once per matching entry, so a
                    // duplicate ID in the list yields duplicate children; e.g. group G1 holding
                    // S1, S2, S3 with entry G1=S1-S3 gets children S1 and S3. With no list, every
                    // stream in the group is added.
                    if (lastList != null && lastList.size() != 0)
                    {
                        for (int l = 0; l < lastList.size(); l++)
                        {
                            if (dataStream.getID().equals(lastList.get(l)))
                            {
                                ChildInfo child = new ChildInfo();
                                child.setStrID(dataStream.getID());
                                child.setStrCaption(dataStream.getCaption());
                                child.setbChecked(false);
                                TreeNode childNode = new TreeNode(child.getStrCaption());
                                childNode.setHasParent(true);
                                childNode.setLevel(level + 1);
                                childNode.setChildInfo(child);
                                childNode.setParentNode(treeNode);
                                treeNode.addChild(childNode);
                            }
                        }
                    }
                    else
                    {
                        ChildInfo child = new ChildInfo();
                        child.setStrID(dataStream.getID());
                        child.setStrCaption(dataStream.getCaption());
                        child.setbChecked(false);
                        TreeNode childNode = new TreeNode(child.getStrCaption());
                        childNode.setHasParent(true);
                        childNode.setLevel(level + 1);
                        childNode.setChildInfo(child);
                        childNode.setParentNode(treeNode);
                        treeNode.addChild(childNode);
                    }

                }
            }
        }
        return treeNodes;
    }

    /**
     * Builds the same group and stream nodes as parseScanDateStream but stays on one level,
     * without descending into subgroups. Every group at this level is added to the result whatever
     * listGroup holds; a non-empty listGroup only supplies its first element as the protocolList
     * key for the stream filter that all groups share.
     */
    private  ArrayList<TreeNode> parseScanDateStreamthree(Map<String, DataStreamGroup> mapDataStreamGroup, int level, List<String> listGroup, Map<String, List<String>> protocolList)
    {
        ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
        Iterator<Map.Entry<String, DataStreamGroup>> iterator = mapDataStreamGroup.entrySet().iterator();
        while (iterator.hasNext())
        {
            DataStreamGroup dataStreamGroup = iterator.next().getValue();
            String stringID = "";
            GroupInfo group = new GroupInfo();
            group.setStrID(dataStreamGroup.getStrID());
            group.setStrCaption(dataStreamGroup.getStrCaption());
            group.setbChecked(false);
            TreeNode treeNode = new TreeNode(group.getStrCaption());
            treeNode.setLevel(level);
            treeNode.setGroupInfo(group);

            if (listGroup != null && listGroup.size() != 0)
            {
                if (listGroup.size() > 0)
                {
                    treeNodes.add(treeNode);
                    stringID = listGroup.get(0);

                }
            }
            else if (listGroup == null || listGroup.size() == 0)
            {
                treeNodes.add(treeNode);
            }


            if (dataStreamGroup.getMapDataStream() != null)
            {
                Iterator<Map.Entry<String, DataStream>> childIterator = dataStreamGroup.getMapDataStream().entrySet().iterator();
                List<String> lastList = new ArrayList<>();
                // Since one filter serves every group, e.g. listGroup [G1, G2] with entry G1=S1
                // leaves only S1 in any group holding it, and groups without S1 end up with no
                // children.
                lastList = protocolList.get(stringID);
                while (childIterator.hasNext())
                {
                    DataStream dataStream = childIterator.next().getValue();
                    if (lastList != null && lastList.size() != 0)
                    {
                        for (int l = 0; l < lastList.size(); l++)
                        {
                            if (dataStream.getID().equals(lastList.get(l)))
                            {
                                ChildInfo child = new ChildInfo();
                                child.setStrID(dataStream.getID());
                                child.setStrCaption(dataStream.getCaption());
                                child.setbChecked(false);
                                TreeNode childNode = new TreeNode(child.getStrCaption());
                                childNode.setHasParent(true);
                                childNode.setLevel(level + 1);
                                childNode.setChildInfo(child);
                                childNode.setParentNode(treeNode);
                                treeNode.addChild(childNode);
                            }
                        }
                    }
                    else
                    {
                        ChildInfo child = new ChildInfo();
                        child.setStrID(dataStream.getID());
                        child.setStrCaption(dataStream.getCaption());
                        child.setbChecked(false);
                        TreeNode childNode = new TreeNode(child.getStrCaption());
                        childNode.setHasParent(true);
                        childNode.setLevel(level + 1);
                        childNode.setChildInfo(child);
                        childNode.setParentNode(treeNode);
                        treeNode.addChild(childNode);
                    }

                }
            }
        }
        return treeNodes;
    }

    /**
     * Plain builder with no protocol filter: at level 0 a group is kept when its ID is in
     * listGroup, or every group when the list is null or empty, while below level 0 every subgroup
     * is kept because listGroup is passed down but checked only at the top. Each group lists its
     * subgroup nodes before all of its streams, each stream one level below the group.
     */
    private  ArrayList<TreeNode> parseDateStream(Map<String, DataStreamGroup> mapDataStreamGroup, int level, List<String> listGroup)
    {
        ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
        // A null map yields an empty list, so a missing subtree adds no nodes.
        if (mapDataStreamGroup == null)
        {
            return treeNodes;
        }
        else
        {
            Iterator<Map.Entry<String, DataStreamGroup>> iterator = mapDataStreamGroup.entrySet().iterator();
            while (iterator.hasNext())
            {
                DataStreamGroup dataStreamGroup = iterator.next().getValue();
                GroupInfo group = new GroupInfo();
                group.setStrID(dataStreamGroup.getStrID());
                group.setStrCaption(dataStreamGroup.getStrCaption());
                group.setbChecked(false);
                TreeNode treeNode = new TreeNode(group.getStrCaption());
                treeNode.setLevel(level);
                treeNode.setGroupInfo(group);
                if (level == 0)
                {
                    if (listGroup != null && listGroup.size() != 0)
                    {
                        for (int k = 0; k < listGroup.size(); k++)
                        {
                            if (listGroup.get(k).equals(group.getStrID()))
                            {
                                treeNodes.add(treeNode);
                                break;
                            }
                        }
                    }
                    else if (listGroup == null || listGroup.size() == 0)
                    {
                        treeNodes.add(treeNode);
                    }
                }
                else
                {
                    treeNodes.add(treeNode);
                }
                if (dataStreamGroup.getMapSubDataStreamGroup() != null)
                {
                    ArrayList<TreeNode> mTreeNodes = parseDateStream(dataStreamGroup.getMapSubDataStreamGroup(), level + 1, listGroup);
                    for (TreeNode data : mTreeNodes)
                    {
                        data.setParentNode(treeNode);
                        data.setHasParent(true);
                        treeNode.addChild(data);
                    }
                }
                if (dataStreamGroup.getMapDataStream() != null)
                {
                    Iterator<Map.Entry<String, DataStream>> childIterator = dataStreamGroup.getMapDataStream().entrySet().iterator();
                    while (childIterator.hasNext())
                    {
                        DataStream dataStream = childIterator.next().getValue();
                        ChildInfo child = new ChildInfo();
                        child.setStrID(dataStream.getID());
                        child.setStrCaption(dataStream.getCaption());
                        child.setbChecked(false);
                        TreeNode childNode = new TreeNode(child.getStrCaption());
                        childNode.setHasParent(true);
                        childNode.setLevel(level + 1);
                        childNode.setChildInfo(child);
                        childNode.setParentNode(treeNode);
                        treeNode.addChild(childNode);
                    }
                }
            }
        }
        return treeNodes;
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the presenter; the worker only posts messages and never calls the view itself.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case BUILD_DATA_STREAM_SELECT_LIST_FINISH:
                    // Hands over the shared tree and parsed fields; any field whose parameter type
                    // was absent is still null or holds an earlier build's value.
                    mView.showDataStreamList(treeNodes, functionID, functionLabel, readRate);
                    break;
                default:
                    break;
            }
        }
    };
}
