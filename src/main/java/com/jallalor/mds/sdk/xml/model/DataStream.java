/*
 * Describes one data stream item by ID, caption, unit, minimum, maximum and display number, all as
 * strings, together with the DataStreamParam taken from its Param node. The static
 * getDataStreamByID finds an item by ID in a tree of DataStreamGroup maps. It checks each group's
 * own items before descending into that group's subgroups.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.Map;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     数据流类
/// </summary>
//-------------------------------------------------------------------------------------------------
public class DataStream {
    private String nID;         // 数据流项ID
    private String strCaption;  // 数据流项标题
    private String strUnit;     // 数据流项单位
    private String strMinValue; // 数据流项最小值
    private String strMaxValue; // 数据流项最大值

    /**
     * Unlike the string fields, this is left null by the constructor until setObjDataStreamParam
     * runs.
     */
    private DataStreamParam objDataStreamParam;

    private String showNum;

    /**
     * Every String field starts as an empty string, so the getters return "" rather than null
     * before any setter is called.
     */
    public DataStream() {
        nID = "";
        strCaption = "";
        strUnit = "";
        strMinValue = "";
        strMaxValue = "";
        showNum = "";
    }

    public void setID(String nIDIn) {
        nID = nIDIn;
    }

    public String getID() {
        return nID;
    }

    public void setCaption(String strCaptionIn) {
        strCaption = strCaptionIn;
    }

    public String getCaption() {
        return strCaption;
    }

    public void setUnit(String strUnitIn) {
        strUnit = strUnitIn;
    }

    public String getUnit() {
        return strUnit;
    }

    public void setMinValue(String strMinValueIn) {
        strMinValue = strMinValueIn;
    }

    public String getMinValue() {
        return strMinValue;
    }

    public void setMaxValue(String strMaxValueIn) {
        strMaxValue = strMaxValueIn;
    }

    public String getMaxValue() {
        return strMaxValue;
    }

    public DataStreamParam getObjDataStreamParam() {
        return objDataStreamParam;
    }

    public void setObjDataStreamParam(DataStreamParam objDataStreamParamIn) {
        objDataStreamParam = objDataStreamParamIn;
    }

    /**
     * Depth-first search in map iteration order that returns the first match. For each group, it
     * looks up nID in the group's own map, then recurses into its subgroups. A null map is
     * skipped. For example, if group A lacks the item but its subgroup A1 holds it, A1's item is
     * returned before group B is checked. Returns null when nothing matches. dataStreamGroupMap
     * itself must be non-null.
     */
    public static DataStream getDataStreamByID(Map<String, DataStreamGroup> dataStreamGroupMap, String nID) {
        for (Map.Entry<String, DataStreamGroup> entry : dataStreamGroupMap.entrySet()) {
            DataStreamGroup dataStreamGroup = entry.getValue();

            // 是否查找到
            Map<String, DataStream> dataStreamMap = dataStreamGroup.getMapDataStream();
            if (dataStreamMap != null) {
                DataStream dataStream = dataStreamMap.get(nID);
                if (dataStream != null) {
                    return dataStream;
                }
            }

            // 是否需要遍历下一层级的数据流
            Map<String, DataStreamGroup> subDataStreamGroupMap = dataStreamGroup.getMapSubDataStreamGroup();
            if (subDataStreamGroupMap != null) {
                DataStream dataStream = DataStream.getDataStreamByID(subDataStreamGroupMap, nID);
                if (dataStream != null) {
                    return dataStream;
                }
            }
        }

        // 未找到
        return null;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }
}
