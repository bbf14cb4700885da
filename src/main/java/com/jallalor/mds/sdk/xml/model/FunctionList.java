/*
 * Keeps one loaded diagnosis configuration in static fields that every caller shares. These hold
 * lookup maps for strings, menus, function units, DTCs, data-stream and freeze-frame groups, ECU
 * information, maintenance periods, commands, config resources and switch formulas, plus a few
 * lists and single values. init() must run first: it creates the empty collections that the
 * setters replace or extend and that the lookup methods read, and clear() sets them back to null.
 * The lookup methods build on each other: GetFunctionUnitById fills command parameters through
 * GetCommandIndexById, and GetDataStreamFormatStr derives its formula field through
 * getFormatSwitch, which reads the switch-formula map.
 */
package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.diagnosis.datastream.DataStreamUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.MaintencePeriodGroup;
import com.jallalor.mds.sdk.utils.FunctionParamType;
import com.jallalor.mds.sdk.xml.function.FunctionParam;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FunctionList {
    /**
     * Values for specialType; init() and clear() set specialType to null, not to any of these.
     */
    public final static String NORMAL_SPECIAL_TYPE = "0";
    public final static String VW_SPECIAL_TYPE = "1";
    public final static String MAZDA_SPECIAL_TYPE = "2";

    //->功<能gnb的串>
    private static Map<String, StrTable> mapStrTable;
    //->菜<单gnb的串>
    private static Map<String, MDSMenu> mapMenu;
    //->功能gnb的函数
    private static Map<String, FunctionUnit> mapFunction;
    //->故障代码gnb的串
    private static Map<String, Dtc> mapDTC;
    //->数据流组的gnb的串
    private static Map<String, DataStreamGroup> mapDataStreamGroup;
    //->冻结帧组的gnb的串
    private static Map<String, DataStreamGroup> mapFreezeFrameDataStreamGroup;
    //->ECU信息组的gnb的串
    private static Map<String, EcuInformationGroup> mapECUInformation;
    //->保养周期组的gnb的串
    private static Map<String, MaintencePeriodGroup> mapMaintencePeriodGroup;
    //->命令gnb的串
    private static Map<String, Command> mapCommands;

    //->命令的索引集合
    private static List<String> arrayCommandIndexToId;

    /**
     * DTC配置列表CFG的串
     */
    private static Map<String, ConfigResourceStruct> mapDTCConfigs;

    /**
     * 冻结帧DTC CFG的串
     */
    private static Map<String, ConfigResourceStruct> mapFreezeDTCConfigs;

    /**
     * 冻结帧数据流CFG的串
     */
    private static Map<String, ConfigResourceStruct> mapFreezeDSConfigs;

    /**
     * Switch的串
     */
    private static Map<String, SwitchFormula> mapSwitchFormula;

    /**
     * Data Stream范围的串
     */
    private static boolean DataStreamValueRange;

    /**
     * DataStreamValueRange, scanMenuId and vinCfgId are not touched by init() or clear(), so their
     * values carry over from one load to the next.
     */
    public static boolean isDataStreamValueRange() {
        return DataStreamValueRange;
    }

    public static void setDataStreamValueRange(boolean dataStreamValueRange) {
        DataStreamValueRange = dataStreamValueRange;
    }

    public static Map<String, StrTable> getMapStrTable() {
        return mapStrTable;
    }

    public static void setMapStrTable(Map<String, StrTable> mapStrTable) {
        FunctionList.mapStrTable = mapStrTable;
    }

    public static Map<String, MDSMenu> getMapMenu() {
        return mapMenu;
    }

    public static void setMapMenu(Map<String, MDSMenu> mapMenu) {
        FunctionList.mapMenu = mapMenu;
    }

    public static Map<String, FunctionUnit> getMapFunction() {
        return mapFunction;
    }

    public static void setMapFunction(Map<String, FunctionUnit> mapFunction) {
        FunctionList.mapFunction = mapFunction;
    }

    public static Map<String, Dtc> getMapDTC() {
        return mapDTC;
    }

    /**
     * Merges rather than always replacing. While the current map is empty, the given map becomes
     * the DTC map itself; later calls copy their entries into it with putAll, and a repeated key
     * takes the newer Dtc. For example, setting A and then B leaves mapDTC pointing to A with B's
     * entries added. The size check reads the current map, so init() must have run; after clear()
     * this throws NullPointerException.
     */
    public static void setMapDTC(Map<String, Dtc> mapDTC) {
        if (FunctionList.mapDTC.size() == 0) {
            FunctionList.mapDTC = mapDTC;
        } else {
            FunctionList.mapDTC.putAll(mapDTC);
        }
    }

    public static Map<String, DataStreamGroup> getMapDataStreamGroup() {
        return mapDataStreamGroup;
    }

    public static void setMapDataStreamGroup(Map<String, DataStreamGroup> mapDataStreamGroup) {
        FunctionList.mapDataStreamGroup = mapDataStreamGroup;
    }

    public static Map<String, DataStreamGroup> getMapFreezeFrameDataStreamGroup() {
        return mapFreezeFrameDataStreamGroup;
    }

    public static void setMapFreezeFrameDataStreamGroup(Map<String, DataStreamGroup> mapFreezeFrameDataStreamGroup) {
        FunctionList.mapFreezeFrameDataStreamGroup = mapFreezeFrameDataStreamGroup;
    }

    public static Map<String, EcuInformationGroup> getMapECUInformation() {
        return mapECUInformation;
    }

    public static void setMapECUInformation(Map<String, EcuInformationGroup> mapECUInformation) {
        FunctionList.mapECUInformation = mapECUInformation;
    }

    public static List<ScanDataStreamLib> getScanDataStreamLibs() {
        return scanDataStreamLibs;
    }

    public static void setScanDataStreamLibs(List<ScanDataStreamLib> scanDataStreamLibs) {
        FunctionList.scanDataStreamLibs = scanDataStreamLibs;
    }

    public static List<MainScanMenu> getMainScanMenuList() {
        return mainScanMenuList;
    }

    public static void setMainScanMenuList(List<MainScanMenu> mainScanMenuList) {
        FunctionList.mainScanMenuList = mainScanMenuList;
    }

    public static SpeedMonitor getSpeedMonitor() {
        return speedMonitor;
    }

    public static void setSpeedMonitor(SpeedMonitor speedMonitor) {
        FunctionList.speedMonitor = speedMonitor;
    }

    public static String getScanMenuId() {
        return scanMenuId;
    }

    public static void setScanMenuId(String scanMenuId) {
        FunctionList.scanMenuId = scanMenuId;
    }

    public static String getVinCfgId() {
        return vinCfgId;
    }

    public static void setVinCfgId(String vinCfgId) {
        FunctionList.vinCfgId = vinCfgId;
    }

    public static String getSpecialType() {
        return specialType;
    }

    public static void setSpecialType(String specialType) {
        FunctionList.specialType = specialType;
    }

    public static List<ClearDtcFunctionBean> getClearDtcFunctionBeans() {
        return clearDtcFunctionBeans;
    }

    public static void setClearDtcFunctionBeans(List<ClearDtcFunctionBean> clearDtcFunctionBeans) {
        FunctionList.clearDtcFunctionBeans = clearDtcFunctionBeans;
    }

    public static List<ReadDtcFunctionBean> getReadDtcFunctionBeans() {
        return readDtcFunctionBeans;
    }

    public static void setReadDtcFunctionBeans(List<ReadDtcFunctionBean> readDtcFunctionBeans) {
        FunctionList.readDtcFunctionBeans = readDtcFunctionBeans;
    }

    /**
     * Replaces every collection with a new empty one, dropping whatever the setters stored since
     * the last call, and resets specialType and speedMonitor to null.
     */
    public static void init() {
        mapMenu = new HashMap<String, MDSMenu>();
        mapFunction = new HashMap<String, FunctionUnit>();
        mapDTC = new HashMap<String, Dtc>();
        // Both data-stream maps are LinkedHashMaps, so iterating them follows insertion order; the
        // other maps are HashMaps with no fixed order.
        mapDataStreamGroup = new LinkedHashMap<String, DataStreamGroup>();
        mapFreezeFrameDataStreamGroup = new LinkedHashMap<String, DataStreamGroup>();
        mapECUInformation = new HashMap<String, EcuInformationGroup>();
        mapStrTable = new HashMap<String, StrTable>();
        mapCommands = new HashMap<String, Command>();
        arrayCommandIndexToId = new ArrayList<String>();
        mapDTCConfigs = new HashMap<String, ConfigResourceStruct>();
        mapFreezeDTCConfigs = new HashMap<String, ConfigResourceStruct>();
        mapFreezeDSConfigs = new HashMap<String, ConfigResourceStruct>();
        mapSwitchFormula = new HashMap<String, SwitchFormula>();
        mapMaintencePeriodGroup = new HashMap<String, MaintencePeriodGroup>();
        scanDataStreamLibs = new ArrayList<>();
        mainScanMenuList = new ArrayList<>();
        clearDtcFunctionBeans = new ArrayList<>();
        readDtcFunctionBeans = new ArrayList<>();
        specialType = null;
        speedMonitor = null;
    }

    /**
     * These fields are declared below init(), but as static fields they exist from class load and
     * stay null until init() or a setter assigns them.
     */
    private static List<ScanDataStreamLib> scanDataStreamLibs;
    private static List<MainScanMenu> mainScanMenuList;
    private static SpeedMonitor speedMonitor;
    private static String scanMenuId;
    private static String vinCfgId;
    private static String specialType;
    private static List<ClearDtcFunctionBean> clearDtcFunctionBeans;
    private static List<ReadDtcFunctionBean> readDtcFunctionBeans;

    public static Map<String, Command> getMapCommands() {
        return mapCommands;
    }

    public static void setMapCommands(Map<String, Command> mapCommands) {
        FunctionList.mapCommands = mapCommands;
    }

    public static Map<String, ConfigResourceStruct> getMapDTCConfigs() {
        return mapDTCConfigs;
    }

    public static void setMapDTCConfigs(Map<String, ConfigResourceStruct> mapDTCConfigs) {
        FunctionList.mapDTCConfigs = mapDTCConfigs;
    }

    public static Map<String, ConfigResourceStruct> getMapFreezeDTCConfigs() {
        return mapFreezeDTCConfigs;
    }

    public static void setMapFreezeDTCConfigs(Map<String, ConfigResourceStruct> mapFreezeDTCConfigs) {
        FunctionList.mapFreezeDTCConfigs = mapFreezeDTCConfigs;
    }

    public static Map<String, ConfigResourceStruct> getMapFreezeDSConfigs() {
        return mapFreezeDSConfigs;
    }

    public static void setMapFreezeDSConfigs(Map<String, ConfigResourceStruct> mapFreezeDSConfigs) {
        FunctionList.mapFreezeDSConfigs = mapFreezeDSConfigs;
    }

    public static void setMapMaintencePeriodGroup(Map<String, MaintencePeriodGroup> mapMaintencePeriodGroup) {
        FunctionList.mapMaintencePeriodGroup = mapMaintencePeriodGroup;
    }

    public static Map<String, MaintencePeriodGroup> getMapMaintencePeriodGroup() {
        return mapMaintencePeriodGroup;
    }

    /**
     * Turns a comma-separated list of command ids into a comma-separated list of their
     * getStrIndex() values, in the same order, and ids with no entry in mapCommands add nothing.
     * For example, "A,B", where A has index 3 and B has index 7, gives "3,7". A null id gives an
     * empty string; for any other id mapCommands must not be null.
     */
    public static String GetCommandIndexById(String id) {
        if (id == null) {
            return "";
        }
        String[] ids = id.split(",");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            Command command = mapCommands.get(ids[i]);
            if (command != null) {
                buffer.append(command.getStrIndex());
                if (i + 1 < ids.length) {
                    buffer.append(",");
                }
            }
        }
        return buffer.toString();
    }

    public static Map<String, SwitchFormula> getMapSwitchFormula() {
        return mapSwitchFormula;
    }

    public static void setMapSwitchFormula(Map<String, SwitchFormula> mapSwitchFormula) {
        FunctionList.mapSwitchFormula = mapSwitchFormula;
    }

    public static List<String> getArrayCommandIndexToId() {
        return arrayCommandIndexToId;
    }

    public static void setArrayCommandIndexToId(List<String> arrayCommandIndexToId) {
        FunctionList.arrayCommandIndexToId = arrayCommandIndexToId;
    }

    /**
     * 通过id获取Command
     *
     * @param id
     * @return
     */
    public static Command GetCommandById(String id) {
        // Returns null for an unknown id; throws NullPointerException if mapCommands is null, that
        // is, before init() or after clear().
        return mapCommands.get(id);
    }

    /**
     * 通过ID获取数据流参数字符串
     *
     * @param id 数据流ID
     * @return
     */
    public static String GetDataStreamFormatStr(String id) {
        // Writes six fields of the stream's parameter in a fixed order: command, valid byte
        // offset, valid byte number, calculate type, format formula and format. Each field is
        // written as its length in four uppercase hex digits followed by the text, so a command of
        // "2101" becomes "00042101". Returns an empty string when no stream matches the id or the
        // stream has no parameter. A null value in any of the other five fields throws
        // NullPointerException when its length is read.
        StringBuffer buffer = new StringBuffer();
        //根据ID查找数据流
        DataStream dataStreamByID = DataStreamUtils.getDataStreamByID(mapDataStreamGroup, id);
        if (dataStreamByID != null) {
            //获取数据流的参数
            DataStreamParam objDataStreamParam = dataStreamByID.getObjDataStreamParam();
            //数据流参数非空
            if (objDataStreamParam != null) {
                //将数据流参数进行拼接
                buffer.append(String.format("%04X", objDataStreamParam.getStrCommand().length()));
                buffer.append(objDataStreamParam.getStrCommand());
                buffer.append(String.format("%04X", objDataStreamParam.getStrValidByteOffset().length()));
                buffer.append(objDataStreamParam.getStrValidByteOffset());
                buffer.append(String.format("%04X", objDataStreamParam.getStrValidByteNumber().length()));
                buffer.append(objDataStreamParam.getStrValidByteNumber());
                buffer.append(String.format("%04X", objDataStreamParam.getStrCaculateType().length()));
                buffer.append(objDataStreamParam.getStrCaculateType());
                String strFormatFormula = objDataStreamParam.getStrFormatFormula();

                // The format formula is derived through getFormatSwitch only when the parameter
                // holds none, and the result is written back to the parameter.
                if (strFormatFormula == null) {
                    strFormatFormula = FunctionList.getFormatSwitch(objDataStreamParam.getStrFormula());
                    objDataStreamParam.setStrFormatFormula(strFormatFormula);
                }
                buffer.append(String.format("%04X", strFormatFormula.length()));
                buffer.append(strFormatFormula);
                buffer.append(String.format("%04X", objDataStreamParam.getStrFormat().length()));
                buffer.append(objDataStreamParam.getStrFormat());
            }
        }
        return buffer.toString();
    }

    /**
     * 通过功能ID获取功能单元
     *
     * @param id 功能ID
     * @return
     */
    public static FunctionUnit GetFunctionUnitById(String id) {
        //功能ID的小括号左索引
        int index = id.indexOf("(");
        //功能名称
        String name = (index > 0 ? id.substring(0, index) : id).trim();
        //重载后的子ID
        String subID = null;
        //功能ID的小括号右索引
        int endIndex = id.lastIndexOf(")");
        // Parses an id of the form name(args). The name is the trimmed text before the first "(",
        // and when a ")" is found, the text between the first "(" and the last ")" becomes the
        // argument list. For example, "ReadDtc ('C1';'2')" gives the name "ReadDtc" and the
        // arguments "'C1';'2'". Without parentheses the whole id is the name and no parameter
        // values are set.
        if (endIndex > 0) {
            //小括号中的子ID
            subID = id.substring(index + 1, endIndex);
        }
        //无功能的map集合
        if (mapFunction == null) {
            // mapFunction is null before init() or after clear(), and then no unit can be found.
            return null;
        }
        //从map集合中获取功能单元
        FunctionUnit functionUnit = mapFunction.get(name);
        // functionUnit is null when the name is unknown, and then this block is skipped. The argument
        // list must have at least as many entries as the unit has parameters, or split[i] throws
        // an index exception.
        if (subID != null && functionUnit != null) {
            //使用分号分割子ID
            String[] split = subID.split(";");
            //获取功能单元参数集合
            List<FunctionParam> arrayFunctionParam = functionUnit.getArrayFunctionParam();
            if (arrayFunctionParam != null) {
                for (int i = 0; i < arrayFunctionParam.size(); i++) {
                    //功能单元的参数
                    FunctionParam functionParam = arrayFunctionParam.get(i);
                    // Arguments are matched to parameters by position: the i-th ";"-separated
                    // piece fills the i-th parameter, and pieces beyond the parameter count are
                    // ignored.
                    String strParam = split[i].trim();
                    //取单引号之间的参数值
                    int start = strParam.indexOf("'") < 0 ? 0 : (strParam.indexOf("'"));
                    int end = strParam.lastIndexOf("'") < 0 ? strParam.length() : (strParam.lastIndexOf("'"));
                    String tmp = strParam.substring(start + 1, end);
                    // A command parameter holds command ids, which are replaced by their command
                    // indexes; for example 'A,B', with indexes 3 and 7, is stored as "3,7".
                    if (functionParam.getnType() == FunctionParamType.FPT_COMMAND) {
                        tmp = FunctionList.GetCommandIndexById(tmp);
                    } else if (functionParam.getnType() == FunctionParamType.FPT_STRING) {

                    }
                    // Every parameter gets the extracted value whatever its type, so string
                    // parameters keep the text between the quotes unchanged.
                    functionParam.setStrValue(tmp);
                }
            }
        }
        // Returns null for an unknown name; a found unit is returned with its parameter values set
        // from this call's arguments.
        return functionUnit;
    }

    /**
     * 获取判断结果的数据转换形式
     *
     * @param strSwitch 判断字符串
     * @return
     */
    public static String getFormatSwitch(String strSwitch) {
        // A null input throws NullPointerException here. Any result without a switch expansion is
        // this upper-cased, trimmed text.
        String strValue = strSwitch.toUpperCase().trim();
        //编码中存在SWITCH的情况
        if (strValue.indexOf("SWITCH") >= 0) {
            //截取SWITCH后面的参数，并在开头去掉一个括号
            String str = strValue.substring(6, strValue.length()).trim().substring(1);
            //根据逗号分割成数组
            String[] arrays = str.split(",");
            // Traced for "SWITCH(SW1,X)": dropping the six letters and the "(" leaves "SW1,X)".
            // The split gives "SW1" and "X)", and value becomes "X" once the closing parenthesis
            // is cut. At least one comma is needed, or arrays[1] throws an index exception.
            String subText = arrays[1].trim();
            String value = subText.substring(0, subText.length() - 1);

            //获取验证公式资源map集合
            Map<String, SwitchFormula> mapSwitchFormula = getMapSwitchFormula();
            // The lookup key is the upper-cased, untrimmed text before the comma, so a formula is
            // found only if its map key matches that form exactly.
            if (mapSwitchFormula != null) {
                //根据key获取值
                SwitchFormula formula = mapSwitchFormula.get(arrays[0]);
                StringBuffer buffer = new StringBuffer();
                if (formula != null) {
                    Iterator<Map.Entry<String, String>> it = formula.getMapKeyToValue().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> item = it.next();
                        // Each key/value pair of the formula becomes "<key,value>" in the
                        // iteration order of its map, and the default value is appended last as
                        // "<default>".
                        buffer.append("<").append(item.getKey()).append(",")
                                .append(item.getValue()).append(">");
                    }
                    buffer.append("<").append(formula.getStrDefaultValue()).append(">");
                    // For formula SW1 with pairs 0→OFF and 1→ON and default ERR, the result is
                    // "X:<0,OFF><1,ON><ERR>", with the pair order following the map.
                    strValue = value + ":" + buffer.toString();
                }
            }
        }
        // When no SWITCH appears, when the switch-formula map is null, or when the key is unknown,
        // the upper-cased, trimmed input is returned as is.
        return strValue;
    }

    /**
     * 清理资源
     */
    public static void clear() {
        // Sets every field that init() creates to null. Afterwards GetCommandById, setMapDTC and
        // GetCommandIndexById with a non-null id throw NullPointerException until init() runs
        // again, while GetFunctionUnitById returns null and getFormatSwitch skips its switch
        // expansion.
        mapMenu = null;
        mapFunction = null;
        mapDTC = null;
        mapDataStreamGroup = null;
        mapFreezeFrameDataStreamGroup = null;
        mapECUInformation = null;
        mapStrTable = null;
        mapCommands = null;
        arrayCommandIndexToId = null;
        mapDTCConfigs = null;
        mapFreezeDTCConfigs = null;
        mapFreezeDSConfigs = null;
        mapSwitchFormula = null;
        mapMaintencePeriodGroup = null;
        scanDataStreamLibs = null;
        mainScanMenuList = null;
        clearDtcFunctionBeans = null;
        readDtcFunctionBeans = null;
        specialType = null;
        speedMonitor = null;
    }
}
