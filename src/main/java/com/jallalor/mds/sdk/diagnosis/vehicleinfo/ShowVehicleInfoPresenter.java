/*
 * Builds the rows of ECU information that the view displays for one diagnostic function.
 * buildVehicleInfoList reads the control's parameters for an optional list of chosen groups, then
 * getListView builds a tree of groups and ECUs from FunctionList's ECU information map. The tree
 * is filtered either by protocol entries stored under the function ID or by the chosen groups.
 * getCheckedNode flattens it in preorder, and each remaining leaf gets its value from the received
 * protocol data through getProtocelReturnEcuInfoItem. The resulting rows are appended to
 * mVehicleInfos and handed to the view.
 */
package com.jallalor.mds.sdk.diagnosis.vehicleinfo;

import android.content.Context;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.model.ChildInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

public class ShowVehicleInfoPresenter {

    private IShowVehicleInfoView mView;
    private Context mContext;
    private UIShowData uiShowData;
    /**
     * Top-level group IDs taken from a comma-separated "group" label parameter; this class only
     * appends to the list, so repeated builds keep earlier IDs.
     */
    private List<String> mChooseGroup =new ArrayList<>();
    /**
     * When true, the rows include a header for each group; it is also forced on when the protocol
     * entries name groups.
     */
    private boolean isShowGroup = false;//标示是否添加分组标题
    /**
     * Rows passed to the view: each ECUInfo has ID "group" (group header), "title" (column header)
     * or an ECU ID with its caption and value; this class appends to the list and never clears it.
     */
    private List<Object> mVehicleInfos = new ArrayList<>();

    public ShowVehicleInfoPresenter(Context context, IShowVehicleInfoView view){
        mView = view;
        mContext = context;
    }

    /**
     * Null input does nothing. Otherwise it stores the data that getListView and
     * getProtocelReturnEcuInfoItem later read, so it must be set before either runs.
     */
    public void buildVehicleInfoList(UIShowData uiShowData) {
        if(uiShowData == null){
            return;
        }
        this.uiShowData = uiShowData;
        // Only type-5 parameters labelled "group" with a non-null value contribute group IDs.
        for(int i =0; i<uiShowData.getVectorValue().size(); i++){
            //解析出所有的该控件的参数
            ParamInfo o1 = Function.analyseParam(uiShowData.getVectorValue().get(i));
            //如果是标签
            if(o1.getType() == 5){

                if(o1.getLabel() != null && o1.getLabel().equals("group") && o1.getValue() != null){

                    String value = o1.getValue().toString();
                    // A value of "3,5" adds "3" and "5"; split always returns at least one
                    // element, so isShowGroup is set whenever such a label is present.
                    String[] split = value.split(",");
                    for(int j=0; j<split.length; j++){
                        mChooseGroup.add(split[j]);
                        isShowGroup = true;
                    }
                }
            }
        }
        getListView();
    }

    /**
     * Works out which groups and ECUs to show, builds and flattens the tree, then fills
     * mVehicleInfos in grouped or ungrouped form and hands it to the view.
     */
    private void getListView() {
        //解析所要显示的分组（可以多个）如果有则按有的显示 如果没有则全显示
        Map<String, List<String>> mapGetProtocol = ProtocolDataMap.mapGetProtocol;
        List<String> result =new ArrayList<>();
        Map<String, List<String>> resultValueMap = new HashMap<>();
        if(mapGetProtocol !=null){
            List<String> optet = mapGetProtocol.get(uiShowData.getFunctionID());
            if(optet!=null){
                for(int i=0;i<optet.size();i++){
                    // An entry like "group=A-B=C" gives key "group" and IDs A, B and C; every part
                    // after the first '=' is split on '-'. Entries with other keys (a group ID)
                    // list that group's ECUs.
                    String[] split = optet.get(i).split("=");
                    List<String>g =new ArrayList<>();
                    for(int j=1;j<split.length;j++){
                        String[] temp = split[j].split("-");
                        for(int m =0 ;m<temp.length;m++){
                            g.add(temp[m]);
                        }
                    }
                    // A repeated key replaces the earlier list in resultValueMap, while IDs from
                    // every "group" entry accumulate in result.
                    resultValueMap.put(split[0], g);
                    if(split[0].equals("group")){
                        result.addAll(g);
                    }
                }
            }
        }
        // Without any "group" protocol entry, the tree is filtered only by the group IDs from the
        // control parameters, or not at all when there are none.
        boolean isNeedShowAll = false;
        if(result.size() == 0){
            isNeedShowAll =true;
        }
        //解析所有界面要显示的
        List<TreeNode> treeNodes =new ArrayList<>();
        Map<String, EcuInformationGroup> mapECUInformation = FunctionList.getMapECUInformation();
        List<TreeNode> groupNodes;
        if(!isNeedShowAll){
            // Protocol entries that name groups always produce the grouped layout, even without a
            // "group" label parameter.
            isShowGroup =true;
            // ECUs are filtered by the parsed entries keyed by group ID.
            groupNodes = parseScanEcuInfo(mapECUInformation,0,result,resultValueMap);
        }else {
            groupNodes = parseEcuInfo(mapECUInformation,0,mChooseGroup);
        }
        // Each top-level node expands to itself plus the descendants kept by getCheckedNode;
        // groups with no checked leaf below them contribute nothing.
        for(int i=0;i<groupNodes.size();i++){
            ArrayList<TreeNode> checkedNode = getCheckedNode(groupNodes.get(i));
            if(checkedNode.size()!=0){
                treeNodes.addAll(checkedNode);
            }
        }
        // Ungrouped output is one column header followed by leaf rows only; grouped output
        // interleaves group headers.
        if(!isShowGroup){
            showNotSetGroupInfo(treeNodes,mapECUInformation);
        }else{
            showSetGroupInfo(treeNodes,mapECUInformation);
        }
        mView.showVehcleInfo(mVehicleInfos);
    }

    /**
     * Builds group nodes whose membership comes from the parsed protocol entries. With entries
     * {"group":[1,2], "1":[10,11]}, group 1 keeps only ECUs 10 and 11 and only subgroups with ID
     * 10 or 11. Group 2 has no entry, so it keeps all of its ECUs and subgroups.
     */
    private ArrayList<TreeNode> parseScanEcuInfo(Map<String, EcuInformationGroup> map, int level, List<String> chooseGroup, Map<String, List<String>> mapGetProtocol) {
        ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            EcuInformationGroup item1 = map.get(next);
            GroupInfo aGroupInfo = new GroupInfo();
            // Holds this group's ID only when the group is selected; it is the key used to look up
            // which ECUs and subgroups to keep.
            String value = "";
            //TreeNode树上每个组的ID
            aGroupInfo.setStrID(item1.getID());
            //每个组的标题
            aGroupInfo.setStrCaption(item1.getCaption());
            aGroupInfo.setbChecked(false);
            TreeNode groupTreeNode = new TreeNode(aGroupInfo.getStrCaption());
            groupTreeNode.setLevel(level);
            groupTreeNode.setGroupInfo(aGroupInfo);

            //判断是否是传过来的形层级的树
            if(chooseGroup != null && chooseGroup.size() !=0){
                for(int j=0;j<chooseGroup.size();j++){
                    if(chooseGroup.get(j).equals(aGroupInfo.getStrID())){
                        //如果chooseGroup包含aGroupInfo.getStrID()就说明要显示不包含的话进入下次循环
                        treeNodes.add(groupTreeNode);
                        value = aGroupInfo.getStrID();
                        break;
                    }
                }
            } else if(chooseGroup == null || chooseGroup.size() ==0){
                treeNodes.add(groupTreeNode);
            }

            //EcuInfo
            Map<String, EcuInfo> mapEcuInfo = item1.getMapEcuInfo();
            if (mapEcuInfo != null) {
                Set<Entry<String, EcuInfo>> set2 = mapEcuInfo.entrySet();
                Iterator<Entry<String, EcuInfo>> iterator2 = set2.iterator();
                //遍历拿到传过来的树中key对应的需要显示的集合
                List<String> strings = mapGetProtocol.get(value);
                while (iterator2.hasNext()) {
                    Entry<String, EcuInfo> next2 = iterator2.next();
                    EcuInfo ecuInfo2 = next2.getValue();

                    // A non-empty entry keeps only ECUs whose ID is listed; because every listed
                    // ID is compared, an ID listed twice adds that ECU twice.
                    if(strings!=null && strings.size()!=0){
                        for(int j=0;j<strings.size();j++){
                            if(ecuInfo2.getnID().equals(strings.get(j))){
                                ChildInfo aChildInfo = new ChildInfo();
                                aChildInfo.setStrID(ecuInfo2.getnID());
                                aChildInfo.setStrCaption(ecuInfo2.getStrCaption());
                                aChildInfo.setbChecked(true);

                                TreeNode sonNode = new TreeNode(aChildInfo.getStrCaption());
                                sonNode.setHasParent(true);
                                sonNode.setLevel(level + 1);
                                sonNode.setChildInfo(aChildInfo);
                                sonNode.setParentNode(groupTreeNode);
                                groupTreeNode.addChild(sonNode);
                            }
                        }
                    }else{
                        ChildInfo aChildInfo = new ChildInfo();
                        aChildInfo.setStrID(ecuInfo2.getnID());
                        aChildInfo.setStrCaption(ecuInfo2.getStrCaption());
                        aChildInfo.setbChecked(true);

                        TreeNode sonNode = new TreeNode(aChildInfo.getStrCaption());
                        sonNode.setHasParent(true);
                        sonNode.setLevel(level + 1);
                        sonNode.setChildInfo(aChildInfo);

                        sonNode.setParentNode(groupTreeNode);
                        groupTreeNode.addChild(sonNode);
                    }
                }
            }

            // 映射表
            Map<String, EcuInformationGroup> mapSubEcuInformationGroup = item1.getMapSubEcuInformationGroup();
            if (mapSubEcuInformationGroup != null) {
                //EcuInformationGroup
                List<TreeNode> aGroupTreeNodes =parseScanEcuInfo(mapSubEcuInformationGroup, level + 1,mapGetProtocol.get(value),mapGetProtocol);
                for (TreeNode tr : aGroupTreeNodes) {
                    tr.setParentNode(groupTreeNode);
                    tr.setHasParent(true);
                    groupTreeNode.addChild(tr);
                }
            }
        }
        return treeNodes;
    }

    //得到图显的树形结构
    private ArrayList<TreeNode> parseEcuInfo(Map<String, EcuInformationGroup> map, int level, List<String> chooseGroup) {
        ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
        // 检查映射表是否为空
        if (map == null){
            return treeNodes;
        }
        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            EcuInformationGroup item1 = map.get(next);
            GroupInfo aGroupInfo = new GroupInfo();
            //TreeNode树上每个组的ID
            aGroupInfo.setStrID(item1.getID());
            //每个组的标题
            aGroupInfo.setStrCaption(item1.getCaption());
            aGroupInfo.setbChecked(false);
            TreeNode groupTreeNode = new TreeNode(aGroupInfo.getStrCaption());
            groupTreeNode.setLevel(level);
            groupTreeNode.setGroupInfo(aGroupInfo);
            //判断是否是传过来的形层级的树
            if(level==0){
                if(chooseGroup != null && chooseGroup.size() !=0){
                    for(int j=0;j<chooseGroup.size();j++){
                        if(chooseGroup.get(j).equals(aGroupInfo.getStrID())){
                            //如果chooseGroup包含aGroupInfo.getStrID()就说明要显示不包含的话进入下次循环
                            treeNodes.add(groupTreeNode);
                            break;
                        }
                    }
                } else if(chooseGroup == null || chooseGroup.size() ==0){
                    treeNodes.add(groupTreeNode);
                }
            }else {
                treeNodes.add(groupTreeNode);
            }

            //EcuInfo
            Map<String, EcuInfo> mapEcuInfo = item1.getMapEcuInfo();
            if (mapEcuInfo != null) {
                Set<Entry<String, EcuInfo>> set2 = mapEcuInfo.entrySet();
                Iterator<Entry<String, EcuInfo>> iterator2 = set2.iterator();
                while (iterator2.hasNext()) {
                    Entry<String, EcuInfo> next2 = iterator2.next();
                    EcuInfo ecuInfo2 = next2.getValue();
                    ChildInfo aChildInfo = new ChildInfo();
                    aChildInfo.setStrID(ecuInfo2.getnID());
                    aChildInfo.setStrCaption(ecuInfo2.getStrCaption());
                    aChildInfo.setbChecked(true);

                    TreeNode sonNode = new TreeNode(aChildInfo.getStrCaption());
                    sonNode.setHasParent(true);
                    sonNode.setLevel(level + 1);
                    sonNode.setChildInfo(aChildInfo);

                    sonNode.setParentNode(groupTreeNode);
                    groupTreeNode.addChild(sonNode);
                }
            }
            // 映射表
            Map<String, EcuInformationGroup> mapSubEcuInformationGroup = item1.getMapSubEcuInformationGroup();
            if (mapSubEcuInformationGroup != null) {
                //EcuInformationGroup
                List<TreeNode> aGroupTreeNodes =parseEcuInfo(mapSubEcuInformationGroup, level + 1,chooseGroup);
                for (TreeNode tr : aGroupTreeNodes) {
                    tr.setParentNode(groupTreeNode);
                    tr.setHasParent(true);
                    groupTreeNode.addChild(tr);
                }
            }
        }
        return treeNodes;
    }


    /**
     * Depth-first search: for each group it checks that group's own ECUs before its subgroups, and
     * it returns the first match in map iteration order.
     */
    private EcuInfo getEcuInfoByID(Map<String, EcuInformationGroup> map, String id) {

        EcuInfo aEcuInformation =null;

        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            EcuInformationGroup item = map.get(next);

            // 小组包含的系统信息
            Map<String, EcuInfo> mapEcuInfo = item.getMapEcuInfo();
            if (mapEcuInfo != null) {
                aEcuInformation = mapEcuInfo.get(id);
                if (aEcuInformation != null ){
                    return aEcuInformation;
                }
            }

            //小组下面的小小组 递归调用
            Map<String, EcuInformationGroup> mapSubEcuInformationGroup = item.getMapSubEcuInformationGroup();
            if (mapSubEcuInformationGroup != null) {

                aEcuInformation = getEcuInfoByID(mapSubEcuInformationGroup, id);
                if (aEcuInformation != null){
                    return aEcuInformation;
                }
            }
        }
        // Reaching here means nothing matched, so the result is null.
        return aEcuInformation;
    }

    //选中的树的结构
    private ArrayList<TreeNode> getCheckedNode(TreeNode tr) {
        ArrayList<TreeNode> list =new ArrayList<TreeNode>();
        try {
            if (tr.getHasChild()) {
                ArrayList<TreeNode> childNodes = tr.getChildNodes();
                list.add(tr);
                    for(int i=0;i<childNodes.size();i++){
                        ArrayList<TreeNode> checkedNode = getCheckedNode(childNodes.get(i));
                        if(checkedNode.size()!=0){
                            list.addAll(checkedNode);
                        }
                    }
            }else{
                ChildInfo childInfo = tr.getChildInfo();
                if (childInfo.isbChecked()) {
                    list.add(tr);
                }
            }
            //判断选中的是否是组
            if(list.size() == 1 && tr.getHasChild()){
                list.remove(list.size()-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //显示树形结构
    private void showSetGroupInfo(List<TreeNode> g2 ,Map<String, EcuInformationGroup> map) {
        for(int i=0;i<g2.size();i++){
            TreeNode tr = g2.get(i);
            if(tr.getHasChild()){
                ECUInfo tempObj = new ECUInfo();
                tempObj.setStrId("group");
                tempObj.setStrCaption(tr.getTitle());
                mVehicleInfos.add(tempObj);
                //判断他的分组里面是否有元素
                if(!g2.get(i+1).getHasChild()){
                    ECUInfo tempObject = new ECUInfo();
                    tempObject.setStrId("title");
                    tempObject.setStrCaption(mContext.getString(R.string.ecu_information_attribute));
                    tempObject.setStrInformation(mContext.getString(R.string.ecu_information_value));
                    mVehicleInfos.add(tempObject);
                }
            }else {
                //如果没有子节点的话说明是元素
                ECUInfo protocelReturnEcuInfoItem = getProtocelReturnEcuInfoItem(tr, map);

                // Leaves with no ECU definition or no matching protocol value produce no row.
                if(protocelReturnEcuInfoItem !=null){
                    mVehicleInfos.add(protocelReturnEcuInfoItem);
                }
            }
        }
    }

    /**
     * Emits one column header, then a row for each leaf that has a protocol value; group nodes are
     * skipped.
     */
    private void showNotSetGroupInfo(List<TreeNode> g2,Map<String, EcuInformationGroup> map) {
        ECUInfo tempObject = new ECUInfo();
        tempObject.setStrId("title");
        tempObject.setStrCaption(mContext.getString(R.string.ecu_information_attribute));
        tempObject.setStrInformation(mContext.getString(R.string.ecu_information_value));
        mVehicleInfos.add(tempObject);
        for(int i=0;i<g2.size();i++){
            TreeNode tr = g2.get(i);
            if(!tr.getHasChild()){
                ECUInfo protocelReturnEcuInfoItem = getProtocelReturnEcuInfoItem(tr, map);
                if(protocelReturnEcuInfoItem !=null){
                    mVehicleInfos.add(protocelReturnEcuInfoItem);
                }
            }
        }
    }


    /**
     * Finds the leaf's ECU definition for its caption, then searches the protocol data named by
     * each type-0 parameter for a record whose ID matches. That record's state bytes, translated
     * through the string table, become the row's value. It returns null when the ECU is unknown,
     * there are no parameters, or no record matches.
     */
    private ECUInfo getProtocelReturnEcuInfoItem(TreeNode tr, Map<String, EcuInformationGroup> map) {
        // 根据ID 在运行的参数映射表中获取该指令的数据
        String tmp_strID = tr.getChildInfo().getStrID();

        // 根据ID查找ECU信息
        EcuInfo aEcuInformation = getEcuInfoByID(map,tmp_strID);

        if (aEcuInformation == null){
           return  null;
        }

        ECUInfo ecuInfo =new ECUInfo();
        ecuInfo.setStrId(tmp_strID);
        ecuInfo.setStrCaption(aEcuInformation.getStrCaption());

        if(uiShowData.getVectorValue() == null){
         return null;
        }
        for(int i =0;i<uiShowData.getVectorValue().size();i++){
            //解析出所有的该控件的参数
            ParamInfo o1 = Function.analyseParam(uiShowData.getVectorValue().get(i));

            // Type-0 parameters name, through their value, the stored protocol data to search.
            if(o1.getType() == 0){

                Vector<Byte> vbyt = ProtocolDataMap.getProtocolDataByLabel(o1.getValue());

                ProtocolHeader protocolHeader = new ProtocolHeader();

                Vector<ProtocolTwoBody> vtobtd = new Vector<ProtocolTwoBody>();
                // When the data cannot be split into header and records, the next parameter is
                // tried.
                if (Function.getTwoDataByProtocolData(vbyt, protocolHeader, vtobtd)){

                    for (int j = 0; j < vtobtd.size(); j++){

                        ECUInfo ecuInfo2 =new ECUInfo();
                        ecuInfo2.setStrId(String.valueOf((j + 1)));

                        String value = Function.byteArrayToString(vtobtd.get(j).getIDData().getVectorValue());

                        if("".equals(value)){
                            value = "0";
                        }

                        // IDs are compared as integers, so "007" and "7" both become "7" and
                        // match. An empty ID counts as 0, and text that is not a decimal integer
                        // makes Integer.parseInt throw, which nothing here catches.
                        String strMID = String.valueOf(Integer.parseInt(value));

                        if("".equals(tmp_strID)){
                            tmp_strID ="0";
                        }
                        String stmp_strID =String.valueOf(Integer.parseInt(tmp_strID));

                        // Records for other IDs are skipped; the first matching record in the
                        // first matching parameter wins.
                        if (!stmp_strID.equals(strMID))
                            //继续循环
                            continue;

                        //拼接上相关参数以后的值
                        String tmp_strInfo = Function.changeToStringID(Function.byteArrayToString(vtobtd.get(j).getStateData().getVectorValue()), FunctionList.getMapStrTable());
                        ecuInfo.setStrInformation(tmp_strInfo);
                        return ecuInfo;
                    }

                }
            }
        }


        // No record matched, so the leaf is left out of the displayed rows.
        return null;
    }
}
