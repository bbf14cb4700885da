/*
 * Drives vehicle-scan reads through an analysis queue: ECU information, fault codes, freeze
 * frames, data streams, fault-code clearing, and lookup of one ECU value such as the VIN. Each
 * entry point resets the shared result state, parses the scan XML under pathName, initialises the
 * protocol tables, then hands one FunctionUnit to the inherited mAnalysePresenter. Results come
 * back through showUIMsg, which routes each message type to a parse helper. The helper's success
 * callback stores data in mActivateInfo and then either queues the next function at
 * mCurrentFunctionIndex through an *Again method or finishes in callBackDataInfo. The flags, index
 * and lists are plain fields shared by every entry point, so starting a new read resets whatever
 * run is in progress.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.active.views.IScanActionEcuCallback;
import com.jallalor.mds.sdk.base.BaseFunctionPresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.protocol.ProtocolConfigInit;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DataInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanDataStreamInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.ClearDtcFunctionBean;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ReadDtcFunctionBean;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.parser.ScanMainXmlParse;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 读取ECU信息，OBD DTC，数据流， 冻结帧，清除码 相关功能presenter
 */
public class ReadFunctionInfoPresenter extends BaseFunctionPresenter implements IScanActionEcuCallback, IParseFunctionDataCallback {
    /**
     * Stored only; no method here reads it after construction.
     */
    private Activity mActivity;
    /**
     * Receives progress, success and error for the task; every report carries mCurrentTask.
     */
    private IExecuteEcuCallback mEcuCallback;
    /**
     * Task code echoed back with every callback; task 4114 also changes how DTC results are
     * matched and merged.
     */
    private int mCurrentTask;

    /**
     * Build flavor string that switches menu filtering and the shape of the results in several
     * methods below.
     */
    private String buildConfigFlavor;

    /**
     * Menu entry whose function is being analysed; parse callbacks copy its caption and sid into
     * results for some flavors.
     */
    private MainScanMenu mMainScanMenu;
    private ReadDtcFunctionBean mReadDtcFunctionBean;

    /**
     * Position of the next function to queue in whichever list the current run walks; it is
     * incremented as soon as a function is queued, not when its result arrives.
     */
    private int mCurrentFunctionIndex = 0;

    /**
     * When true, an ECU-info result ends the run instead of moving to the next menu function.
     */
    private boolean mOnlyReadEcuInfo = false;
    /**
     * When true (and mReadDtcInfoAgain is false), the first DTC result ends the run.
     */
    private boolean mOnlyReadDtcInfo = false;
    /**
     * Marks the all-DTC run, so DTC results advance through readAllDtcInfoAgain instead of the
     * main menu.
     */
    private boolean mReadDtcInfoAgain = false;

    /**
     * Accumulates DTC results; clearDtc reuses the list of the ActivateInfo passed in instead of a
     * new one.
     */
    private List<DtcInfo> mDtcInfoList;
    /**
     * Allocated only in readAllFunctionInfo, and the freeze-frame callback appends to it.
     */
    private List<ScanFreezeFrameDataStreamInfo> mFreezeFrameDataStreamList;
    /**
     * Gathers one entry per ECU-version result for the IMS_ANCHE, IMS_ANCHE_D92 and IMS_JBTOBD
     * flavors.
     */
    private List<AnCheEcuInfo> mAnCheEcuInfoList;

    /**
     * Result object filled by the parse callbacks and handed to executeEcuSuccess at the end of a
     * run.
     */
    private ActivateInfo mActivateInfo;

    private ClearDtcFunctionBean mClearDtcFunctionBean;
    /**
     * Action path given to clearDtcAgain; callBackDataInfo compares it with the activate info's
     * path to decide whether to empty the DTC list.
     */
    private String mActionPath = null;

    /**
     * Parse helpers; each was given this presenter as its callback, so their results come back
     * into the parse*Success methods below.
     */
    private ParseDtcPresenter mParseDtcPresenter;
    private ParseFreezeFrameDataStreamInfo mParseFreezeFrameDataStreamInfo;
    private ParseDataStreamInfo mParseDataStreamInfo;
    private ParseEcuInfoPresenter mParseEcuInfoPresenter;

    /**
     * Builds all four parse helpers with this presenter as their callback, so every message type
     * handled in showUIMsg has a parser.
     */
    public ReadFunctionInfoPresenter(Activity activity, IExecuteEcuCallback callback, String buildConfigFlavor, SharedFileUtils mSharedFileUtils) {
        super();
        mEcuCallback = callback;

        mParseEcuInfoPresenter = new ParseEcuInfoPresenter(this, buildConfigFlavor);
        mParseDtcPresenter = new ParseDtcPresenter(this, buildConfigFlavor, mSharedFileUtils);
        mParseFreezeFrameDataStreamInfo = new ParseFreezeFrameDataStreamInfo(this, buildConfigFlavor);
        mParseDataStreamInfo = new ParseDataStreamInfo(activity, this);

        this.buildConfigFlavor = buildConfigFlavor;
        mActivity = activity;
    }

    /**
     * Builds only the DTC parser and keeps no activity; the ECU-info, freeze-frame and data-stream
     * parsers stay null with this constructor.
     */
    public ReadFunctionInfoPresenter(IExecuteEcuCallback callback, String buildConfigFlavor, SharedFileUtils sharedFileUtils) {
        super();
        mEcuCallback = callback;
        mParseDtcPresenter = new ParseDtcPresenter(this, buildConfigFlavor, sharedFileUtils);
        this.buildConfigFlavor = buildConfigFlavor;
    }


    //================================================ 发送读取OBD ECU模块信息命令

    /**
     * 读取OBD ECU 相关信息
     */
    public void readObdEcuInfo(int taskCode, String pathName) {
        // Reads the scan's default menu, because a null menu id falls back to
        // FunctionList.getScanMenuId().
        readEcuInfo(taskCode, pathName, null);
    }

    /**
     * 读取DTC 故障码信息
     */
    public void readDtcInfo(int taskCode, String pathName) {
        // This flag is set again by clearDtc and cleared when readAllFunctionInfo starts a full
        // menu run.
        mOnlyReadDtcInfo = true;
        readEcuInfo(taskCode, pathName, null);
    }

    /**
     * Queues one analysis for a single menu entry; the result arrives later through showUIMsg and
     * ends the run because mOnlyReadEcuInfo is set.
     */
    public void readEcuInfo(int taskCode, String pathName, String mainMenuId) {
        mCurrentTask = taskCode;
        mOnlyReadEcuInfo = true;
        mReadDtcInfoAgain = false;

        // Fresh result holders; the freeze-frame list is not reset on this path.
        mActivateInfo = new ActivateInfo();
        mDtcInfoList = new ArrayList<>();
        mAnCheEcuInfoList = new ArrayList<>();
        // Register as the analysis callback before queueing, so messages from the queued function
        // reach showUIMsg.
        mAnalysePresenter.setScanActionEcuCallback(this);
        // Parsing must come before initProtocolConfig and the menu lookup, because the lookup
        // reads FunctionList data that the parse supplies.
        parseEcuMainInfo(pathName, mainMenuId);

        initProtocolConfig();

        // A null or empty id means the scan's configured default menu.
        if (mainMenuId == null || mainMenuId.equals("")) {
            mainMenuId = FunctionList.getScanMenuId();
        }

        List<MainScanMenu> mainMenuList = FunctionList.getMainScanMenuList();
        // Still no menus or no id after the fallback is reported as a version-configuration error,
        // and nothing is queued.
        if (mainMenuList == null || mainMenuList.size() == 0 || mainMenuId == null || mainMenuId.equals("")) {
            mEcuCallback.executeEcuError(mCurrentTask, "版本信息配置错误");
            return;
        }

        // Only the first menu whose id matches is used; the return stops the search whether or not
        // its function unit was found.
        for (MainScanMenu menu : mainMenuList) {
            if (menu.getId().equals(mainMenuId)) {
                FunctionUnit mFunctionUnit = FunctionList.GetFunctionUnitById(menu.getFunction());
                if (mFunctionUnit != null) {
                    mAnalysePresenter.putAnalyseQueue(mFunctionUnit);
                } else {
                    mEcuCallback.executeEcuError(mCurrentTask, "版本信息配置错误");
                }
                return;
            }
        }

        // Reached only when no menu id matched.
        mEcuCallback.executeEcuError(mCurrentTask, "系统配置错误");
    }

    //================================================ 发送读取所有功能模块信息命令

    public void readAllFunctionInfo(int taskCode, String pathName) {
        readAllFunctionInfo(taskCode, pathName, null);
    }

    /**
     * Starts a run over every main menu entry, or over only those named by functionIds, queueing
     * one function at a time.
     */
    public void readAllFunctionInfo(int taskCode, String pathName, List<String> functionIds) {
        mCurrentTask = taskCode;
        mOnlyReadEcuInfo = false;
        mOnlyReadDtcInfo = false;
        mReadDtcInfoAgain = false;

        mActivateInfo = new ActivateInfo();
        mDtcInfoList = new ArrayList<>();
        mFreezeFrameDataStreamList = new ArrayList<>();
        mAnCheEcuInfoList = new ArrayList<>();

        // The run restarts from the first menu entry.
        mCurrentFunctionIndex = 0;

        // A non-empty id list makes the XML parser filter the functions down to those ids; null or
        // empty keeps them all.
        if (functionIds != null && functionIds.size() > 0) {
            parseMainInfo(pathName, functionIds);
        } else {
            parseMainInfo(pathName);
        }

        initProtocolConfig();

        // Queues the first function; later ones are queued from the result callbacks.
        readAllFunctionInfoAgain();
    }

    /**
     * Queues the main menu function at mCurrentFunctionIndex, or ends the run once the index
     * passes the end of the list.
     */
    public void readAllFunctionInfoAgain() {
        mOnlyReadEcuInfo = false;
        mReadDtcInfoAgain = false;
        mAnalysePresenter.setScanActionEcuCallback(this);
        List<MainScanMenu> mMainScanMenuList = FunctionList.getMainScanMenuList();

        // For the IMS_HJG flavors, entries whose hjgFlag is the string "false" are removed from
        // the list FunctionList returned; i-- re-checks the entry that slides into the removed
        // slot.
        for (int i = 0; i < mMainScanMenuList.size(); i++) {
            if ((buildConfigFlavor.equals("IMS_HJG") || buildConfigFlavor.equals("IMS_HJG_PHONE"))) {
                if (mMainScanMenuList.get(i).getHjgFlag() != null && mMainScanMenuList.get(i).getHjgFlag().equals("false")) {
                    mMainScanMenuList.remove(i);
                    i--;
                }
            }
        }

        // The index counts positions in the list after that filtering.
        if (mCurrentFunctionIndex < mMainScanMenuList.size()) {
            mMainScanMenu = mMainScanMenuList.get(mCurrentFunctionIndex);
            // IMS_HJG_S runs only functions whose id contains "dtc" in any case; others are
            // skipped by recursion, e.g. with menus [ECU, DTC] index 0 is skipped and DTC is
            // queued, leaving the index at 2.
            if (buildConfigFlavor.equals("IMS_HJG_S")) {
                if (!mMainScanMenu.getFunction().toLowerCase().contains("DTC".toLowerCase())) {
                    mCurrentFunctionIndex++;
                    readAllFunctionInfoAgain();
                    return;
                }
            }

            Log.e("TAG", "正在执行: " + mMainScanMenu.getCaption());
            // Progress max 0 and value -1 are passed for every step message in this class.
            mEcuCallback.executeEcuProgress(mCurrentTask, "正在读取 " + mMainScanMenu.getCaption(), 0, -1);
            // Resolves the menu's function id to the unit that the analysis queue runs.
            FunctionUnit mFunctionUnit = FunctionList.GetFunctionUnitById(mMainScanMenu.getFunction());
            if (mFunctionUnit != null) {
                mAnalysePresenter.setFunctionId(mMainScanMenu.getFunction());
                mAnalysePresenter.putAnalyseQueue(mFunctionUnit);
            } else {
                mEcuCallback.executeEcuError(mCurrentTask, "系统配置错误");
            }
            // Incremented even when the unit was missing and only an error was reported.
            mCurrentFunctionIndex++;
        } else {
            //执行结束，回调
            callBackDataInfo();
        }
    }

    //================================================ 读取所有故障码信息

    public void readAllDtcInfo(int taskCode, IAnalyseView iAnalyseView) {
        // Walks the read-DTC function list rather than the main menu; the analysis view is passed
        // on to mAnalysePresenter.
        mCurrentTask = taskCode;
        mOnlyReadEcuInfo = false;
        // Routes each DTC result back to readAllDtcInfoAgain; it also makes showUIMsg look up
        // mMainScanMenu by function id, since this path never sets it.
        mReadDtcInfoAgain = true;

        mActivateInfo = new ActivateInfo();
        mDtcInfoList = new ArrayList<>();
        mAnalysePresenter.setAnalyseView(iAnalyseView);
        mCurrentFunctionIndex = 0;

        readAllDtcInfoAgain();
    }

    public void readAllDtcInfoAgain() {
        mAnalysePresenter.setScanActionEcuCallback(this);

        // A null bean list ends the run at once with whatever mActivateInfo holds.
        List<ReadDtcFunctionBean> mReadDtcFunctionBeanList = FunctionList.getReadDtcFunctionBeans();

        if (mReadDtcFunctionBeanList != null) {
            if (mCurrentFunctionIndex < mReadDtcFunctionBeanList.size()) {
                mReadDtcFunctionBean = mReadDtcFunctionBeanList.get(mCurrentFunctionIndex);
                Log.e("TAG", "正在执行: " + mReadDtcFunctionBean.getCaption());
                mEcuCallback.executeEcuProgress(mCurrentTask, "正在读取 " + mReadDtcFunctionBean.getCaption(), 0, -1);
                FunctionUnit mFunctionUnit = FunctionList.GetFunctionUnitById(mReadDtcFunctionBean.getFunction());
                if (mFunctionUnit != null) {
                    mAnalysePresenter.setFunctionId(mReadDtcFunctionBean.getFunction());
                    mAnalysePresenter.putAnalyseQueue(mFunctionUnit);
                } else {
                    mEcuCallback.executeEcuError(mCurrentTask, "系统配置错误");
                }
                // Points at the next bean before the current one's result arrives.
                mCurrentFunctionIndex++;
            } else {
                //执行结束，回调
                callBackDataInfo();
            }
        } else {
            //执行结束，回调
            callBackDataInfo();
        }
    }

    //================================================ 清除所有故障码

    public void clearDtc(int taskCode, String pathName, ActivateInfo info) {
        // Clears codes by walking the clear-DTC function list, then returns the ActivateInfo
        // passed in.
        mCurrentTask = taskCode;
        mActivateInfo = info;
        mOnlyReadEcuInfo = false;
        mOnlyReadDtcInfo = true;
        // The caller's DTC list becomes the working list, so callBackDataInfo returns it unchanged
        // unless the action paths match.
        mDtcInfoList = info.getDtcInfoList();
        mCurrentFunctionIndex = 0;

        // Same order as the other entry points: parse, protocol tables, then queue.
        parseMainInfo(pathName);
        initProtocolConfig();
        // Null action path, so the first pass never empties the DTC list at the end.
        clearDtcAgain(null);
    }

    /**
     * Queues the clear-DTC function at mCurrentFunctionIndex, or ends the run when the list is
     * null or used up.
     */
    public void clearDtcAgain(String actionPath) {
        // Kept for callBackDataInfo; a value equal to the activate info's action path clears the
        // returned DTC list.
        mActionPath = actionPath;
        mAnalysePresenter.setScanActionEcuCallback(this);
        List<ClearDtcFunctionBean> mClearDtcFunctionBeanList = FunctionList.getClearDtcFunctionBeans();

        if (mClearDtcFunctionBeanList != null) {
            if (mCurrentFunctionIndex < mClearDtcFunctionBeanList.size()) {
                mClearDtcFunctionBean = mClearDtcFunctionBeanList.get(mCurrentFunctionIndex);
                Log.e("TAG", "正在执行: " + mClearDtcFunctionBean.getCaption());
                mEcuCallback.executeEcuProgress(mCurrentTask, "正在读取 " + mClearDtcFunctionBean.getCaption(), 0, -1);
                FunctionUnit mFunctionUnit = FunctionList.GetFunctionUnitById(mClearDtcFunctionBean.getFunction());
                if (mFunctionUnit != null) {
                    mAnalysePresenter.setFunctionId(mClearDtcFunctionBean.getFunction());
                    mAnalysePresenter.putAnalyseQueue(mFunctionUnit);
                } else {
                    mEcuCallback.executeEcuError(mCurrentTask, "系统配置错误");
                }

                mCurrentFunctionIndex++;
            } else {
                //执行结束，回调
                callBackDataInfo();
            }
        } else {
            //执行结束，回调
            callBackDataInfo();
        }
    }

    //================================================ 解析VIN码

    public void parseVinCode(int taskCode, List<ECUInfo> ecuInfoList) {
        parseAttachmentValue(taskCode, ecuInfoList, FunctionList.getVinCfgId());
    }

    /**
     * Scans the given ECU entries for the first whose strId equals Id and returns its information
     * string as the success result; a null or empty list, or no match, reports an error.
     */
    public void parseAttachmentValue(int taskCode, List<ECUInfo> ecuInfoList, String Id) {
        mCurrentTask = taskCode;
        mActivateInfo = new ActivateInfo();

        // Nothing is queued here; the answer comes straight from the list passed in.
        if (ecuInfoList != null && ecuInfoList.size() > 0) {
            for (ECUInfo mECUInfo : ecuInfoList) {
                // A null Id never matches, so it ends in the error below.
                if (mECUInfo.getStrId().equals(Id)) {
                    mEcuCallback.executeEcuSuccess(mCurrentTask, mECUInfo.getStrInformation());
                    return;
                }
            }
        }

        mEcuCallback.executeEcuError(mCurrentTask, "读取不到相关数据");
    }

    //================================================ 解析 和 初始化 数据

    private void parseMainInfo(String pathName, List<String> mainMenuIds) {
        // Loads the string table from StrTable.txt under pathName, decrypting it when the debug
        // state says the files are encrypted.
        Map<String, StrTable> map = StrTableParse.parse(pathName, "StrTable.txt", DebugState.getInstance().isEncrypted());
        // ProtocolDataMap is emptied before the XML parse runs.
        ProtocolDataMap.clear();

        ScanMainXmlParse xmlParse = new ScanMainXmlParse();
        xmlParse.setBuildConfigFlavor(buildConfigFlavor);
        xmlParse.setStrTable(map);

        // The parser fills FunctionList, which the read and clear methods then walk.
        xmlParse.parseScanMain(pathName);

        // Filtering happens only after the full parse and only for a non-empty id list.
        if (mainMenuIds != null && mainMenuIds.size() > 0) {
            xmlParse.filterFunctionID(mainMenuIds);
        }
    }

    private void parseMainInfo(String pathName) {
        parseMainInfo(pathName, null);
    }

    private void parseEcuMainInfo(String pathName, String mainMenuId, List<String> mainMenuIds) {
        // Same setup as parseMainInfo, but parses only the ECU-information entry for mainMenuId.
        Map<String, StrTable> map = StrTableParse.parse(pathName, "StrTable.txt", DebugState.getInstance().isEncrypted());
        ProtocolDataMap.clear();

        ScanMainXmlParse xmlParse = new ScanMainXmlParse();
        xmlParse.setBuildConfigFlavor(buildConfigFlavor);
        xmlParse.setStrTable(map);

        xmlParse.parseEcuInfoMain(pathName, mainMenuId);

        if (mainMenuIds != null && mainMenuIds.size() > 0) {
            xmlParse.filterFunctionID(mainMenuIds);
        }
    }

    private void parseEcuMainInfo(String pathName, String mainMenuId) {
        parseEcuMainInfo(pathName, mainMenuId, null);
    }

    /**
     * 初始化命令集合
     */
    private void initProtocolConfig() {
        // Builds the command, DTC, freeze-frame and formula tables; each entry point calls it
        // after parsing and before queueing.
        ProtocolConfigInit.InitCommand();
        ProtocolConfigInit.InitDTCConfig();
        ProtocolConfigInit.InitFreezeDTCConfig();
        ProtocolConfigInit.InitFreezeDSConfig();
        ProtocolConfigInit.InitECUInformationFormula();
        ProtocolConfigInit.InitFreezeFrameDSFormula();
    }

    //======================================================= 回调解析消息处理

    @Override
    public void showUIMsg(UIShowData data) {
        // Type 0 and type 10 carry DTC data; 2 freeze-frame data; 3 the data-stream list; 4
        // data-stream values; 6 ECU information. Every other type only queues the next main menu
        // function.
        if (data.getType() == 0) {
            mEcuCallback.executeEcuProgress(mCurrentTask, "读取故障码信息", 0, -1);
            //任务4114及读取所有故障码时，按调用的功能ID找到对应的菜单
            if (4114 == mCurrentTask || mReadDtcInfoAgain) {
                // No break, so the last menu whose function equals the call's function id wins;
                // with no match the previous mMainScanMenu stays in place.
                List<MainScanMenu> mMainScanMenuList = FunctionList.getMainScanMenuList();
                for (int i = 0; i < mMainScanMenuList.size(); i++) {
                    if (mMainScanMenuList.get(i).getFunction().equals(data.getCallFunctionID())) {
                        mMainScanMenu = mMainScanMenuList.get(i);
                    }
                }
            }

            mParseDtcPresenter.parseDtc(mMainScanMenu, data);
        } else if (data.getType() == 10) {
            // Type 10 skips the progress report and the menu lookup.
            mParseDtcPresenter.parseDtc(mMainScanMenu, data);
        } else if (data.getType() == 1) {
            // Types 1, 5, 7, 9, 11, 12 and the final else all advance the main menu run the same
            // way.
            readAllFunctionInfoAgain();
        } else if (data.getType() == 2) {
            mParseFreezeFrameDataStreamInfo.ParseFreezeFrameDataStreamData(data);
        } else if (data.getType() == 3) {
            mEcuCallback.executeEcuProgress(mCurrentTask, "读取数据流列表信息", 0, -1);
            mParseDataStreamInfo.parseDataStream(data);
        } else if (data.getType() == 4) {
            mParseDataStreamInfo.showDataStreamData(data);
        } else if (data.getType() == 5) {
            readAllFunctionInfoAgain();
        } else if (data.getType() == 6) {
            mParseEcuInfoPresenter.parseEcuInformation(data);
        } else if (data.getType() == 7) {
            readAllFunctionInfoAgain();
        } else if (data.getType() == 11) {
            readAllFunctionInfoAgain();
        } else if (data.getType() == 12) {
            readAllFunctionInfoAgain();
        } else if (data.getType() == 9) {
            readAllFunctionInfoAgain();
        } else {
            readAllFunctionInfoAgain();
        }
    }

    //======================================================= 回调解析类处理

    @Override
    public void notifyActiveResult(UIShowData data) {

    }

    @Override
    public void parseError(String error) {
        // Only reports the error; nothing further is queued from here.
        mEcuCallback.executeEcuError(mCurrentTask, error);
    }

    private void callBackDataInfo() {
        // Detaches this presenter so later analysis messages are no longer routed here.
        mAnalysePresenter.setScanActionEcuCallback(null);
        if (mActivateInfo != null) {
            // Matches only when clearDtcAgain was called with the activate info's own action path;
            // the DTC list is then emptied before being returned.
            if (mActionPath != null && mActionPath.equals(mActivateInfo.getActivateFunctionPath().getActionPath())) {
                mDtcInfoList.clear();
            }

            // Always replaces the activate info's DTC list with the working list before success is
            // reported.
            mActivateInfo.setDtcInfoList(mDtcInfoList);
            mEcuCallback.executeEcuSuccess(mCurrentTask, mActivateInfo);
        } else {
            mEcuCallback.executeEcuError(mCurrentTask, "读取信息失败");
        }
    }

    @Override
    public void parseEcuInfoSuccess(List<ECUInfo> list) {
        //去掉没有版本信息的模块信息
        for (int i = 0; i < list.size(); i++) {
            // Drops entries with a null or empty group id from the passed list; for [a(g1), b(""),
            // c(g2)] b is removed at i=1, i drops back to 0, then c is checked at 1, leaving [a,
            // c].
            if (list.get(i).getGroupId() == null || list.get(i).getGroupId().equals("")) {
                list.remove(i);
                i--;
            }
        }

        mActivateInfo.setObdEcuInfoList(list);
        // An ECU-info-only read ends here; a full run moves on to the next menu function.
        if (mOnlyReadEcuInfo) {
            callBackDataInfo();
        } else {
            readAllFunctionInfoAgain();
        }
    }

    @Override
    public void parseDataProcess(int maxProgress, int progress) {
        mEcuCallback.executeEcuProgress(mCurrentTask, "读取数据流信息", maxProgress, progress);
    }

    @Override
    public void parseDtcInfoSuccess(DtcInfo dtcInfo) {
        // Reports 100 as the max with -1 as the value.
        mEcuCallback.executeEcuProgress(mCurrentTask, "读取故障码信息", 100, -1);
        if (mDtcInfoList != null) {
            //任务4114时，用新结果替换同类型的已有故障码记录
            if (4114 == mCurrentTask) {
                // For task 4114 a result replaces each existing entry with the same DTC type id at
                // its position; a type not already in the list is not added, e.g. [A, B] plus B
                // gives [A, newB], plus C stays [A, B].
                for (int i = 0; i < mDtcInfoList.size(); i++) {
                    if (dtcInfo != null && dtcInfo.getDtcTypeId() != null && dtcInfo.getDtcTypeId().equals(mDtcInfoList.get(i).getDtcTypeId())) {
                        mDtcInfoList.remove(i);
                        mDtcInfoList.add(i, dtcInfo);
                    }
                }
            } else {
                // These three flavors label each DTC result with the current menu's caption and
                // sid.
                if (buildConfigFlavor.equals("IMS_ANCHE") || buildConfigFlavor.equals("IMS_ANCHE_D92") || buildConfigFlavor.equals("IMS_JBTOBD")) {
                    dtcInfo.setDtcCaption(mMainScanMenu.getCaption());
                    dtcInfo.setSid(mMainScanMenu.getSid());
                }

                // Outside task 4114 every result is appended, including repeated types.
                mDtcInfoList.add(dtcInfo);
            }

        }

        // A single DTC read ends after one result; the all-DTC run queues the next read-DTC bean;
        // otherwise the main menu run continues.
        if (mOnlyReadDtcInfo && !mReadDtcInfoAgain) {
            callBackDataInfo();
        } else {
            if (mReadDtcInfoAgain) {
                readAllDtcInfoAgain();
            } else {
                readAllFunctionInfoAgain();
            }
        }
    }


    @Override
    public void parseDataStreamInfoSuccess(List<DataStreamInfo> list) {
        // Two output shapes: IMS_ANCHE, IMS_ANCHE_D92 and IMS_JBTOBD keep the DataStreamInfo
        // objects, other flavors copy group, id and value into ScanDataStreamInfo.
        List<ScanDataStreamInfo> mDatastreamInfoList = new ArrayList<>();
        List<DataStreamInfo> mDataStreamInfoList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            DataStreamInfo mDataStreamInfo = list.get(i);
            String groupId = String.valueOf(mDataStreamInfo.getIntGroup());

            if (!TextUtils.isEmpty(groupId)) {
                // Group id is the int group turned into a string, e.g. 3 becomes "3".
                if (buildConfigFlavor.equals("IMS_ANCHE") || buildConfigFlavor.equals("IMS_ANCHE_D92") || buildConfigFlavor.equals("IMS_JBTOBD")) {
                    mDataStreamInfoList.add(mDataStreamInfo);
                } else {
                    ScanDataStreamInfo mScanDataStreamInfo = new ScanDataStreamInfo();
                    mScanDataStreamInfo.setGroupId(groupId);
                    mScanDataStreamInfo.setId(mDataStreamInfo.getStrID());
                    mScanDataStreamInfo.setValue(mDataStreamInfo.getStrValue());
                    mDatastreamInfoList.add(mScanDataStreamInfo);
                }
            }
        }

        // Each call replaces the stored data-stream list instead of adding to it.
        if (buildConfigFlavor.equals("IMS_ANCHE") || buildConfigFlavor.equals("IMS_ANCHE_D92") || buildConfigFlavor.equals("IMS_JBTOBD")) {
            mActivateInfo.setAnCheDataStreamInfoList(mDataStreamInfoList);
        } else {
            mActivateInfo.setDataStreamInfoList(mDatastreamInfoList);
        }

        // A data-stream result never ends the run by itself; the next menu function is queued.
        readAllFunctionInfoAgain();
    }

    @Override
    public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo anCheEcuInfo) {
        // Entries with no group id are removed with the same index step-back as in
        // parseEcuInfoSuccess.
        List<ECUInfo> mEcuInfoList = anCheEcuInfo.getECUInfoList();

        //去掉没有版本信息的模块信息
        for (int i = 0; i < mEcuInfoList.size(); i++) {
            if (mEcuInfoList.get(i).getGroupId() == null || mEcuInfoList.get(i).getGroupId().equals("")) {
                mEcuInfoList.remove(i);
                i--;
            }
        }

        // For the three listed flavors each result is tagged with the current menu's caption and
        // sid and kept in mAnCheEcuInfoList, which is set again on mActivateInfo.
        if ((buildConfigFlavor.equals("IMS_ANCHE") || buildConfigFlavor.equals("IMS_ANCHE_D92") || buildConfigFlavor.equals("IMS_JBTOBD")) && mMainScanMenu != null) {
            anCheEcuInfo.setCaption(mMainScanMenu.getCaption());
            anCheEcuInfo.setSid(mMainScanMenu.getSid());
            mAnCheEcuInfoList.add(anCheEcuInfo);

            mActivateInfo.setAnCheEcuInfoList(mAnCheEcuInfoList);
        }

        // The filtered ECU list is stored for every flavor and replaces the previous one.
        mActivateInfo.setObdEcuInfoList(mEcuInfoList);

        if (mOnlyReadEcuInfo) {
            callBackDataInfo();
        } else {
            readAllFunctionInfoAgain();
        }
    }

    @Override
    public void parseVersionInfoDataSuccess(DataInfo dataInfo) {
        mActivateInfo.setEcuVersionInfo(dataInfo);
        readAllFunctionInfoAgain();
    }

    @Override
    public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo scanFreezeFrameDataStreamInfo) {
        // Same three flavors tag the result with the current menu's caption and sid.
        if (buildConfigFlavor.equals("IMS_ANCHE") || buildConfigFlavor.equals("IMS_ANCHE_D92") || buildConfigFlavor.equals("IMS_JBTOBD")) {
            scanFreezeFrameDataStreamInfo.setStrCaption(mMainScanMenu.getCaption());
            scanFreezeFrameDataStreamInfo.setSid(mMainScanMenu.getSid());
        }

        // Appends to the list created by readAllFunctionInfo, so a full run must have started
        // first.
        mFreezeFrameDataStreamList.add(scanFreezeFrameDataStreamInfo);
        mActivateInfo.setFreezeFrameDataStreamList(mFreezeFrameDataStreamList);
        readAllFunctionInfoAgain();
    }

    @Override
    public void parseFreezeFrameInfoSuccess(List<DataInfo> list) {
        // Replaces the stored freeze-frame DTC list, then queues the next main menu function.
        mActivateInfo.setFreezeFrameDtcList(list);
        readAllFunctionInfoAgain();
    }
}
