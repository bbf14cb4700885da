/*
 * Turns the panel XML into in-memory models. parseMain reads Main.xml, decrypting it first when
 * DebugState reports encryption, and builds the main menu tree; it hands each include tag to
 * parseIncludeXml. parseIncludeXml routes section tags such as menu, function, DTC_lib and
 * commands to dedicated sub-parsers. All sub-parsers share one XmlPullParser cursor: each starts
 * at the current event and, when it ends normally, leaves the cursor on its own closing tag so the
 * caller's next advance steps past it. Results go to FunctionList, and captions and command IDs
 * are resolved at parse time against whatever string table and commands are loaded then.
 */
package com.jallalor.mds.sdk.xml.parser;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.MaintencePeriod;
import com.jallalor.mds.sdk.model.MaintencePeriodGroup;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.utils.StepType;
import com.jallalor.mds.sdk.xml.control.ButtonCtrl;
import com.jallalor.mds.sdk.xml.control.ColumnInfo;
import com.jallalor.mds.sdk.xml.control.ComboBoxCtrl;
import com.jallalor.mds.sdk.xml.control.CustomCtrl;
import com.jallalor.mds.sdk.xml.control.DataCtrl;
import com.jallalor.mds.sdk.xml.control.DataStreamCtrl;
import com.jallalor.mds.sdk.xml.control.LabelCtrl;
import com.jallalor.mds.sdk.xml.control.RowInfo;
import com.jallalor.mds.sdk.xml.control.ShowBarCode;
import com.jallalor.mds.sdk.xml.control.ShowDate;
import com.jallalor.mds.sdk.xml.control.ShowImage;
import com.jallalor.mds.sdk.xml.control.ShowUnitChange;
import com.jallalor.mds.sdk.xml.control.TextCtrl;
import com.jallalor.mds.sdk.xml.control.UnitChange;
import com.jallalor.mds.sdk.xml.function.BeginReadDs;
import com.jallalor.mds.sdk.xml.function.CallFunction;
import com.jallalor.mds.sdk.xml.function.CallProtocolStep;
import com.jallalor.mds.sdk.xml.function.ChangeDataChannelStep;
import com.jallalor.mds.sdk.xml.function.CloseStep;
import com.jallalor.mds.sdk.xml.function.DlgStep;
import com.jallalor.mds.sdk.xml.function.EndReadDsStep;
import com.jallalor.mds.sdk.xml.function.FunctionStep;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.function.JudgeTipJumpStep;
import com.jallalor.mds.sdk.xml.function.PlayVoiceStep;
import com.jallalor.mds.sdk.xml.function.ReturnStep;
import com.jallalor.mds.sdk.xml.function.SetControlStateStep;
import com.jallalor.mds.sdk.xml.function.ShowListStep;
import com.jallalor.mds.sdk.xml.function.ShowStep;
import com.jallalor.mds.sdk.xml.function.StepInfo;
import com.jallalor.mds.sdk.xml.function.UpdateUIStep;
import com.jallalor.mds.sdk.xml.model.ClearDtcFunctionBean;
import com.jallalor.mds.sdk.xml.model.ComboBoxItem;
import com.jallalor.mds.sdk.xml.model.Command;
import com.jallalor.mds.sdk.xml.model.ConfigResourceStruct;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.DataStreamParam;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.Main;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.ReadDtcFunctionBean;
import com.jallalor.mds.sdk.xml.model.ScanDataStreamLib;
import com.jallalor.mds.sdk.xml.model.SpeedMonitor;
import com.jallalor.mds.sdk.xml.model.SpeedMonitorId;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.SwitchFormula;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 类名：MainXmlParse
 * 类描述：panel xml 总入口
 */
public class MainXmlParse {
    private static final String TAG = "==MainXmlParse";
    /**
     * String table used by every StrTableParse.getString caption lookup below. parseMain can clear
     * and replace it when Main.xml includes a StrTable.txt, and captions parsed before that
     * replacement keep the values they got from the earlier table.
     */
    protected Map<String, StrTable> mapStrTable;
    protected String strStrResourse = "";

    /**
     * Leaves mapStrTable null, so a subclass using this constructor has to assign the table before
     * any parse method resolves captions.
     */
    protected MainXmlParse() {
        super();
    }

    /**
     * 方法：构造方法
     *
     * @param mapStrTable 多语言表
     */
    public MainXmlParse(Map<String, StrTable> mapStrTable) {
        super();
        // Keeps the caller's map itself, not a copy. When parseMain meets a StrTable.txt include
        // it calls clear() on this field, which empties the caller's map before the field is
        // pointed at the newly parsed table.
        this.mapStrTable = mapStrTable;
    }

    /**
     * 方法：解析xml文件相对路径
     *
     * @param completePath xml文件相对路径
     * @return 解析完的文件相对路径
     */
    public String parsePath(String completePath) {
        // Normalises a slash-separated path. Empty segments are dropped and one dot segment per
        // pass is collapsed together with the segment before it. Surviving segments are kept in a
        // TreeMap keyed by their original position so they are rejoined in order, and every result
        // starts with '/'. A path without dot segments is finished in one pass, e.g. 'a//b'
        // becomes '/a/b'.
        String[] pathSp = completePath.split("/");
        StringBuffer changePath = new StringBuffer("");
        TreeMap<Integer, String> map = new TreeMap<Integer, String>();

        // b records whether this pass has already collapsed a dot segment. Only the first such
        // segment is resolved per pass; later ones are copied through unchanged and left for the
        // recursive call.
        int b = 0;
        for (int a = 0; a < pathSp.length; a++) {
            if (!pathSp[a].equals(".") && !pathSp[a].equals("..") && !pathSp[a].equals("")) {
                map.put(a, pathSp[a]);
            }
            // Trace for '/a/b/../c': split gives ['', 'a', 'b', '..', 'c']. 'a' and 'b' are stored
            // at keys 1 and 2, the '..' at index 3 removes key 2 and sets b, and 'c' is stored at
            // 4, so this pass yields '/a/c'. A dot segment at index 0 tries to remove key -1,
            // which is never present, so nothing is dropped.
            if (pathSp[a].equals("..") || pathSp[a].equals(".")) {
                if (b == 0) {
                    //当是第一层时，不存，且删除上一层，索引到上一层
                    map.remove(a - 1);
                    b = 1;
                } else {
                    map.put(a, pathSp[a]);
                }
            }
        }

        Set<Entry<Integer, String>> set = map.entrySet();
        Iterator<Entry<Integer, String>> it = set.iterator();
        while (it.hasNext()) {
            String str = it.next().getValue();
            changePath.append("/");
            changePath.append(str);
        }
        //b不为0时，新路径中可能还存在".."和"."，需要继续处理
        if (b != 0) {
            return parsePath(changePath.toString());
        }
        return changePath.toString();
    }

    /**
     * 方法：解析xml主目录，Main.xml
     *
     * @param strPath      xml主文件路径
     * @return main对象
     */
    public Main parseMain(String strPath) {
        // Builds a Main from strPath/Main.xml. It returns null only when the encrypted file cannot
        // be read or decrypted. A missing plain file or a parse error is printed, and a Main is
        // still returned holding whatever main menu was built before the failure, possibly none.
        Main main = new Main();
        ArrayList<String> m_ListIncludeFile = new ArrayList<>();
        MDSMenu mainMenu = null;
        InputStream inputStream = null;
        XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            // When DebugState reports encrypted data, Main.xml is read as bytes through
            // ImportDataFile and decrypted with Config.SECRETKEY into a string. A decryption
            // exception is only printed; it leaves strContent null, which makes the method return
            // null below.
            if (DebugState.getInstance().isEncrypted()) {
                byte[] bytFile = ImportDataFile.readFromFileByte(strPath, "Main.xml");
                if (bytFile == null || bytFile.equals("")) {
                    return null;
                }
                String strContent = null;
                try {
                    strContent = FunctionCrypto.Decrypt(bytFile, Config.SECRETKEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (strContent != null) {
                    inputStream = new StringInputStream(strContent);
                }
            } else {
                inputStream = new FileInputStream(strPath + "/" + "Main.xml");
            }
            // Reached only on the encrypted branch when decryption produced no text. The plain
            // branch either opens a stream or throws FileNotFoundException, which skips to the
            // outer catch.
            if (inputStream == null) {
                return null;
            }
            parser.setInput(inputStream, "UTF-8");

            int event = parser.getEventType();
            MDSMenu menuItem = null;                   //主菜单
            List<MDSMenu> list = null;

            // The loop advances with nextTag(), which skips whitespace-only text but throws
            // XmlPullParserException on any other text. Main.xml therefore must carry no element
            // text between the tags this loop walks. Such an exception ends the whole parse
            // through the outer catch.
            while (event != XmlPullParser.END_DOCUMENT) {
                try {
                    String name = parser.getName();//得到标签名称
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG://开始标签
                            // An include pulls in another file named by its file attribute. Any
                            // exception while handling one include is printed, and parsing
                            // continues with the next tag. This includes a file name shorter than
                            // three characters, which fails at substring(0, 3).
                            if ("include".equals(name)) {
                                try {
                                    String strFileName = parser.getAttributeValue(null, "file");
                                    String strPrefix = strFileName.substring(0, 3);
                                    String fullPath = this.parsePath(strPath + "/" + strFileName);
                                    // A prefix containing './' (as in './x' or '../x') marks a
                                    // relative include; its joined path is normalised with
                                    // parsePath before use. Other names go to the else branch,
                                    // where the raw attribute is appended to strPath without
                                    // normalisation.
                                    if (strPrefix.contains("./")) {
                                        if (strFileName.contains("StrTable.txt")){
                                            // Merges a string table. The entries FunctionList
                                            // currently holds are copied into a temporary map, the
                                            // field's table is cleared and replaced by the parsed
                                            // file, and then the copied entries are put back on
                                            // top. On a duplicate key the previously loaded string
                                            // therefore wins over the one from the new file. The
                                            // merged table is published back to FunctionList and
                                            // the temporary copy is cleared.
                                            Map<String,StrTable> mapStrTable=new HashMap<>();
                                            mapStrTable.putAll(FunctionList.getMapStrTable());
                                            this.mapStrTable.clear();
                                            this.mapStrTable = StrTableParse.parse(fullPath,null, DebugState.getInstance().isEncrypted());
                                            this.mapStrTable.putAll(mapStrTable);
                                            FunctionList.setMapStrTable(this.mapStrTable);
                                            mapStrTable.clear();
                                        }else {
                                            //当包含文件加在本地文件路径时，需要解析文件路径
                                            this.parseIncludeXml(fullPath);
                                        }
                                    } else {
                                        this.parseIncludeXml(strPath + "/" + parser.getAttributeValue(null, "file"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("main_menu".equals(name)) {
                                // main_menu starts the root MDSMenu. A missing permission
                                // attribute defaults to 0, while a non-numeric one throws
                                // NumberFormatException, which stops this loop. list collects the
                                // top-level menu tags that follow and is attached at the main_menu
                                // end tag.
                                menuItem = new MDSMenu();
                                mainMenu = menuItem;
                                menuItem.setID(parser.getAttributeValue(null, "ID"));
                                menuItem.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                menuItem.setFunction(parser.getAttributeValue(null, "function"));
                                String permission = parser.getAttributeValue(null, "permission");
                                if (permission != null) {
                                    menuItem.setPermission(Integer.valueOf(permission));
                                } else {
                                    menuItem.setPermission(0);
                                }
                                list = new ArrayList<MDSMenu>();

                            } else if ("menu".equals(name)) {
                                MDSMenu childmenuItem = new MDSMenu();
                                childmenuItem.setID(parser.getAttributeValue(null, "ID"));
                                childmenuItem.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null,"caption")));
                                childmenuItem.setFunction(parser.getAttributeValue(null, "function"));
                                String permission = parser.getAttributeValue(null, "permission");
                                String function_number = parser.getAttributeValue(null, "function_number");
                                String tpmsBinPath = parser.getAttributeValue(null, "TPMS");
                                childmenuItem.setTpmsBinPath(tpmsBinPath);
                                // function_number feeds setClearDtcNumber and defaults to 0 when
                                // absent. Like permission it is parsed with Integer.valueOf, so a
                                // non-numeric value ends the loop through the
                                // NumberFormatException catch.
                                if (function_number != null) {
                                    childmenuItem.setClearDtcNumber(Integer.valueOf(function_number));
                                } else {
                                    childmenuItem.setClearDtcNumber(0);
                                }
                                if (permission != null) {
                                    childmenuItem.setPermission(Integer.valueOf(permission));
                                } else {
                                    childmenuItem.setPermission(0);
                                }
                                // nextTag moves off this menu's start tag onto its first child or
                                // its own end tag, which is where parseMenu expects to begin.
                                // parseMenu returns with the cursor on this menu's end tag, so the
                                // loop's nextTag continues after it.
                                parser.nextTag();
                                parseMenu(childmenuItem, parser);
                                list.add(childmenuItem);
                            } else if ("function".equals(name)) {
                                // A function declared directly in Main.xml is stored under its ID
                                // attribute in the map that FunctionList.getMapFunction returns.
                                // Its own id, however, is set to '__QUIT_ECU_FUNCTION_NAME__'
                                // rather than that ID. Unlike included functions, it gets no
                                // FormatParam call.
                                Map<String, FunctionUnit> mapFun = FunctionList.getMapFunction();
                                String funcDentificationName = parser.getAttributeValue(null, "ID");
                                parser.nextTag();
                                FunctionUnit func = this.parseStep(parser, "function");
                                func.setStrId("__QUIT_ECU_FUNCTION_NAME__");
                                this.initCommandIdToIndex(func);
                                mapFun.put(funcDentificationName, func);
                            } else if ("call_function".equals(name)) {
                                // call_function only records the ID and function attributes on
                                // Main; the tag is not parsed as a step.
                                main.setCallFunctionId(parser.getAttributeValue(null, "ID"));
                                main.setCallFunction(parser.getAttributeValue(null, "function"));
                            }
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            // The root menu receives its children only here. If Main.xml ends or
                            // fails before the main_menu end tag, the root is returned without a
                            // children list set.
                            if ("main_menu".equals(name)) {
                                menuItem.setChildrenList(list);
                            }
                            break;
                    } //switch end
                    event = parser.nextTag();
                } catch (NumberFormatException | IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException | FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // mainMenu stays null when no main_menu tag was reached, and the caller then gets a Main
        // in that state rather than null.
        main.setMainMenu(mainMenu);
        main.setListIncludeFile(m_ListIncludeFile);
        return main;
    }

    /**
     * 方法：解析包含xml
     *
     * @param strPath Panel详细路径
     */
    protected void parseIncludeXml(String strPath) {

        // Reads one included panel file and routes each recognised section tag to its sub-parser.
        // Menus and functions are added by ID to the maps returned by FunctionList.getMapMenu and
        // getMapFunction, so a later entry with the same ID overwrites an earlier one. Every other
        // section is stored with a FunctionList setter, so a section parsed again replaces the
        // earlier result. A path that does not exist returns silently.
        if (!new File(strPath).exists()) {
            return;
        }
        Map<String, MDSMenu> m_MapMenu = FunctionList.getMapMenu();
        Map<String, FunctionUnit> m_MapFunction = FunctionList.getMapFunction();

        XmlPullParserFactory pullParserFactory;
        InputStream inputStream = null;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            // Decryption is used only when DebugState reports encrypted data and
            // FunctionCrypto.isEncryptedFile also says this file is encrypted; otherwise the file
            // is opened directly. If reading or decrypting fails, strContent stays the empty
            // string and the parser is given an empty input.
            if (DebugState.getInstance().isEncrypted() && FunctionCrypto.isEncryptedFile(strPath)) {
                byte[] bytFile = ImportDataFile.readFromFileByte(strPath, "");
                String strContent = "";
                if (!(bytFile == null || bytFile.equals(""))) {
                    try {
                        strContent = FunctionCrypto.Decrypt(bytFile, Config.SECRETKEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (strContent != null) {
                    inputStream = new StringInputStream(strContent);
                }
            } else {
                inputStream = new FileInputStream(strPath);
            }

            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();//得到事件

            MDSMenu menuItem = null;

            FunctionUnit func = null;

            Map<String, Dtc> m_MapDTC = null;

            Map<String, DataStreamGroup> m_MapDataStreamGroup = null;

            // Unlike parseMain, this loop advances with next(), so text between section tags is
            // tolerated. Most sub-parsers are called after nextTag, with the cursor on the
            // section's first child. scan_menus, scan_data_stream_lib, clear_dtc_menus and
            // read_dtc_menus are instead called while the cursor is still on the section start
            // tag. Each returns on the section's end tag.
            while (event != XmlPullParser.END_DOCUMENT) {
                try {
                    String name = parser.getName();//得到标签名称
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG://开始标签
                            // A top-level menu in an include file is parsed like the menus under
                            // main_menu: permission defaults to 0 and children come from
                            // parseMenu. It is registered by its ID, and a duplicate ID replaces
                            // the earlier menu.
                            if ("menu".equals(name)) {
                                menuItem = new MDSMenu();
                                menuItem.setID(parser.getAttributeValue(null, "ID"));
                                menuItem.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                menuItem.setFunction(parser.getAttributeValue(null, "function"));
                                menuItem.setTpmsBinPath(parser.getAttributeValue(null, "TPMS"));
                                String permission = parser.getAttributeValue(null, "permission");
                                if (permission != null) {
                                    menuItem.setPermission(Integer.valueOf(permission));
                                } else {
                                    menuItem.setPermission(0);
                                }
                                parser.nextTag();
                                parseMenu(menuItem, parser);
                                m_MapMenu.put(menuItem.getID(), menuItem);

                            } else if ("function".equals(name)) {
                                // An included function keeps its ID attribute as its id and
                                // formats its param attribute through FormatParam.
                                // initCommandIdToIndex then converts its command-type parameters.
                                // It is stored by ID, replacing any earlier entry with the same
                                // key in that map.
                                String funcDentificationName = parser.getAttributeValue(null, "ID");
                                String paramName = parser.getAttributeValue(null, "param");
                                parser.nextTag();
                                func = this.parseStep(parser, "function");
                                func.setStrId(funcDentificationName);
                                func.FormatParam(paramName);
                                this.initCommandIdToIndex(func);
                                m_MapFunction.put(funcDentificationName, func);
                            } else if ("DTC_lib".equals(name)) {// 诊断报告控件内容
                                parser.nextTag();
                                // DTC_lib yields the DTC map keyed by ID. parseDTCLib also passes
                                // the private and public library names and paths to DtcLibXmlParse
                                // as a side effect.
                                m_MapDTC = this.parseDTCLib(parser, "DTC_lib");
                                FunctionList.setMapDTC(m_MapDTC);
                            } else if ("data_stream_lib".equals(name)) {// 数据流诊断控件内容
                                // data_stream_range_show must equal 'true', ignoring case, to
                                // enable ranges; a missing attribute or any other value gives
                                // false. The regular and freeze-frame data stream libraries share
                                // parseDataStreamGroup and differ only in the closing label and
                                // the FunctionList setter.
                                boolean showRange = parser.getAttributeValue(null, "data_stream_range_show") != null && parser.getAttributeValue(null, "data_stream_range_show").equalsIgnoreCase("true");
                                FunctionList.setDataStreamValueRange(showRange);
                                parser.nextTag();
                                m_MapDataStreamGroup = this.parseDataStreamGroup(parser, "data_stream_lib");
                                FunctionList.setMapDataStreamGroup(m_MapDataStreamGroup);
                            }
                            else if ("freeze_frame_data_stream_lib".equals(name)) {// 冻结帧 数据流诊断控件内容
                                parser.nextTag();
                                m_MapDataStreamGroup = this.parseDataStreamGroup(parser, "freeze_frame_data_stream_lib");
                                FunctionList.setMapFreezeFrameDataStreamGroup(m_MapDataStreamGroup);
                            }
                            else if ("ECU_informations".equals(name)) {// ECU信息控件内容
                                parser.nextTag();
                                Map<String, EcuInformationGroup> mapResult = this.parseECUInformationGroup(parser, "ECU_informations");
                                FunctionList.setMapECUInformation(mapResult);
                            } else if ("commands".equals(name)) {// Commands
                                parser.nextTag();
                                // arrayTmp receives command IDs in document order. Position i in
                                // the list published by setArrayCommandIndexToId is therefore the
                                // command whose index string is i.
                                ArrayList<String> arrayTmp = new ArrayList<>();
                                Map<String, Command> mapResult = this.parserCommands(parser, "commands", arrayTmp);
                                FunctionList.setMapCommands(mapResult);
                                FunctionList.setArrayCommandIndexToId(arrayTmp);
                            } else if ("DTC_configs".equals(name)) {
                                parser.nextTag();
                                // The three config sections share parserConfingStructs and differ
                                // only in their outer and per-entry tag names.
                                Map<String, ConfigResourceStruct> mapResult = this.parserConfingStructs(parser, "DTC_configs", "DTC_config");
                                FunctionList.setMapDTCConfigs(mapResult);
                            } else if ("freeze_DTC_configs".equals(name)) {
                                parser.nextTag();
                                Map<String, ConfigResourceStruct> mapResult = this.parserConfingStructs(parser, "freeze_DTC_configs", "freeze_DTC_config");
                                FunctionList.setMapFreezeDTCConfigs(mapResult);
                            } else if ("freeze_DS_configs".equals(name)) {
                                parser.nextTag();
                                Map<String, ConfigResourceStruct> mapResult = this.parserConfingStructs(parser, "freeze_DS_configs", "freeze_DS_config");
                                FunctionList.setMapFreezeDSConfigs(mapResult);
                            } else if ("switchs".equals(name)) {// switch
                                parser.nextTag();
                                Map<String, SwitchFormula> mapResult = this.parserSwitchs(parser, "switchs", "switch");
                                FunctionList.setMapSwitchFormula(mapResult);
                            } else if ("maintence_period_list".equals(name)) {// 维护信息显示
                                parser.nextTag();
                                Map<String, MaintencePeriodGroup> mapResult = parseMaintence(parser, "maintence_period_list");
                                FunctionList.setMapMaintencePeriodGroup(mapResult);
                            } else if ("scan_menus".equals(name)) {//诊断前扫描页面id
                                // scan_menus is handed the parser while it still sits on the
                                // section start tag. The sub-parser's loop ignores that tag by
                                // name and stops at the matching end tag; the other list sections
                                // below work the same way.
                                FunctionList.setMainScanMenuList(parseScanMenusParam(parser));
                            }else if ("SPEED_MONITORS".equals(name)) {//车速监测条件
                                // scan_menu_id is read before nextTag because attribute values are
                                // only available while the parser is on the start tag.
                                SpeedMonitor speedMonitor = new SpeedMonitor();
                                String scanMenuId = parser.getAttributeValue(null, "scan_menu_id");
                                parser.nextTag();
                                speedMonitor.setScanMenuId(scanMenuId);
                                speedMonitor.setSpeedMonitorIdList(parseSpeedMonitorParam(parser));
                                FunctionList.setSpeedMonitor(speedMonitor);
                            }else if ("VIN_CODE_ID".equals(name)) {
                                // VIN_CODE_ID and special are attribute-only tags: their values go
                                // straight to FunctionList and no sub-parser is called.
                                FunctionList.setScanMenuId(parser.getAttributeValue(null, "scan_menu_id"));
                                FunctionList.setVinCfgId(parser.getAttributeValue(null,"vin_cfg_id"));
                            }else if ("special".equals(name)){
                                FunctionList.setSpecialType(parser.getAttributeValue(null, "type"));
                            }else if ("scan_data_stream_lib".equals(name)){
                                FunctionList.setScanDataStreamLibs(parseScanDataStreamLib(parser));
                            }else if ("clear_dtc_menus".equals(name)){
                                FunctionList.setClearDtcFunctionBeans(parseClearDtcParam(parser));
                            }else if ("read_dtc_menus".equals(name)){
                                FunctionList.setReadDtcFunctionBeans(parseReadDtcParam(parser));
                            }
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            break;
                    } //switch end
                    // Because sub-parsers leave the cursor on their section's end tag, this next()
                    // lands after the section rather than skipping the tag that follows it.
                    event = parser.next();
                } catch (NumberFormatException | IOException e1) {
                    e1.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException | FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 方法：初始化命令行id,index对应
     *
     * @param func 其中一个函数关键词包含的内容
     */
    protected void initCommandIdToIndex(FunctionUnit func) {
        // Walks every step of the function. For each call_protocol step, each parameter of type 8
        // (the command parameter type) has its value replaced with the result of
        // FunctionList.GetCommandIndexById, turning a command ID into its index. The step cursor
        // is set to -1 before the walk, and the walk ends when getNextStep returns null. The
        // lookup uses whatever commands FunctionList holds at this moment.
        func.setCurrentStep(-1);
        while (true) {
            StepInfo step = (StepInfo) func.getNextStep();
            if (step == null) {
                break;
            }
            if (step.getStepType() == StepType.ST_CALL_PROTOCOL) {
                CallProtocolStep callStep = (CallProtocolStep) step;
                List<ParamInfo> param = callStep.getParamInfo();
                for (int k = 0; k < param.size(); k++) {
                    if (param.get(k).getType() == 8)// 是命令参数类型
                    {
                        param.get(k).setValue(FunctionList.GetCommandIndexById(param.get(k).getValue()));
                    }
                }
            }
        }
    }

    /**
     * 方法：解析切换公式
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @param middleLabel 解析的节点的父节点
     * @return Switch公式对应列表
     */
    private Map<String, SwitchFormula> parserSwitchs(XmlPullParser parser, String finishLabel, String middleLabel) {
        // Parses switch entries until the finishLabel end tag. Each middleLabel element becomes a
        // SwitchFormula keyed by its ID attribute. The formula maps each case's value attribute to
        // that case's text and stores the default tag's text separately. The LinkedHashMap keeps
        // document order, and a repeated ID replaces the earlier formula but keeps its original
        // position. On an I/O error the switches completed so far are returned.
        Map<String, SwitchFormula> mapResult = new LinkedHashMap<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            SwitchFormula nowSwitchFormula = null;
            Map<String, String> mapSwitchValueToLabel = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {

                        case XmlPullParser.START_TAG:// Switch开始标签
                            if (middleLabel.equals(name)) {// switch
                                nowSwitchFormula = new SwitchFormula();
                                mapSwitchValueToLabel = new HashMap<>();
                                nowSwitchFormula.setStrID(parser.getAttributeValue(null, "ID"));
                            } else if ("case".equalsIgnoreCase(name)) {// case 值对应动作
                                // nextText reads the element's text and leaves the cursor on the
                                // case end tag, so the following next() moves past it. A repeated
                                // case value overwrites the earlier label. case and default are
                                // matched ignoring case, while the switch tags must match exactly.
                                mapSwitchValueToLabel.put(parser.getAttributeValue(null, "value"), parser.nextText());
                            } else if ("default".equalsIgnoreCase(name)) {// default
                                nowSwitchFormula.setStrDefaultValue(parser.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:// Switch结束标签
                            if (finishLabel.equals(name))// switchs
                            {
                                done = true;
                            } else if (middleLabel.equals(name)) {// switch
                                nowSwitchFormula.setMapKeyToValue(mapSwitchValueToLabel);
                                mapResult.put(nowSwitchFormula.getStrID(), nowSwitchFormula);
                                nowSwitchFormula = null;
                                mapSwitchValueToLabel = null;
                            }
                            break;
                        default:
                            break;
                    }

                    // When done, the cursor is deliberately left on the finishLabel end tag, so
                    // the caller's own advance moves past the section instead of skipping the tag
                    // after it.
                    if (!done) {
                        eventType = parser.next();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return mapResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    return mapResult;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return mapResult;
    }

    /**
     * 方法：获取函数配置信息
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @param middleLabel 解析的节点的父节点
     * @return 函数列表
     */
    private Map<String, ConfigResourceStruct> parserConfingStructs(XmlPullParser parser, String finishLabel, String middleLabel) {
        // Collects config entries keyed by ID in document order. Each middleLabel element becomes
        // a ConfigResourceStruct with ID and template_number. Every other start tag met before the
        // next entry, whatever its name, adds its text to the current entry through AddConfig, in
        // document order.
        Map<String, ConfigResourceStruct> mapResult = new LinkedHashMap<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            ConfigResourceStruct nowConfigResourceStruct = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {

                        case XmlPullParser.START_TAG:// config 开始标签
                            if (middleLabel.equals(name)) {// DTC_config
                                nowConfigResourceStruct = new ConfigResourceStruct();
                                nowConfigResourceStruct.setStrID(parser.getAttributeValue(null, "ID"));
                                nowConfigResourceStruct.setStrTemplateNumber(parser.getAttributeValue(null, "template_number"));
                            } else {//config参数
                                nowConfigResourceStruct.AddConfig(parser.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:// config 结束标签
                            if (finishLabel.equals(name)) {
                                done = true;
                            } else if (middleLabel.equals(name))
                            {
                                mapResult.put(nowConfigResourceStruct.getStrID(), nowConfigResourceStruct);
                                nowConfigResourceStruct = null;
                            }
                            break;
                        default:
                            break;
                    }

                    if (!done) {
                        eventType = parser.next();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return mapResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    return mapResult;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return mapResult;
    }

    /**
     * 方法：解析Command
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @param array 按顺序排列的CommandId
     * @return Command集合
     */
    private Map<String, Command> parserCommands(XmlPullParser parser, String finishLabel, List<String> array) {
        // Numbers commands in document order starting from 0 and returns them keyed by ID, also
        // appending each ID to array so an index can be mapped back to its ID. Example: commands
        // with IDs A, B and C get the index strings '0', '1' and '2', and array becomes [A, B, C].
        // The command content is the element text read by nextText.
        Map<String, Command> mapResult = new LinkedHashMap<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            int nCommandIndex = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {

                        case XmlPullParser.START_TAG:// commands开始标签
                            if ("command".equals(name)) {// command
                                Command nowCommand = new Command();
                                nowCommand.setStrIndex(String.format("%d", nCommandIndex));
                                nowCommand.setStrID(parser.getAttributeValue(null, "ID"));
                                nowCommand.setStrBufferOffset(parser.getAttributeValue(null, "buffer_offset"));
                                nowCommand.setStrReserved(parser.getAttributeValue(null, "reserved"));
                                nowCommand.setStrLength(parser.getAttributeValue(null, "length"));
                                nowCommand.setStrCommand(parser.nextText());

                                // A repeated ID replaces the earlier map entry, which then carries
                                // the later index, but the ID is still appended to array. The
                                // array can therefore be longer than the map, with two positions
                                // naming the same ID.
                                mapResult.put(nowCommand.getStrID(), nowCommand);
                                array.add(nowCommand.getStrID());
                                nCommandIndex++;
                            }
                            break;
                        case XmlPullParser.END_TAG:// 结束标签
                            if (finishLabel.equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }

                    if (!done) {
                        eventType = parser.next();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return mapResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    return mapResult;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return mapResult;
    }

    /**
     * 方法：解析ECU信息组
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @return ECU信息组信息对应集合
     */
    public Map<String, EcuInformationGroup> parseECUInformationGroup(XmlPullParser parser, String finishLabel) {
        // Parses ECU information groups, keyed by ID in document order, until finishLabel. isGroup
        // tells a top-level group from a nested one. The first group start tag opens the current
        // group. A group met inside it is handed to parseSubECUInformationGroup, which consumes it
        // up to its own end tag. Each ECU_information with an ID gets its caption and a parameter
        // block from parseDataStreamParam.
        Map<String, EcuInformationGroup> mapResult = new LinkedHashMap<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            EcuInformationGroup nowInformationGroup = null;
            Map<String, EcuInfo> mapEcuInfo = null;
            Map<String, EcuInformationGroup> mapSubGroup = null;
            boolean isGroup = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:// 开始标签
                            if ("group".equals(name) && !isGroup) {// group
                                nowInformationGroup = new EcuInformationGroup();
                                mapSubGroup = new LinkedHashMap<>();
                                mapEcuInfo = new LinkedHashMap<>();
                                nowInformationGroup.setID(parser.getAttributeValue(null, "ID"));
                                nowInformationGroup.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                isGroup = true;
                            } else if ("ECU_information".equals(name)) {//ECU_information
                                EcuInfo tmpInfo = new EcuInfo();
                                String strID = parser.getAttributeValue(null, "ID");
                                if (strID != null) {
                                    tmpInfo.setnID(strID);
                                    tmpInfo.setStrCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                    parser.nextTag();
                                    tmpInfo.setObjEcuInfoParam(parseDataStreamParam(parser, "ECU_information"));
                                    mapEcuInfo.put(strID, tmpInfo);
                                }

                            } else if ("group".equals(name) && isGroup) {// 子group
                                // The parser is still on the nested group's start tag, so the
                                // sub-parser opens that group itself. Because it returns on the
                                // nested end tag, the END_TAG branch here only ever sees the outer
                                // group's end.
                                EcuInformationGroup subGroup = parseSubECUInformationGroup(parser, "group");
                                mapSubGroup.put(subGroup.getID(), subGroup);
                            }
                            break;
                        case XmlPullParser.END_TAG: //group 结束标签
                            if (finishLabel.equals(name)) {// EcuInformationGroup
                                done = true;
                            } else if ("group".equals(name)) {
                                // Maps are attached only when non-empty, so an empty group leaves
                                // those properties at the EcuInformationGroup default. The state
                                // is then reset so the next group start tag is treated as a new
                                // top-level group.
                                if (mapSubGroup.size() != 0) {
                                    nowInformationGroup.setMapSubEcuInformationGroup(mapSubGroup);
                                }
                                if (mapEcuInfo.size() != 0) {
                                    nowInformationGroup.setMapEcuInfo(mapEcuInfo);
                                }
                                mapResult.put(nowInformationGroup.getID(), nowInformationGroup);
                                isGroup = false;
                                nowInformationGroup = null;
                                mapSubGroup = null;
                                mapEcuInfo = null;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return mapResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    return mapResult;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return mapResult;
    }

    /**
     * 方法：解析数据流组
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @return DataStreamGroup信息对应集合
     */
    public Map<String, DataStreamGroup> parseDataStreamGroup(XmlPullParser parser, String finishLabel) {
        // Parses data stream groups until finishLabel, using the same top-level and nested split
        // as the ECU parser. Groups whose visible attribute is 'false' (any case) are still parsed
        // in full, keeping the cursor in step, but are left out of the result; nested hidden
        // groups are dropped the same way. Streams and groups are keyed by ID in document order.
        Map<String, DataStreamGroup> mapResult = new LinkedHashMap<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            Map<String, DataStream> mapDataStream = null;
            DataStreamGroup nowDataStreamGroup = null;
            Map<String, DataStreamGroup> mapSubGroup = null;
            boolean isGroup = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:// 开始标签
                            if ("group".equals(name) && !isGroup) {// 大group
                                nowDataStreamGroup = new DataStreamGroup();
                                mapSubGroup = new LinkedHashMap<>();
                                mapDataStream = new LinkedHashMap<>();
                                nowDataStreamGroup.setStrID(parser.getAttributeValue(null, "ID"));
                                nowDataStreamGroup.setStrCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                nowDataStreamGroup.setVisible(parser.getAttributeValue(null, "visible"));
                                isGroup = true;
                            } else if ("data_stream".equals(name)) {// data_stream //数据流
                                DataStream nowDataStream = new DataStream();
                                String strID = parser.getAttributeValue(null, "ID");
                                // Short IDs are left-padded with zeros to four characters, so '7',
                                // '42' and '123' become '0007', '0042' and '0123'. IDs of four or
                                // more characters, and the empty string, are kept unchanged. The
                                // stream is stored under the padded ID.
                                if (strID != null) {
                                    if (strID.length() == 1) {
                                        strID = "000" + strID;
                                    } else if (strID.length() == 2) {
                                        strID = "00" + strID;
                                    } else if (strID.length() == 3) {
                                        strID = "0" + strID;
                                    }

                                    nowDataStream.setID(strID);
                                    // Caption, unit, min, max and show_num are all passed through
                                    // StrTableParse.getString with the string table, not stored as
                                    // raw attribute text.
                                    nowDataStream.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                    nowDataStream.setUnit(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "unit")));
                                    nowDataStream.setMinValue(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "min")));
                                    nowDataStream.setMaxValue(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "max")));
                                    nowDataStream.setShowNum(StrTableParse.getString(mapStrTable,parser.getAttributeValue(null,"show_num")));
                                    // next() rather than nextTag() moves off the data_stream start
                                    // tag, which may leave the cursor on whitespace text.
                                    // parseDataStreamParam ignores such events and reads until the
                                    // data_stream end tag.
                                    parser.next();
                                    nowDataStream.setObjDataStreamParam(parseDataStreamParam(parser, "data_stream"));
                                    mapDataStream.put(nowDataStream.getID(), nowDataStream);
                                }

                            } else if ("group".equals(name) && isGroup) {// group
                                DataStreamGroup subGroup = parseSubDataStreamGroup(parser, "group");
                                // A hidden nested group is dropped by leaving the switch early. It
                                // has already been consumed up to its end tag, so the loop
                                // continues normally.
                                if (subGroup.getVisible() != null && subGroup.getVisible().equalsIgnoreCase("false")) {
                                    break;
                                }
                                mapSubGroup.put(subGroup.getStrID(), subGroup);
                            }
                            break;
                        case XmlPullParser.END_TAG:// group结束标签
                            if (finishLabel.equals(name)) {

                                done = true;
                            } else if ("group".equals(name)) {
                                if (mapDataStream.size() != 0) {
                                    nowDataStreamGroup.setMapDataStream(mapDataStream);
                                }
                                if (mapSubGroup.size() != 0) {
                                    nowDataStreamGroup.setMapSubDataStreamGroup(mapSubGroup);
                                }
                                if (nowDataStreamGroup.getVisible() == null || !nowDataStreamGroup.getVisible().equalsIgnoreCase("false")) {
                                    mapResult.put(nowDataStreamGroup.getStrID(), nowDataStreamGroup);
                                }

                                isGroup = false;
                                mapDataStream = null;
                                nowDataStreamGroup = null;
                                mapSubGroup = null;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        // This loop advances with nextTag(), so any non-whitespace text directly
                        // between the tags it walks raises XmlPullParserException. That ends the
                        // parse and returns the groups already completed.
                        eventType = parser.nextTag();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return mapResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    return mapResult;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return mapResult;
    }

    /**
     * 方法：解析数据流参数
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @return 数据流参数DataStreamParam
     */
    private DataStreamParam parseDataStreamParam(XmlPullParser parser, String finishLabel) {
        // Reads a parameter block's child tags until the finishLabel end tag, using only the tags
        // named here. command_id is converted immediately from a command ID to its index through
        // FunctionList.GetCommandIndexById. caculate contributes its type attribute, and the other
        // tags contribute their text. A tag missing from the block leaves that field at the
        // DataStreamParam default.
        DataStreamParam result = new DataStreamParam();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("command_id".equals(name)) {
                                result.setStrCommand(FunctionList.GetCommandIndexById(parser.nextText()));
                            } else if ("valid_byte_offset".equals(name)) {
                                result.setStrValidByteOffset(parser.nextText());
                            } else if ("valid_byte_number".equals(name)) {
                                result.setStrValidByteNumber(parser.nextText());
                            } else if ("caculate".equals(name)) {
                                result.setStrCaculateType(parser.getAttributeValue(null, "type"));
                            } else if ("formula".equals(name)) {
                                result.setStrFormula(parser.nextText());
                            } else if ("format".equals(name)) {
                                result.setStrFormat(parser.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (finishLabel.equals(name))// data_stream_param 数据流参数
                            {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects scan_menu entries until the scan_menus end tag. Each entry's caption attribute is
     * kept both as the raw key and as the string resolved through the table. The parser arrives on
     * the scan_menus start tag, which matches no case here.
     */
    private List<MainScanMenu> parseScanMenusParam(XmlPullParser parser) {
        List<MainScanMenu> scanResults = new ArrayList<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("scan_menu".equals(name)) {
                                String id = parser.getAttributeValue(null, "ID");
                                String strFunction = parser.getAttributeValue(null, "function");
                                String captionId = parser.getAttributeValue(null, "caption");
                                String hjgFlag = parser.getAttributeValue(null,"hjg_flag");
                                String sid = parser.getAttributeValue(null, "SID");
                                String caption = StrTableParse.getString(mapStrTable, captionId);

                                // An entry without a function attribute is skipped. ID, hjg_flag
                                // and SID may still be null on the entries that are kept.
                                if (strFunction != null) {
                                    MainScanMenu scanResult = new MainScanMenu();
                                    scanResult.setId(id);
                                    scanResult.setCaption(caption);
                                    scanResult.setCaptionId(captionId);
                                    scanResult.setFunction(strFunction);
                                    scanResult.setHjgFlag(hjgFlag);
                                    scanResult.setSid(sid);

                                    scanResults.add(scanResult);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("scan_menus".equals(name)) {
                               done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }

                } catch (NumberFormatException | IOException e) {
                    e.printStackTrace();
                    return scanResults;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return scanResults;
    }

    /**
     * Collects SPEED_MONITOR entries until the SPEED_MONITORS end tag, keeping an entry only when
     * both ds_group_id and ds_id are present. The caller has already read scan_menu_id and moved
     * onto the first child.
     */
    private List<SpeedMonitorId> parseSpeedMonitorParam(XmlPullParser parser) {
        List<SpeedMonitorId> speedMonitorIdList = new ArrayList<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("SPEED_MONITOR".equals(name)) {
                                String dsGroupId = parser.getAttributeValue(null, "ds_group_id");
                                String dsId = parser.getAttributeValue(null, "ds_id");
                                if (dsGroupId != null && dsId != null){
                                    SpeedMonitorId speedMonitorId = new SpeedMonitorId();
                                    speedMonitorId.setDsGroupId(dsGroupId);
                                    speedMonitorId.setDsId(dsId);

                                    speedMonitorIdList.add(speedMonitorId);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("SPEED_MONITORS".equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }
                } catch (NumberFormatException | IOException e) {
                    e.printStackTrace();
                    return speedMonitorIdList;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return speedMonitorIdList;
    }
    
    /**
     * Collects clear_dtc_menu entries until the clear_dtc_menus end tag, keeping only those with a
     * function attribute. The caption attribute is resolved through the string table.
     * parseReadDtcParam follows the same pattern for read_dtc_menu.
     */
    private List<ClearDtcFunctionBean> parseClearDtcParam(XmlPullParser parser){
        List<ClearDtcFunctionBean> list=new ArrayList<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("clear_dtc_menu".equals(name)) {
                                String id = parser.getAttributeValue(null, "ID");
                                String captionId = parser.getAttributeValue(null, "caption");
                                String functionId = parser.getAttributeValue(null, "function");
                                String caption = StrTableParse.getString(mapStrTable, captionId);
                                if (functionId != null) {
                                    ClearDtcFunctionBean bean=new ClearDtcFunctionBean();
                                    bean.setId(id);
                                    bean.setCaption(caption);
                                    bean.setFunction(functionId);

                                    list.add(bean);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("clear_dtc_menus".equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }
                } catch (NumberFormatException | IOException e) {
                    e.printStackTrace();
                    return list;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same walk as parseClearDtcParam, applied to read_dtc_menu entries up to the read_dtc_menus
     * end tag; entries without a function attribute are skipped.
     */
    private List<ReadDtcFunctionBean> parseReadDtcParam(XmlPullParser parser) {
        List<ReadDtcFunctionBean> list = new ArrayList<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("read_dtc_menu".equals(name)) {
                                String id = parser.getAttributeValue(null, "ID");
                                String captionId = parser.getAttributeValue(null, "caption");
                                String functionId = parser.getAttributeValue(null, "function");
                                String caption = StrTableParse.getString(mapStrTable, captionId);
                                if (functionId != null) {
                                    ReadDtcFunctionBean bean = new ReadDtcFunctionBean();
                                    bean.setId(id);
                                    bean.setCaption(caption);
                                    bean.setFunction(functionId);

                                    list.add(bean);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("read_dtc_menus".equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }
                } catch (NumberFormatException | IOException e) {
                    e.printStackTrace();
                    return list;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds one ScanDataStreamLib per scan_group until the scan_data_stream_lib end tag.
     * scan_data_stream and secure_scan_data_stream set the ID lists of the most recently opened
     * group. Any that appear before the first scan_group are ignored, and a repeated tag within a
     * group replaces the earlier list.
     */
    private List<ScanDataStreamLib> parseScanDataStreamLib(XmlPullParser parser) {
        List<ScanDataStreamLib> scanResults = new ArrayList<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            ScanDataStreamLib scanResult = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("scan_group".equals(name)) {
                                scanResult = new ScanDataStreamLib();
                                scanResult.setGroupId(parser.getAttributeValue(null, "ID"));
                                // The group is added as soon as it opens, so a scan_group with no
                                // data children still appears in the result with its lists unset.
                                scanResults.add(scanResult);
                            } else if ("scan_data_stream".equals(name) && scanResult != null) {
                                String scanDatasStreamStr = parser.nextText();
                                // The text is split on commas with no trimming, so '01,02' gives
                                // ['01', '02'] while '01, 02' keeps a leading space in the second
                                // ID. The result is the fixed-size list view that Arrays.asList
                                // returns.
                                scanResult.setScanDataIdList(Arrays.asList(scanDatasStreamStr.split(",")));
                            } else if ("secure_scan_data_stream".equals(name) && scanResult != null) {
                                String scanSecureDatasStreamStr = parser.nextText();
                                scanResult.setSecureScanDataIdList(Arrays.asList(scanSecureDatasStreamStr.split(",")));
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("scan_data_stream_lib".equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }
                } catch (NumberFormatException | IOException e) {
                    e.printStackTrace();
                    return scanResults;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return scanResults;
    }

    /**
     * 方法：解析子ECU信息组
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @return EcuInformationGroup
     */
    public EcuInformationGroup parseSubECUInformationGroup(XmlPullParser parser, String finishLabel) {
        // Parses one nested ECU information group, entered with the cursor on that group's start
        // tag, and returns on its end tag. Deeper groups recurse, and each recursive call consumes
        // its own end tag, so the first group end tag this call sees is its own. It returns null
        // if an error occurs before the start tag has been processed.
        EcuInformationGroup nowInformationGroup = null;
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            Map<String, EcuInfo> mapEcuInfo = null;
            Map<String, EcuInformationGroup> mapSubGroup = null;
            boolean isGroup = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:// ECU information开始标签
                            if ("group".equals(name) && !isGroup) {// 子Group
                                nowInformationGroup = new EcuInformationGroup();
                                mapSubGroup = new LinkedHashMap<>();
                                mapEcuInfo = new LinkedHashMap<>();
                                nowInformationGroup.setID(parser.getAttributeValue(null, "ID"));
                                nowInformationGroup.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                isGroup = true;
                            } else if ("ECU_information".equals(name)) {
                                EcuInfo tmpInfo = new EcuInfo();
                                String strID = parser.getAttributeValue(null, "ID");
                                if (strID != null) {
                                    tmpInfo.setnID(strID);
                                    tmpInfo.setStrCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                    parser.nextTag();
                                    tmpInfo.setObjEcuInfoParam(parseDataStreamParam(parser, "ECU_information"));
                                    mapEcuInfo.put(strID, tmpInfo);
                                }

                            } else if ("group".equals(name) && isGroup) {
                                EcuInformationGroup subGroup = parseSubECUInformationGroup(parser, "group");
                                mapSubGroup.put(subGroup.getID(), subGroup);
                            }
                            break;
                        case XmlPullParser.END_TAG:// ECU information结束标签
                            if (finishLabel.equals(name)) {
                                // Maps are attached only when non-empty. The finish label here is
                                // 'group', which is why nested groups must already have been
                                // consumed by recursion before this point is reached.
                                if (mapEcuInfo.size() != 0) {
                                    nowInformationGroup.setMapEcuInfo(mapEcuInfo);
                                }
                                if (mapSubGroup.size() != 0) {
                                    nowInformationGroup.setMapSubEcuInformationGroup(mapSubGroup);
                                }

                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return nowInformationGroup;
                } catch (IOException e) {
                    e.printStackTrace();
                    return nowInformationGroup;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return nowInformationGroup;
    }

    /**
     * 方法：解析包含的子数据流组
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @return DataStreamGroup
     */
    private DataStreamGroup parseSubDataStreamGroup(XmlPullParser parser, String finishLabel) {
        // Nested counterpart of parseDataStreamGroup, with the same ID padding and visibility
        // reading. It builds the group from its own start tag and stops on its end tag. The group
        // is returned even when hidden; the caller checks visible and decides whether to keep it.
        DataStreamGroup nowDataStreamGroup = null;
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            Map<String, DataStream> mapDataStream = null;
            Map<String, DataStreamGroup> mapSubGroup = null;
            boolean isGroup = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {
                        case XmlPullParser.START_TAG:// 数据流组开始标签
                            if ("group".equals(name) && !isGroup) {// 子Group
                                nowDataStreamGroup = new DataStreamGroup();
                                mapSubGroup = new LinkedHashMap<>();
                                mapDataStream = new LinkedHashMap<>();
                                nowDataStreamGroup.setStrID(parser.getAttributeValue(null, "ID"));
                                nowDataStreamGroup.setStrCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                nowDataStreamGroup.setVisible(parser.getAttributeValue(null, "visible"));
                                isGroup = true;
                            } else if ("data_stream".equals(name)) {
                                DataStream nowDataStream = new DataStream();
                                String strID = parser.getAttributeValue(null, "ID");
                                if (strID != null) {
                                    if (strID.length() == 1) {
                                        strID = "000" + strID;
                                    } else if (strID.length() == 2) {
                                        strID = "00" + strID;
                                    } else if (strID.length() == 3) {
                                        strID = "0" + strID;
                                    }

                                    nowDataStream.setID(strID);
                                    nowDataStream.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                    nowDataStream.setUnit(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "unit")));
                                    nowDataStream.setMinValue(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "min")));
                                    nowDataStream.setMaxValue(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "max")));
                                    nowDataStream.setShowNum(StrTableParse.getString(mapStrTable,parser.getAttributeValue(null,"show_num")));
                                    parser.next();
                                    nowDataStream.setObjDataStreamParam(parseDataStreamParam(parser, "data_stream"));
                                    mapDataStream.put(nowDataStream.getID(), nowDataStream);
                                }

                            } else if ("group".equals(name) && isGroup) {
                                DataStreamGroup subGroup = parseSubDataStreamGroup(parser, "group");
                                if (subGroup.getVisible() != null && subGroup.getVisible().equalsIgnoreCase("false")) {
                                    break;
                                }
                                mapSubGroup.put(subGroup.getStrID(), subGroup);
                            }
                            break;
                        case XmlPullParser.END_TAG:// 数据流组结束标签
                            if (finishLabel.equals(name)) {
                                if (mapDataStream.size() != 0) {
                                    nowDataStreamGroup.setMapDataStream(mapDataStream);
                                }
                                if (mapSubGroup.size() != 0) {
                                    nowDataStreamGroup.setMapSubDataStreamGroup(mapSubGroup);
                                }

                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.nextTag();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return nowDataStreamGroup;
                } catch (IOException e) {
                    e.printStackTrace();
                    return nowDataStreamGroup;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return nowDataStreamGroup;
    }

    /**
     * 方法：解析DTCLib
     *
     * @param parser      解析的XmlPullParser
     * @param finishLabel 结束标签
     * @return DTC信息对应集合
     */
    public Map<String, Dtc> parseDTCLib(XmlPullParser parser, String finishLabel) {
        // Builds DTC entries keyed by ID, in document order, until finishLabel. Each DTC takes its
        // fault code from the caption attribute and its description from element text resolved
        // through the string table. private_lib and public_lib only record a name and path; these
        // go to DtcLibXmlParse once the loop ends and are null when those tags are absent.
        Map<String, Dtc> mapDTCResult = new LinkedHashMap<String, Dtc>();
        String strPublicLibName = null;
        String strPrivateLibName = null;
        String strPrivatePath = null;
        String strPublicPath = null;
        try {
            int eventType = parser.getEventType();
            Dtc NowDtcDiagnosticReport = null;
            boolean done = false;// 解析结束标志
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {

                        case XmlPullParser.START_TAG:// 诊断报告开始标签
                            if ("private_lib".equals(name)) {// private_lib
                                strPrivateLibName = parser.getAttributeValue(null, "name");
                                strPrivatePath = parser.getAttributeValue(null, "path");
                            }// public lib
                            else if ("public_lib".equals(name)) {
                                strPublicLibName = parser.getAttributeValue(null, "name");
                                strPublicPath = parser.getAttributeValue(null, "path");
                            } else if ("DTC".equals(name)) {// DTC
                                NowDtcDiagnosticReport = new Dtc();
                                NowDtcDiagnosticReport.setId (parser.getAttributeValue(null, "ID"));
                                NowDtcDiagnosticReport.setFaultCode(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                NowDtcDiagnosticReport.setStrLinkFile(parser.getAttributeValue(null, "link_file"));
                            }
                            break;
                        case XmlPullParser.TEXT:
                            String strDescription = parser.getText();
                            if (strDescription != null) {
                                // Only text containing neither a line feed (code 10) nor a tab
                                // (code 9) is used, which skips indented whitespace between tags.
                                // Text that passes this test becomes the current DTC's
                                // description.
                                if (strDescription.indexOf(10) < 0 && strDescription.indexOf(9) < 0) {
                                    NowDtcDiagnosticReport.setDescription(StrTableParse.getString(mapStrTable, strDescription == null ? "" : strDescription));
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:// 诊断报告结束标签
                            if (finishLabel.equals(name))// DTC_Lib
                            {
                                done = true;
                            } else if ("DTC".equals(name)) {
                                // The DTC is stored when its end tag arrives, so a later DTC with
                                // the same ID replaces it.
                                mapDTCResult.put(NowDtcDiagnosticReport.getId(), NowDtcDiagnosticReport);
                                NowDtcDiagnosticReport = null;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        eventType = parser.next();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Unlike the other sub-parsers, errors here break out of the loop rather than
                    // return. setLibConfig below therefore still runs, and the DTCs already
                    // completed are returned.
                    break;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    break;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        DtcLibXmlParse.getInstance().setLibConfig(strPrivateLibName, strPrivatePath, strPublicLibName, strPublicPath);
        return mapDTCResult;
    }

    // 解析子菜单
    protected void parseMenu(MDSMenu menuItem, XmlPullParser parser) {
        // Recursively fills menuItem's children. The caller has already moved with nextTag onto
        // the first child menu or onto menuItem's own end tag. Each child is parsed in full by a
        // recursive call that returns on that child's end tag. Example: for <menu A><menu
        // B/></menu>, the call for A meets B's start; the call for B meets B's end at once and
        // returns; A then meets its own end and stores [B].
        try {

            List<MDSMenu> list = new ArrayList<MDSMenu>();
            int event = parser.getEventType();
            // nNum counts the children added. A menu end tag reached with no children returns
            // without calling setChildrenList, so a leaf keeps whatever children list MDSMenu
            // starts with.
            int nNum = 0;
            while (event != XmlPullParser.END_DOCUMENT) {
                try {

                    String name = parser.getName();//得到标签名称
                    switch (event) {
                        case XmlPullParser.START_TAG://开始标签
                            if ("menu".equals(name)) {
                                MDSMenu childMenuitem = new MDSMenu();
                                childMenuitem.setID(parser.getAttributeValue(null, "ID"));
                                childMenuitem.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                childMenuitem.setFunction(parser.getAttributeValue(null, "function"));
                                childMenuitem.setPermission(Function.stringParsetoInt(parser.getAttributeValue(null, "permission")));
                                childMenuitem.setTpmsBinPath(parser.getAttributeValue(null, "TPMS"));
                                parser.nextTag();
                                parseMenu(childMenuitem, parser);
                                list.add(childMenuitem);
                                nNum++;
                            }
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            if ("menu".equals(name) && nNum > 0) {
                                // XmlPullParser defines getAttributeCount as -1 on an end tag, so
                                // this test passes at every menu end tag reached here.
                                if (parser.getAttributeCount() <= 0) {
                                    menuItem.setChildrenList(list);
                                    return;
                                }
                            } else if ("menu".equals(name) && nNum <= 0) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    event = parser.nextTag();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    //解析执行函数the step in function
    public FunctionUnit parseStep(XmlPullParser parser, String finishLabel) {
        // Parses a function's steps until the finishLabel end tag. Each recognised tag becomes a
        // StepInfo subclass with its step type and label, stored in a TreeMap keyed by a position
        // counter. Steps with children delegate to parseParam or parseList, which return on the
        // step's end tag. The step map is attached only when the finishLabel end tag is reached;
        // on an error it is never attached to the returned FunctionUnit.
        FunctionUnit func = new FunctionUnit();
        try {
            int event = parser.getEventType();
            TreeMap mapSteps = new TreeMap<Integer, FunctionStep>();
            StepInfo tempStep = null;
            boolean done = false;//解析结束标志
            Integer nCurrentStep = 0;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {

                    String name = parser.getName();//得到标签名称

                    switch (event) {
                        case XmlPullParser.START_TAG://开始标签

                            if ("dlg".equalsIgnoreCase(name)) {
                                tempStep = new DlgStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_DLG);

                                ((DlgStep) tempStep).setDlgType(
                                        Function.getDlgType(parser.getAttributeValue(null, "type")));
                                ((DlgStep) tempStep).setCaption(
                                        StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                // Each two-character sequence of a backslash followed by 'n' in
                                // the note becomes a space and a real newline, keeping the length
                                // unchanged. For example, the characters A, backslash, n, B become
                                // A, space, newline, B. The loop stops one short of the end so
                                // chTemp[i + 1] stays in range.
                                String tmpNote = StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "note"));
                                char[] chTemp = tmpNote.toCharArray();
                                for (int i = 0; i < tmpNote.length() - 1; i++) {
                                    if (chTemp[i] == '\\') {
                                        if (chTemp[i + 1] == 'n') {
                                            chTemp[i] = ' ';
                                            chTemp[i + 1] = '\n';
                                        }
                                    }
                                }
                                tmpNote = new String(chTemp);
                                ((DlgStep) tempStep).setNote(tmpNote);
                                ((DlgStep) tempStep).setStrNoteAlign(parser.getAttributeValue(null, "note_align"));
                                ((DlgStep) tempStep).setYesJump(parser.getAttributeValue(null, "yes_jump"));
                                ((DlgStep) tempStep).setNoJump(parser.getAttributeValue(null, "no_jump"));
                                ((DlgStep) tempStep).setStrYesBtnCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "yes_btn_caption")));
                                ((DlgStep) tempStep).setStrNoBtnCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "no_btn_caption")));
                                // times is set only when the time attribute exists, so a dialog
                                // without it keeps the DlgStep default.
                                if (parser.getAttributeValue(null, "time") != null)
                                    ((DlgStep) tempStep).setTimes(parser.getAttributeValue(null, "time"));
                                ((DlgStep) tempStep).setIsShowOkBtn(parser.getAttributeValue(null, "is_show_ok_btn"));
                                ((DlgStep) tempStep).setClickOkBtnGoStep(parser.getAttributeValue(null, "click_ok_to_step"));
                                mapSteps.put(nCurrentStep, tempStep);

                            } else if ("call_protocol".equalsIgnoreCase(name)) {
                                // call_protocol reads its param children through parseParam before
                                // the step is stored. parseParam leaves the cursor on the
                                // call_protocol end tag, which the END_TAG branch ignores because
                                // its name differs from finishLabel.
                                tempStep = new CallProtocolStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_CALL_PROTOCOL);
                                ((CallProtocolStep) tempStep).setFunction(parser.getAttributeValue(null, "function"));
                                ((CallProtocolStep) tempStep).setParamInfo(parseParam(parser, "call_protocol"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("close".equalsIgnoreCase(name)) {
                                tempStep = new CloseStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_CLOSE);
                                ((CloseStep) tempStep).setUseLabel(parser.getAttributeValue(null, "use_label"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("judge_tip_jump".equalsIgnoreCase(name)) {
                                tempStep = new JudgeTipJumpStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_JUDGE_TIP_JUMP);
                                ((JudgeTipJumpStep) tempStep).setUseLabel(parser.getAttributeValue(null, "use_label"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("show".equalsIgnoreCase(name)) {
                                tempStep = new ShowStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_SHOW);
                                ((ShowStep) tempStep).setShowType(
                                        Function.getShowType(parser.getAttributeValue(null, "type")));
                                ((ShowStep) tempStep).setQuitFunction(parser.getAttributeValue(null, "quit_function"));
                                ((ShowStep) tempStep).setParamList(this.parseParam(parser, "show"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("return".equalsIgnoreCase(name)) {
                                tempStep = new ReturnStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_RETURN);
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("end_read_ds".equalsIgnoreCase(name)) {
                                tempStep = new EndReadDsStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_END_READ_DS);
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("call_function".equalsIgnoreCase(name)) {
                                tempStep = new CallFunction();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_CALL_FUNCTION);
                                ((CallFunction) tempStep).setFunctionID(parser.getAttributeValue(null, "function"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("begin_read_ds".equalsIgnoreCase(name)) {
                                tempStep = new BeginReadDs();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_BEGIN_READ_DS);
                                ((BeginReadDs) tempStep).setFunctionID(parser.getAttributeValue(null, "function"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("show_list".equalsIgnoreCase(name)) {
                                tempStep = new ShowListStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_SHOW_LIST);
                                ((ShowListStep) tempStep).setOperateType(parser.getAttributeValue(null, "type"));
                                ((ShowListStep) tempStep).setTypeId(parser.getAttributeValue(null, "show_id"));
                                ((ShowListStep) tempStep).setSaveLocal(parser.getAttributeValue(null, "save_local"));
                                ((ShowListStep) tempStep).setRowList(this.parseList(parser, "show_list"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("update_ui".equalsIgnoreCase(name)) {
                                tempStep = new UpdateUIStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_UPDATE_UI);
                                ((UpdateUIStep) tempStep).setUpdateType(
                                        Function.GetUpdateUIType(parser.getAttributeValue(null, "type")));
                                ((UpdateUIStep) tempStep).setUseLabel(parser.getAttributeValue(null, "use_label"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("SET_CONTROL_STATE".equalsIgnoreCase(name)) {
                                tempStep = new SetControlStateStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.ST_SET_CTRL_STATE);
                                ((SetControlStateStep) tempStep).setEnableCtrlIds(parser.getAttributeValue(null, "enable_control_ids"));
                                ((SetControlStateStep) tempStep).setDisableCtrlIds(parser.getAttributeValue(null, "disable_control_ids"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("update_vin".equalsIgnoreCase(name)) {//请输入VIN码
                                // update_vin reuses JudgeTipJumpStep with only use_label set; it
                                // differs from judge_tip_jump only in the UPDATE_VIN step type.
                                tempStep = new JudgeTipJumpStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                tempStep.setStepType(StepType.UPDATE_VIN);
                                ((JudgeTipJumpStep) tempStep).setUseLabel(parser.getAttributeValue(null, "use_label"));
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("change_data_channel".equalsIgnoreCase(name)) {
                                tempStep = new ChangeDataChannelStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                ((ChangeDataChannelStep) tempStep).setChannelType(parser.getAttributeValue("", "type"));
                                ((ChangeDataChannelStep) tempStep).setChangeSuccessLabel(parser.getAttributeValue("", "success"));
                                ((ChangeDataChannelStep) tempStep).setChangeFailedLabel(parser.getAttributeValue("", "failed"));
                                tempStep.setStepType(StepType.ST_CHANGE_DATA_CHANNEL);
                                mapSteps.put(nCurrentStep, tempStep);
                            } else if ("voice".equalsIgnoreCase(name)) {
                                tempStep = new PlayVoiceStep();
                                tempStep.setStepLabel(parser.getAttributeValue(null, "label"));
                                ((PlayVoiceStep)tempStep).setType(parser.getAttributeValue(null,"type") != null ? parser.getAttributeValue(null,"type") : "success");
                                ((PlayVoiceStep)tempStep).setTimes(parser.getAttributeValue(null,"times") != null ? parser.getAttributeValue(null,"times") : "1");
                                tempStep.setStepType(StepType.PLAY_VOICE);
                                mapSteps.put(nCurrentStep,tempStep);
                            }
                            // The counter advances on every start tag this loop sees, recognised
                            // or not, so unknown tags leave gaps in the keys. For example, dlg, an
                            // unknown tag and return give keys 0 and 2, with 1 unused. The TreeMap
                            // still orders the steps by document position.
                            nCurrentStep++;
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            if (finishLabel.equals(name)) {
                                func.setMapSteps(mapSteps);
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        // nextTag() accepts only whitespace text between steps. Other text throws
                        // XmlPullParserException, which ends the parse without attaching the
                        // steps.
                        event = parser.nextTag();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return func;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return func;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return func;
    }

    //解析Param参数
    protected List<ParamInfo> parseParam(XmlPullParser parser, String finishLabel) {
        // Collects the param children of a step until the finishLabel end tag. It starts while the
        // cursor is still on the step's start tag, which matches no case. Each param supplies
        // label, type (mapped by Function.getParamTypeByStrType), value and mode. A self-closing
        // step tag yields an empty list, because nextTag lands directly on its end tag.
        List<ParamInfo> result = new ArrayList<ParamInfo>();
        try {
            int event = parser.getEventType();
            ParamInfo tempParamInfo;
            boolean done = false;//解析结束标志
            while (event != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();//得到标签名称
                    switch (event) {
                        case XmlPullParser.START_TAG://开始标签
                            if ("param".equals(name)) {
                                tempParamInfo = new ParamInfo();
                                tempParamInfo.setLabel(parser.getAttributeValue(null, "label"));
                                tempParamInfo.setType(Function.getParamTypeByStrType(parser.getAttributeValue(null, "type")));
                                // For mapped type 23 the value attribute is also kept as the name,
                                // in addition to being stored as the value below.
                                if (tempParamInfo.getType() == 23){
                                    tempParamInfo.setStrName(parser.getAttributeValue(null,"value"));
                                }
                                tempParamInfo.setValue(parser.getAttributeValue(null, "value"));
                                tempParamInfo.setMode(parser.getAttributeValue(null, "mode"));
                                result.add(tempParamInfo);
                            }
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            if ("param".equals(name)) {
                                break;
                            }
                            if (finishLabel.equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        event = parser.nextTag();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return result;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return result;
                }

            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;

    }

    //解析List控件内容
    protected List<RowInfo> parseList(XmlPullParser parser, String finishLabel) {
        // Builds the rows of a show_list until the finishLabel end tag. A row start creates its
        // column list, a column start creates its control list, and each control tag adds one
        // CustomCtrl to the current column. Columns join their row at the column end tag, and rows
        // join the result at the row end tag. A row left open when an error ends the loop is
        // therefore not returned.
        List<RowInfo> result = new ArrayList<RowInfo>();
        try {
            int event = parser.getEventType();
            RowInfo currentRowInfo = null;
            List<ColumnInfo> mColumnList = null;
            boolean done = false;
            ColumnInfo currentColumnInfo = null;
            List<CustomCtrl> controlList = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();//得到标签名称

                    switch (event) {
                        case XmlPullParser.START_TAG://开始标签
                            if ("row".equals(name)) {
                                currentRowInfo = new RowInfo();
                                currentRowInfo.setHeight(Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                currentRowInfo.setAlign(Function.getCtrlAlign(parser.getAttributeValue(null, "vertical_align")));
                                currentRowInfo.setRowId(parser.getAttributeValue(null, "ID"));
                                mColumnList = new ArrayList<ColumnInfo>();
                            } else if ("column".equals(name)) {
                                currentColumnInfo = new ColumnInfo();
                                controlList = new ArrayList<CustomCtrl>();
                                currentColumnInfo.setWidth(Function.stringParsetoInt(parser.getAttributeValue(null, "width")));
                                currentColumnInfo.setHeight(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                currentColumnInfo.setAlign(Function.getCtrlAlign(parser.getAttributeValue(null, "align")));
                            } else if ("lable".equals(name)) {//静态文本
                                LabelCtrl label = new LabelCtrl();
                                label.setID(parser.getAttributeValue(null, "ID"));
                                label.setWidth(Function.stringParsetoInt(parser.getAttributeValue(null, "width")));
                                label.setHeight(Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                label.setEnable(Function.getBooleanDefaultTrue(parser.getAttributeValue(null, "enable")));
                                label.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                label.setValue(parser.getAttributeValue(null, "value"));
                                label.setAlign(Function.getCtrlAlign(parser.getAttributeValue(null, "align")));
                                label.setFont(parser.getAttributeValue(null, "font"));
                                label.setHscrollbar(parser.getAttributeValue(null, "hscrollbar"));
                                label.setVscrollbar(parser.getAttributeValue(null, "vscrollbar"));
                                // Each control kind is given its own type code here: lable 0, text
                                // 1, button 2, combo_box 3, data_stream_ctrl 4, show_unit_change
                                // 5, show_image 6, show_date 7, vw_data_stream_ctrl 8 and
                                // show_bar_code 9.
                                label.setCtrlType(0);
                                controlList.add(label);
                            } else if ("button".equals(name)) {//button 按钮
                                ButtonCtrl button = new ButtonCtrl();
                                button.setID(parser.getAttributeValue(null, "ID"));
                                button.setWidth(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "width")));
                                button.setHeight(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                button.setEnable(
                                        Function.getBooleanDefaultTrue(parser.getAttributeValue(null, "enable")));
                                button.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                button.setFunctionID(parser.getAttributeValue(null, "function"));
                                button.setFont(parser.getAttributeValue(null, "font"));
                                button.setForceClose(parser.getAttributeValue(null,"force_close"));
                                button.setCtrlType(2);
                                controlList.add(button);
                            } else if ("text".equals(name)) {//编辑框
                                TextCtrl text = new TextCtrl();
                                text.setID(parser.getAttributeValue(null, "ID"));
                                text.setWidth(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "width")));
                                text.setHeight(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                text.setEnable(
                                        Function.getBooleanDefaultTrue(parser.getAttributeValue(null, "enable")));
                                text.setDefaultValue(
                                        StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "default_value")));
                                // max_length becomes 0 when missing or empty. A non-numeric value
                                // throws NumberFormatException, which ends the list parse and
                                // returns the rows already completed.
                                String strLength = parser.getAttributeValue(null,"max_length");
                                if (strLength == null || strLength.isEmpty()){
                                    text.setMaxLength(0);
                                }else {
                                    text.setMaxLength(Integer.valueOf(strLength));
                                }
                                text.setCtrlType(1);
                                controlList.add(text);
                            } else if ("combo_box".equals(name)) {//combo_box
                                ComboBoxCtrl comboBox = new ComboBoxCtrl();
                                comboBox.setID(parser.getAttributeValue(null, "ID"));
                                comboBox.setWidth(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "width")));
                                comboBox.setHeight(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                comboBox.setEnable(
                                        Function.getBooleanDefaultTrue(parser.getAttributeValue(null, "enable")));
                                // parseItem consumes the combo_box element up to its end tag, as
                                // parseUnit does for show_unit_change, so the following next()
                                // continues after the control.
                                comboBox.setItemList(this.parseItem(parser, "combo_box"));
                                comboBox.setCtrlType(3);
                                controlList.add(comboBox);
                            } else if ("data_stream_ctrl".equals(name)) {//data_stream_ctrl数据流
                                DataStreamCtrl dataStreamCtrl = new DataStreamCtrl();
                                dataStreamCtrl.setID(parser.getAttributeValue(null, "ID"));
                                dataStreamCtrl.setWidth(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "width")));
                                dataStreamCtrl.setHeight(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                dataStreamCtrl.setEnable(
                                        Function.getBooleanDefaultTrue(parser.getAttributeValue(null, "enable")));
                                dataStreamCtrl.setDataStreamID(parser.getAttributeValue(null, "data_stream_ID"));
                                dataStreamCtrl.setFunctionID(parser.getAttributeValue(null, "function"));
                                dataStreamCtrl.setUIDataBufferLabel(parser.getAttributeValue(null, "ui_data_buffer_label"));
                                dataStreamCtrl.setCtrlType(4);
                                controlList.add(dataStreamCtrl);
                            } else if ("vw_data_stream_ctrl".equals(name)) {//vw_data_stream_ctrl数据流
                                DataCtrl dataStreamCtrl = new DataCtrl();
                                dataStreamCtrl.setID(parser.getAttributeValue(null, "ID"));
                                dataStreamCtrl.setWidth(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "width")));
                                dataStreamCtrl.setHeight(
                                        Function.stringParsetoInt(parser.getAttributeValue(null, "height")));
                                dataStreamCtrl.setCtrlType(8);
                                controlList.add(dataStreamCtrl);
                            } else if ("show_unit_change".equals(name)) {//show_unit_change
                                ShowUnitChange changeUnit = new ShowUnitChange();
                                changeUnit.setID(parser.getAttributeValue(null, "ID"));
                                changeUnit.setShowId(parser.getAttributeValue(null, "show_id"));
                                changeUnit.setEnable(
                                        Function.getBooleanDefaultTrue(parser.getAttributeValue(null, "enable")));
                                UnitChange uc = this.parseUnit(parser, "show_unit_change");
                                changeUnit.setUc(uc);
                                changeUnit.setCtrlType(5);
                                controlList.add(changeUnit);
                            } else if ("show_image".equals(name)) {//show_image
                                ShowImage showImage = new ShowImage();
                                showImage.setID(parser.getAttributeValue(null, "ID"));
                                showImage.setCaption(
                                        StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                showImage.setPath(parser.getAttributeValue(null, "path"));
                                showImage.setCtrlType(6);
                                controlList.add(showImage);
                            } else if ("show_date".equals(name)) {//显示日期
                                ShowDate showDate = new ShowDate();
                                showDate.setEnable(
                                        Function.getBooleanDefaultTrue(parser.getAttributeValue(null, "enable")));
                                showDate.setID(parser.getAttributeValue(null, "ID"));
                                showDate.setCaption(
                                        StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                showDate.setCtrlType(7);
                                controlList.add(showDate);
                            }else if ("show_bar_code".equals(name)) {
                                ShowBarCode showBarCode = new ShowBarCode();
                                showBarCode.setID(parser.getAttributeValue(null,"ID"));
                                showBarCode.setShowId(parser.getAttributeValue(null,"show_id"));
                                showBarCode.setCtrlType(9);
                                controlList.add(showBarCode);
                            }
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            if (finishLabel.equals(name)) {
                                done = true;
                            } else if ("row".equals(name)) {//row
                                currentRowInfo.setColumnInfoList(mColumnList);
                                result.add(currentRowInfo);
                                currentRowInfo = null;
                                mColumnList = null;
                            } else if ("column".equals(name)) {//column
                                currentColumnInfo.setCustomCtrl(controlList);
                                mColumnList.add(currentColumnInfo);
                                currentColumnInfo = null;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        event = parser.next();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return result;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return result;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return result;
    }

    //解析Item数据
    protected List<ComboBoxItem> parseItem(XmlPullParser parser, String finishLabel) {
        // Collects combo box items until the finishLabel end tag. Each item gets its value, a
        // caption resolved through the string table, and a selected flag from Function.getBoolean.
        // Selected flags are taken as given, so several items or none may be marked.
        List<ComboBoxItem> result = new ArrayList<ComboBoxItem>();
        try {
            int event = parser.getEventType();
            ComboBoxItem cbItem = null;

            boolean done = false;//解析结束标志
            while (event != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();//得到标签名称

                    switch (event) {
                        case XmlPullParser.START_TAG://开始标签

                            if ("item".equals(name)) {
                                cbItem = new ComboBoxItem();
                                cbItem.setValue(parser.getAttributeValue(null, "value"));
                                cbItem.setCaption(
                                        StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                cbItem.setSelected(Function.getBoolean(parser.getAttributeValue(null, "selected")));
                                result.add(cbItem);
                            }
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            if (finishLabel.equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        event = parser.nextTag();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return result;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return result;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    //解析UnitChange
    protected UnitChange parseUnit(XmlPullParser parser, String finishLabel) {
        // Fills one UnitChange from the show_unit_default and show_unit_changed child tags until
        // the finishLabel end tag. A tag that appears twice overwrites the earlier values, and a
        // missing one leaves those fields unset.
        UnitChange result = new UnitChange();
        try {
            int event = parser.getEventType();

            boolean done = false;//解析结束标志
            while (event != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();//得到标签名称

                    switch (event) {
                        case XmlPullParser.START_TAG://开始标签

                            if ("show_unit_default".equals(name)) {
                                result.setUnit_default(parser.getAttributeValue(null, "unit_default"));
                                result.setCaption_default(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption_default")));
                            }
                            if ("show_unit_changed".equals(name)) {
                                result.setUnit_changed(parser.getAttributeValue(null, "unit_changed"));
                                result.setCaption_changed(
                                        StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption_changed")));
                            }
                            break;
                        case XmlPullParser.END_TAG://结束标签
                            if (finishLabel.equals(name)) {
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        event = parser.nextTag();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return result;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return result;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Map<String, MaintencePeriodGroup> parseMaintence(XmlPullParser parser, String finishLabel) {
        // Parses maintenance period groups, in document order, until finishLabel. Each group start
        // creates a new group and period map, and each maintence_period is added to the current
        // group keyed by ID. The group itself is stored by ID at its end tag.
        Map<String, MaintencePeriodGroup> mapResult = new LinkedHashMap<>();
        try {
            int eventType = parser.getEventType();
            boolean done = false;// 解析结束标志
            MaintencePeriodGroup nowGroup = null;
            Map<String, MaintencePeriod> mapMaintencePeriod = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (done) {
                    break;
                }
                try {
                    String name = parser.getName();// 得到标签名称
                    switch (eventType) {

                        case XmlPullParser.START_TAG:// 开始标签
                            if ("group".equals(name)) {// group
                                nowGroup = new MaintencePeriodGroup();
                                mapMaintencePeriod = new LinkedHashMap<>();
                                nowGroup.setStrID(parser.getAttributeValue(null, "ID"));
                                nowGroup.setStrCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                            } else if ("maintence_period".equals(name)) {//maintence_period
                                MaintencePeriod nowMaintencePeriod = new MaintencePeriod();
                                nowMaintencePeriod.setID(parser.getAttributeValue(null, "ID"));
                                nowMaintencePeriod.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                                // The split value comes from the attribute spelled 'splite'.
                                nowMaintencePeriod.setSplit(parser.getAttributeValue(null, "splite"));
                                nowMaintencePeriod.setRate(parser.getAttributeValue(null, "rate"));
                                nowMaintencePeriod.setChangedUnit(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "changedUnit")));
                                nowMaintencePeriod.setValueFirst(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "value_first")));
                                nowMaintencePeriod.setUnitFirst(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "unit_first")));
                                nowMaintencePeriod.setValueSecond(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "value_second")));
                                nowMaintencePeriod.setUnitSecond(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "unit_second")));
                                mapMaintencePeriod.put(nowMaintencePeriod.getID(), nowMaintencePeriod);
                            }
                            break;
                        case XmlPullParser.END_TAG:// 结束标签
                            if (finishLabel.equals(name))// maintence_period_list
                            {

                                done = true;

                            } else if ("group".equals(name))// group
                            {
                                nowGroup.setMapMaintencePeriod(mapMaintencePeriod);
                                mapResult.put(nowGroup.getStrID(), nowGroup);
                                nowGroup = null;
                                mapMaintencePeriod = null;
                            }
                            break;
                        default:
                            break;
                    }

                    if (!done) {
                        // Advances with nextTag(), so text other than whitespace between these
                        // tags raises XmlPullParserException and returns the groups completed so
                        // far.
                        eventType = parser.nextTag();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return mapResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    return mapResult;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return mapResult;
    }

}
