/*
 * Reads diagnostic trouble codes from the protocol data named by a UIShowData's parameters, looks
 * up each code's text in the private and then the public DTC library, and builds a table for an
 * IShowDtcView. startPrase stores the inputs and starts a worker thread whose run() calls
 * parseData. parseData fills listItems with a header row and then one Dtc per code, parses the
 * active path's main XML to keep only the DTC-clearing menus, and posts LOADING_START and
 * LOADING_OVER to mHandler. The handler passes listItems, the public-library flag, the function
 * ID, the label and the menu list to the view, so these fields are written on the worker thread
 * and read on the handler's thread only after the finish message.
 */
package com.jallalor.mds.sdk.diagnosis.dtc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.common.utils.Hex2StrUtils;
import com.jallalor.mds.sdk.diagnosis.choosefunction.MyTreeElement;
import com.jallalor.mds.sdk.menu.DBResourcesManager;
import com.jallalor.mds.sdk.menu.model.DtcStrTable;
import com.jallalor.mds.sdk.menu.model.PrivateLibTable;
import com.jallalor.mds.sdk.menu.model.PublicLibTable;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.Main;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.parser.DtcLibXmlParse;
import com.jallalor.mds.sdk.xml.parser.MainXmlParse;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ShowDtcPresenter implements Runnable {

    /**
     * Becomes true as soon as one row is described from the public library, and is handed to the
     * view as isPublicLibDtc.
     */
    private boolean isUsePublicDtc = false;

    private Context mContext;

    private IShowDtcView mDtcView;

    private UIShowData mUiShowData;

    private String mSystemLanguage;

    /**
     * A new worker is created by every startPrase call; it runs parseData once and then ends.
     */
    private Thread mPraseDtcThread;

    private DBResourcesManager dbResourcesManager;

    //获取菜单的数据
    private List<MDSMenu> listMdsMenu;
    //获取Dtc返回的数据，都放到了这里面
    private List<Object> listItems;

    private List<MyTreeElement> myElement = new ArrayList<MyTreeElement>();

    //使用公共库的Dtc时，提示使用公共库的Dtc
    private String publicHintStr;

    //解析出的功能ID和标签，加载完成后回传给界面
    private String strFunctionID;
    private String strLabel;

    private boolean isPcbuCode = false; //未在库中找到的Dtc是否转换为pcbu码，默认false

    /**
     * Message codes for mHandler: LOADING_START triggers showLoading and LOADING_OVER delivers the
     * finished table.
     */
    private static final int LOADING_START = 0;
    private static final int LOADING_OVER = 1;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * presenter, so that thread must have a Looper, and the view callbacks run there rather than
     * on the parse thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING_START:
                    mDtcView.showLoading();
                    break;
                case LOADING_OVER:
                    // This runs only after parseData has made its last write, because LOADING_OVER
                    // is the worker's final step, so the view receives the complete list.
                    mDtcView.showLoadFinish(listItems, isUsePublicDtc, strFunctionID, strLabel, listMdsMenu);
                    break;
            }
        }
    };

    /**
     * 解析dtc数据
     *
     * @param isPcbuCode - 库中未找到的dtc是否转换为pcbu开头的格式
     */
    public void startPrase(Context context, UIShowData uiShowData,
                           String systemLanguage, IShowDtcView dtcView, boolean isPcbuCode) {
        // The value is stored before delegating, and the four-argument overload never touches
        // isPcbuCode, so a value set here carries over to later calls on the same instance.
        this.isPcbuCode = isPcbuCode;
        startPrase(context, uiShowData, systemLanguage, dtcView);
    }

    public void startPrase(Context context, UIShowData uiShowData,
                           String systemLanguage, IShowDtcView dtcView) {

        this.mContext = context;
        this.mUiShowData = uiShowData;
        this.mDtcView = dtcView;
        this.mSystemLanguage = systemLanguage;
        // Each call gets a new list, so rows from an earlier parse are not mixed into this one.
        listItems = new ArrayList<Object>();

        mPraseDtcThread = new Thread(this);

        dbResourcesManager = DBResourcesManager.getInstance();

        // This is read on the calling thread before the worker starts, because getDtcFromXml
        // labels public-library rows with it.
        publicHintStr = mContext.getString(R.string.str_pubicLibDtc);

        // The thread is started last so that every field assigned above is visible to run();
        // Thread.start orders these writes before the worker's reads.
        mPraseDtcThread.start();
    }

    /**
     * 多线程运行
     **/
    @Override
    public void run() {
        parseData(mUiShowData, mSystemLanguage);
    }

    private void parseData(UIShowData model, String systemLanguage) {
        // Both messages are sent even when model is null; in that case the list holds only the
        // header row.
        mHandler.sendEmptyMessage(LOADING_START);

        //自定义表格行头的数据
        Dtc headDTC = new Dtc();
        // The header row is always element 0 of listItems, and its labels come from string
        // resources, so they follow the app's locale.
        headDTC.setId(mContext.getString(R.string.str_header_serial_number));
        headDTC.setFaultCode(mContext.getString(R.string.str_header_trouble_code));
        headDTC.setDescription(mContext.getString(R.string.str_header_description));
        headDTC.setStatus(mContext.getString(R.string.str_header_status));
        headDTC.setType(mContext.getString(R.string.str_header_type));
        listItems.add(headDTC);

        getDtcFromXml(model, mSystemLanguage);

        if (model != null) {
            String strPath = model.getActivePath();
            // The string table is read from StrTable.txt under the active path, using the
            // encryption flag from DebugState, and is passed to MainXmlParse so that menu text can
            // be resolved.
            Map<String, StrTable> mapStrTable = StrTableParse.parse(strPath, "StrTable.txt", DebugState.getInstance().isEncrypted());
            MainXmlParse mainXmlParse = new MainXmlParse(mapStrTable);
            Main main = mainXmlParse.parseMain(strPath);

            // If the main XML yields no Main or no main menu, listMdsMenu keeps its previous
            // value, which is null before any successful parse.
            getMenuList(main);
        }

        mHandler.sendEmptyMessage(LOADING_OVER);
    }

    //从xml的Dtc库中解析DTC数据
    private void getDtcFromXml(UIShowData model, String systemLanguage) {
        if (model == null) {
            return;
        }
        DtcLibXmlParse xmlParse = DtcLibXmlParse.getInstance();

        ParamInfo paramInfos;
        // Each parameter is classified by type: 1 supplies the function ID, 2 the label, and 0
        // names protocol data to decode; other types are ignored. A later parameter of the same
        // type overwrites an earlier one.
        for (int i = 0; i < model.getVectorValue().size(); i++) {
            paramInfos = Function.analyseParam(model.getVectorValue().get(i));
            if (paramInfos.getType() == 1/*func*/) {
                strFunctionID = paramInfos.getValue();
            } else if (paramInfos.getType() == 2/*PRO*/) {
                strLabel = paramInfos.getLabel();
            } else if (paramInfos.getType() == 0/*RUN*/) {
                // The RUN value is a label into ProtocolDataMap, and the raw byte vector found
                // there is split below into header and body records.
                Vector<Byte> vector = ProtocolDataMap.getProtocolDataByLabel(paramInfos.getValue());
                byte[] byData = new byte[vector.size()];

                ProtocolHeader protocolHeaderinfo = new ProtocolHeader();
                Vector<ProtocolTwoBody> protocolTwoBodyinfoVector = new Vector<ProtocolTwoBody>();

                // getTwoDataByProtocolData fills the header and the body vector in place; when it
                // returns false, this parameter adds no rows.
                if (Function.getTwoDataByProtocolData(vector, protocolHeaderinfo,
                        protocolTwoBodyinfoVector)) {
                    int size = protocolTwoBodyinfoVector.size();
                    // Each body record becomes one row. Row numbers restart at 1 for every RUN
                    // parameter, so two RUN parameters with two codes each give ids 1, 2, 1, 2.
                    for (int j = 0; j < size; j++) {

                        Dtc dtc = new Dtc();
                        dtc.setId(String.valueOf(j + 1));

                        // The ID bytes as text serve both as the fallback display code and as the
                        // key for every library lookup below.
                        String faultCode = Function.byteArrayToString(protocolTwoBodyinfoVector.get(j).getIDData().getVectorValue());
                        dtc.setFaultCode(faultCode);

                        //是否使用了公共库的Dtc
                        boolean isUserPublicLibrary = false;
                        //判断用户是否设置了使用私有库的Dtc
                        Dtc privateLibDtc = null;
                        // The private source is either the XML private library for systemLanguage
                        // or, when that is off, FunctionList's DTC map; a null result means the
                        // code was not found there.
                        if (xmlParse.usePrivateLibDtc()) {
                            privateLibDtc = xmlParse.getPrivateLibDtc(faultCode, systemLanguage);
                        } else {
                            privateLibDtc = FunctionList.getMapDTC().get(faultCode);
                        }
                        //判断用户是否设置了使用公共库的Dtc
                        if (privateLibDtc == null && xmlParse.usePubicLibDtc()) {
                            // The public library is consulted only when the private lookup missed
                            // and the public library is enabled; the public flag is set before it
                            // is known whether this lookup hits.
                            privateLibDtc = xmlParse.getPublicLibDtc(faultCode, systemLanguage);
                            isUserPublicLibrary = true;
                        }
                        //在公共库或者私有库的Dtc中查找到了，替换Dtc的描述
                        if (privateLibDtc != null) {
                            // A hit replaces both the raw code with the library's code text and
                            // the description; on a miss the description stays unset.
                            dtc.setFaultCode(privateLibDtc.getFaultCode());
                            dtc.setDescription(privateLibDtc.getDescription());
                        } else {
                            //公共库和私有库的Dtc中都没有找到的，按私有库处理
                            if (isPcbuCode) {
                                // When no library matched, the code is rewritten in P/C/B/U form,
                                // but only for codes longer than two characters.
                                if (null != faultCode && faultCode.length() > 2)
                                    dtc.setFaultCode(changeDtcIdToPcbuStr(faultCode));
                            }
                            // The flag is reset because a failed public lookup above had already
                            // set it to true; without this reset, the row would be tagged as
                            // public.
                            isUserPublicLibrary = false;
                        }

                        // The state bytes are turned into text and then mapped through
                        // FunctionList's string table to give the row's status.
                        String data = Function.byteArrayToString(protocolTwoBodyinfoVector.get(j).getStateData().getVectorValue());
                        String stateid = Function.changeToStringID(data, FunctionList.getMapStrTable());
                        dtc.setStatus(stateid);

                        //根据Dtc的来源设置表格类型
                        if (!isUserPublicLibrary)
                            dtc.setType(mContext.getString(R.string.str_privateLibDtc));
                        else {
                            // Public hits raise the flag handed to the view and use publicHintStr
                            // as their type; private hits and codes found nowhere get the
                            // private-library label instead.
                            isUsePublicDtc = true;
                            dtc.setType(publicHintStr);
                        }

                        listItems.add(dtc);
                    }
                }
            }
        }
    }

    //从资源数据库中解析DTC数据，当前未被调用
    private void getDtcFromResourceDB(UIShowData model, String systemLanguage) {
        if (model == null) {
            return;
        }

        List<Dtc> dtcList = new ArrayList<Dtc>();
        List<String> dtcMark = new ArrayList<>();
        List<String> stateMark = new ArrayList<>();

        ParamInfo paramInfos;
        for (int i = 0; i < model.getVectorValue().size(); i++) {
            paramInfos = Function.analyseParam(model.getVectorValue().get(i));
            if (paramInfos.getType() == 1/*func*/) {
                strFunctionID = paramInfos.getValue();
            } else if (paramInfos.getType() == 2/*PRO*/) {
                strLabel = paramInfos.getLabel();
            } else if (paramInfos.getType() == 0/*RUN*/) {
                Vector<Byte> vectors = ProtocolDataMap.getProtocolDataByLabel(paramInfos.getValue());
                byte[] data = new byte[vectors.size()];

                ProtocolHeader protocolHeaderinfo = new ProtocolHeader();
                Vector<ProtocolTwoBody> protocolTwoBodyinfoVector = new Vector<ProtocolTwoBody>();

                if (Function.getTwoDataByProtocolData(vectors, protocolHeaderinfo,
                        protocolTwoBodyinfoVector)) {
                    int size = protocolTwoBodyinfoVector.size();
                    for (int j = 0; j < size; j++) {

                        Dtc dtc = new Dtc();
                        dtc.setId(String.valueOf(j + 1));

                        String faultCode = Function.byteArrayToString(protocolTwoBodyinfoVector.get(j).getIDData().getVectorValue());
                        dtc.setFaultCode(faultCode);

                        String data1 = Function.byteArrayToString(protocolTwoBodyinfoVector.get(j).getStateData().getVectorValue());
                        dtc.setStatus(data1);

                        dtcList.add(dtc);
                        dtcMark.add(faultCode);
                        stateMark.add(data1);
                    }
                }
            }
        }
        String path = dbResourcesManager.getResourcePath();
        int pathIndex = path.length();
        String activePath = model.getActivePath().substring(pathIndex);
        String targetPath = activePath.contains("../")
                ? activePath.substring(activePath.lastIndexOf("../") + 3) : activePath;

        List<Long> libIds = new ArrayList<>();
        List<PrivateLibTable> privateTables = dbResourcesManager.getPrivateDtcs(dtcMark, targetPath);
        for (PrivateLibTable dtcPrivateMark : privateTables) {
            Log.i("DTC", dtcPrivateMark.toString());
        }
        List<PublicLibTable> dbPublicDtcs = new ArrayList<>();
        if (privateTables.size() < dtcList.size()) {
            dbPublicDtcs.addAll(dbResourcesManager.getPublicDtcs(dtcMark));
            for (PublicLibTable publicLibTable : dbPublicDtcs) {
                Log.i("DTC", publicLibTable.toString());
                libIds.add(Long.valueOf(publicLibTable.getStrId()));
            }
        }
        List<DtcStrTable> strIdTables = dbResourcesManager.getDtcStrTables(libIds);
        for (DtcStrTable dtcStrTable : strIdTables) {
            Log.i("DTC", dtcStrTable.toString());
        }
        for (Dtc dtc : dtcList) {
            boolean isFound = false;
            for (PrivateLibTable privateLibTable : privateTables) {
                if (privateLibTable.getDtcId().equals(dtc.getFaultCode())) {
                    for (DtcStrTable dtcStrTable : strIdTables) {
                        if (privateLibTable.getStrId() == dtcStrTable.getStrId()) {
                            if (systemLanguage.equals("en_US")) {
                                dtc.setDescription(dtcStrTable.getEnglish());
                            } else {
                                dtc.setDescription(dtcStrTable.getChinese());
                            }
                            dtc.setFaultCode(privateLibTable.getCaption());
                            dtc.setType("");
                            isFound = true;
                            break;
                        }
                    }
                    break;
                }
            }
            if (!isFound) {
                for (PublicLibTable publicTable : dbPublicDtcs) {
                    if (publicTable.getDtcId().equals(dtc.getFaultCode())) {
                        for (DtcStrTable dtcStrTable : strIdTables) {
                            if (publicTable.getStrId() == dtcStrTable.getStrId()) {
                                if (systemLanguage.equals("en_US")) {
                                    dtc.setDescription(dtcStrTable.getEnglish());
                                } else {
                                    dtc.setDescription(dtcStrTable.getChinese());
                                }
                                dtc.setType(publicHintStr);
                                dtc.setFaultCode(publicTable.getCaption());
                                isFound = true;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            //不是私有库和公共库的Dtc解析DTC转pcbu类型字符串
            if (!isFound && isPcbuCode && dtc.getFaultCode() != null && dtc.getFaultCode().length() > 2) {
                dtc.setFaultCode(changeDtcIdToPcbuStr(dtc.getFaultCode()));
            }
            listItems.add(dtc);
        }
    }

    /**
     * 判断车型dtc库中前几条dtc是否以P、C、B、U开头，是：true 否：false
     */
    private boolean getDtcCodeTypeFormDtcLib() {
        boolean isFirstDtcType = false;

        Map<String, Dtc> mapDtcs = FunctionList.getMapDTC();
        if (mapDtcs == null) {
            return isFirstDtcType;
        }

        int count = 0;
        for (Map.Entry<String, Dtc> entry : mapDtcs.entrySet()) {
            Dtc dtc = entry.getValue();
            if (null == dtc) {
                continue;
            }

            String dtcHead = dtc.getFaultCode().substring(0, 1);
            if (dtcHead.equalsIgnoreCase("P")
                    || dtcHead.equalsIgnoreCase("C")
                    || dtcHead.equalsIgnoreCase("B")
                    || dtcHead.equalsIgnoreCase("U")) {
                isFirstDtcType = true;
                break;
            }
            //当一直没有进入p,c,b,u的判断时，检查若干条dtc库数据之后，返回
            int next = count + 1;
            if (count > 3 && next < mapDtcs.size())
                break;
            count = next;
        }

        return isFirstDtcType;
    }

    /**
     * Rewrites a hex code into P/C/B/U form: the top two bits of the first byte pick the letter,
     * the low six bits become the next hex digits, and the rest of the input follows.
     */
    private String changeDtcIdToPcbuStr(String dtcId) {
        if (dtcId == null) {
            // A null input maps to an empty string instead of reaching the byte decoding.
            return "";
        }
        String pcbuStr = "PCBU";
        byte[] dtcBytes = Hex2StrUtils.hexStringToByte(dtcId);
        // The input must decode to at least one byte; the caller only converts codes longer than
        // two characters.
        byte first = dtcBytes[0];
        // (first & 0xff) lies in 0..255, so dividing by 64 gives 0..3 and always indexes within
        // "PCBU". For "4123", 0x41 = 65 and 65 / 64 = 1, so the letter is 'C'.
        int postion = (first & 0xff) / 64;
        // This masks off the two letter bits: 0x41 & 0x3f = 0x01, and the hex text of that value
        // is placed right after the letter.
        String hResult = Hex2StrUtils.toHexString1((byte) (first & 0x3f));
        StringBuilder builder = new StringBuilder();
        // substring(2) drops the first byte's two hex characters and keeps the rest unchanged, so
        // "4123" ends in "23"; the whole result is then uppercased.
        builder.append(pcbuStr.charAt(postion)).append(hResult).append(dtcId.substring(2));
        String result = builder.toString().toUpperCase();
        return result;
    }

    /**
     * Keeps, in the list handed to the view, only those top-level menus whose clear-DTC number is
     * 4.
     */
    private void getMenuList(Main main) {
        if (main == null) {
            return;
        }
        //只保留清除dtc的功能菜单
        MDSMenu mainMenu = main.getMainMenu();
        if (mainMenu != null) {
            listMdsMenu = mainMenu.getVectorChildren();
            // Removing through the iterator lets entries be dropped while the list is walked,
            // without a ConcurrentModificationException.
            for (Iterator<MDSMenu> it = listMdsMenu.iterator(); it.hasNext(); ) {
                MDSMenu subMenu = it.next();
                // Any value other than 4 removes the entry; only direct children are filtered, not
                // deeper submenus.
                if (subMenu.getClearDtcNumber() != 4) {
                    it.remove();
                }
            }
        }
    }
}
