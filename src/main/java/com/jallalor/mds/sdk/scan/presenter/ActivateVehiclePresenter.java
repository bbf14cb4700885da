/*
 * Drives a vehicle scan as a message-driven state machine. Each step is a message posted to
 * ActivateHandler, which stores it as mCurrentTask and runs the step: look up activation paths for
 * a VIN, activate an ECU on each path, read ECU or function information, parse a VIN, or clear and
 * re-read DTCs. Sub-presenters report back through executeEcuSuccess, executeEcuFailure,
 * executeEcuError and notiyQuitResult, and the handle* methods pick the next message from the
 * task, the VIN held in mScanResult and the build flavor. A 17-zero placeholder VIN and the 18-one
 * marker set by backReadPrivateObdInfo steer the fallbacks between OBD reading, a default VIN's
 * paths, manual brand choice and re-querying one remembered OBD path. The scan and DTC entry
 * points other than inputModelNumToStartScanFunction call init before posting their first message,
 * and results, progress, pauses and choices leave through IActivateVehicleCallback.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.vin.MD5Utils;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 车型匹配后激活
 */
public class ActivateVehiclePresenter extends BaseActivatePresenter implements IActivateVehiclePresenter {
    /*** 标记回退读OBD的路径数据下标 */
    private int mBackReadObdIndex = -1;
    /*** ECU操作presenter */
    private ScanActionEcuPresenter mActionEcuPresenter;
    /*** 读功能信息presenter */
    private ReadFunctionInfoPresenter mReadFunctionInfoPresenter;
    /*** 激活路径过滤presenter */
    private ActivatePathFilterPresenter mPathFilterPresenter;
    /*** 扫描结果，清码读码，激活的结果回调给Scan模块使用接口 */
    private IActivateVehicleCallback mCallback;
    /*** 当前任务 */
    private int mCurrentTask;
    /*** 暂停扫描标记 */
    private boolean scanOnPause = false;
    /*** 扫描暂停回调标记 */
    private boolean mScanPaused = false;
    /*** 读取VIN码后匹配车型不成功的默认VIN码 */
    private String mDefaultVin;
    /*** 默认VIN码扫描标记 */
    private boolean scanDefaultVin = false;
    /*** 扫描的时间统计 */
    private long mBeginTime;
    /*** OBD读取VIN码时的标记值 */
    private String mMarkObdVin = "";
    /*** OBD激活的数据集合 */
    private List<ActivateInfo> mActivateInfoList;
    /*** 当前模块 */
    private String buildConfigFlavor;
    /*** 当前的激活路径 */
    private ActivateFunctionPath mFunctionPath;
    /*** 界面显示的数据 */
    private UIShowData mUiShowData;
    /*** ECU信息集合 */
    private List<ECUInfo> mEcuInfoList;
    /*** 当前的功能路径 */
    private ActivatePathList mFunctionPathList;
    /*** 当前的功能路径下标 */
    private int mCurrentFunctionPathIndex = 0;
    /*** 扫描结果对象 */
    private ScanResult mScanResult;
    /*** 缓存的VIN码 */
    private String mCacheVinCode;
    /*** 缓存ActivateInfo对象当前激活的路径标志 */
    private String mCurrentPathCaption;
    /*** 当前处理的激活信息 */
    private ActivateInfo mActivateInfo;
    /*** 激活功能路径失败次数 */
    private int mActivateFunctionFailureCount = 0;
    /*** 诊断程序基础路径 */
    private String mBaseDiagnosisProgressPath;
    /*** 激活功能回调接口，读取匹配车型参数使用 */
    private IActivateForReadSpeed mReadSpeedCallback;
    /*** 诊断日志管理 */
    private DiagnoseLogManager mDiagnoseLogManager;
    /*** 激活功能处理Handler */
    private ActivateHandler mActivateHandler = new ActivateHandler(ActivateVehiclePresenter.this);
    /**
     * Handed to the ReadFunctionInfoPresenter and ActivatePathFilterPresenter that init builds on
     * each run.
     */
    private SharedFileUtils mSharedFileUtils;

    /**
     * 构造函数
     */
    public ActivateVehiclePresenter(Activity activity, IActivateVehicleCallback callback, String
            buildConfigFlavor, DiagnoseLogManager diagnoseLogManager, SharedFileUtils sharedFileUtils) {
        // This constructor leaves mBaseDiagnosisProgressPath null, so the first init call fills it
        // with the Function folder under WorkPath.mDiagnosisProgramPath.
        super(activity);
        mCallback = callback;
        this.buildConfigFlavor = buildConfigFlavor;
        this.mDiagnoseLogManager = diagnoseLogManager;
        mSharedFileUtils = sharedFileUtils;
    }

    /**
     * 构造函数
     *
     * @param baseDiagnosisProgressPath 基础诊断路径
     */
    public ActivateVehiclePresenter(Activity activity, IActivateVehicleCallback callback, String
            buildConfigFlavor, DiagnoseLogManager diagnoseLogManager, String baseDiagnosisProgressPath, SharedFileUtils
                                            sharedFileUtils) {
        super(activity);
        mCallback = callback;
        this.buildConfigFlavor = buildConfigFlavor;
        this.mDiagnoseLogManager = diagnoseLogManager;
        mSharedFileUtils = sharedFileUtils;
        // A null argument keeps the field null, and init then falls back to the same default path
        // as the other constructor. A non-null path survives later init calls because init only
        // fills the field while it is null.
        if (baseDiagnosisProgressPath != null) {
            this.mBaseDiagnosisProgressPath = baseDiagnosisProgressPath;
        }
    }

    @Override
    public void scanVehicleFunctionData() {
        // Starts a scan with no known VIN. The 17-zero placeholder VIN is looked up for activation
        // paths, and mMarkObdVin copies it so the VIN-parse step can tell this start apart from
        // the private OBD re-read, which uses the 18-one marker instead.
        init();
        // With the cache cleared, activateEcu has no older VIN to restore when this run finishes.
        mCacheVinCode = null;
        mActivateFunctionFailureCount = 0;
        mScanResult.setVinCode("00000000000000000");
        mMarkObdVin = mScanResult.getVinCode();
        mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_READ_VIN_CODE);
    }

    /**
     * 读取激活数据拼接车型名称
     */
    public void scanVehicleFunctionData(IActivateForReadSpeed readSpeedCallback) {
        // init clears mReadSpeedCallback, so the callback must be stored after init. While it is
        // set, OBD activation success, path filtering and quits go to the callback instead of
        // continuing the scan.
        init();
        mCacheVinCode = null;
        mReadSpeedCallback = readSpeedCallback;
        mActivateFunctionFailureCount = 0;
        mScanResult.setVinCode("00000000000000000");
        mMarkObdVin = mScanResult.getVinCode();
        mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_READ_VIN_CODE);
    }

    @Override
    public void scanChooseCarBrandFunctionData(String vinCode) {
        // Unlike the other scan starters, mCacheVinCode is not reset here, so a VIN cached by an
        // earlier run can still be restored when activateEcu finishes this run.
        init();
        mActivateFunctionFailureCount = 0;
        // The given VIN goes straight to the lookup in queryFunctionPathList. A VIN with no paths
        // falls through parseActivatePath to the default VIN or to brand choice.
        mScanResult.setVinCode(vinCode);
        mMarkObdVin = mScanResult.getVinCode();
        mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_READ_VIN_CODE);
    }

    @Override
    public void inputModelNumToStartScanFunction(ModelCaptionInfo modelInfo) {
        // No init here, so this continues the previous run. mScanResult, mActivateInfoList and the
        // sub-presenters from the last init must exist; the check below pauses and reports an
        // error when they do not.
        scanOnPause = false;
        mActivateFunctionFailureCount = 0;
        if (mScanResult == null || mScanResult.getVinCode() == null || mActivateInfoList == null) {
            setScanOnPause();
            mCallback.scanErrorMessage("\u65e0\u8f66\u8f86VIN\u7801");
            return;
        }

        // 手动输入车型编码调用
        mFunctionPathList = VinUtils.findActivatePathsByModelNum(modelInfo);
        if (null != mFunctionPathList && mFunctionPathList.size() > 0) {
            Log.e("TAG", " functionPathList : " + mFunctionPathList.size());
            // Filtering reports back as a FILTER_ACTIVATE_DATA success, which stores the filtered
            // list and posts SCAN_ACTIVATE_START, or hands the list to mReadSpeedCallback.
            mPathFilterPresenter.filterPath(ActivateHandler.FILTER_ACTIVATE_DATA, mFunctionPathList,
                                            buildConfigFlavor);
        } else {
            setScanOnPause();
            mCallback.scanErrorMessage("\u6ca1\u6709\u8be5\u8f66\u578b\u7f16\u7801\u8bb0\u5f55");
        }
    }

    @Override
    public void scanFromActivatePathList(ActivatePathList activatePathList, String vinCode) {
        // A null or empty list is rejected before init, so no new run state is built for it.
        if (null == activatePathList || activatePathList.size() <= 0) {
            setScanOnPause();
            mCallback.scanErrorMessage("\u6fc0\u6d3b\u8def\u5f84\u5217\u8868\u65e0\u6548");
            return;
        }
        init();
        mFunctionPathList = activatePathList;
        mActivateFunctionFailureCount = 0;
        // mFunctionPathList保存有车型VIN码，就使用mFunctionPathList的VIN码
        if (mFunctionPathList.getVin() != null && mFunctionPathList.getVin().length() == 17) {
            // A 17-character VIN carried by the path list takes priority over the argument. A list
            // whose VIN is null or, say, 16 characters long uses vinCode instead.
            mScanResult.setVinCode(mFunctionPathList.getVin());
        } else {
            mScanResult.setVinCode(vinCode);
        }

        // VIN lookup is skipped; UDS activation starts directly over the given paths from index 0.
        mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_ACTIVATE_START);
    }

    /**
     * 匹配上车型后获取功能路径列表，开始诊断功能
     */
    public void scanFromActivatePathList(ActivatePathList activatePathList, String vinCode, IActivateForReadSpeed
            readSpeedCallback) {
        // Same validation and VIN choice as the two-argument overload. The difference is
        // mReadSpeedCallback, which is set after init because init clears it.
        if (null == activatePathList || activatePathList.size() <= 0) {
            setScanOnPause();
            mCallback.scanErrorMessage("\u6fc0\u6d3b\u8def\u5f84\u5217\u8868\u65e0\u6548");
            return;
        }
        init();
        mReadSpeedCallback = readSpeedCallback;
        mFunctionPathList = activatePathList;
        mActivateFunctionFailureCount = 0;
        // mFunctionPathList保存有车型VIN码，就使用mFunctionPathList的VIN码
        if (mFunctionPathList.getVin() != null && mFunctionPathList.getVin().length() == 17) {
            mScanResult.setVinCode(mFunctionPathList.getVin());
        } else {
            mScanResult.setVinCode(vinCode);
        }

        mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_ACTIVATE_START);
    }

    @Override
    public void clearAllDtc(List<ActivateInfo> activateInfoList) {
        // init allocates an empty mActivateInfoList, which the caller's list then replaces. The
        // DTC loop therefore writes re-read DTC lists into the caller's ActivateInfo objects.
        init();
        mActivateInfoList = activateInfoList;
        mCurrentFunctionPathIndex = 0;
        // CLEAR_ALL_DTC_LOOP walks the list from index 0 through activateEcuToClearAllDtc,
        // skipping entries that hold no DTCs.
        mActivateHandler.sendEmptyMessage(ActivateHandler.CLEAR_ALL_DTC_LOOP);
    }

    @Override
    public void clearOneDtc(List<ActivateInfo> activateInfoList, int functionPathIndex) {
        init();
        mActivateInfoList = activateInfoList;
        // The index must point into activateInfoList, because activateEcuToReadDtc reads that
        // entry directly.
        mCurrentFunctionPathIndex = functionPathIndex;
        mActivateHandler.sendEmptyMessage(ActivateHandler.CLEAR_ONE_DTC_ACTIVATE);
    }

    /**
     * Resets per-run state and rebuilds the three sub-presenters, the ScanResult and an empty
     * activation list. mBackReadObdIndex returns to -1, meaning no OBD path is remembered, and the
     * clock read by setScanDurationTime restarts. mCurrentFunctionPathIndex, mCacheVinCode and
     * scanDefaultVin are left for the entry points and handler steps to reset.
     */
    private void init() {
        mDefaultVin = null;
        mReadSpeedCallback = null;
        scanOnPause = false;
        mBackReadObdIndex = -1;
        mBeginTime = System.currentTimeMillis();
        if (mBaseDiagnosisProgressPath == null) {
            mBaseDiagnosisProgressPath = WorkPath.mDiagnosisProgramPath + "DIAGNOSIS" + File.separator + "Function" +
                    File.separator;
        }
        // Each sub-presenter gets this presenter as its callback, so its results come back through
        // executeEcuSuccess and the related methods.
        mActionEcuPresenter = new ScanActionEcuPresenter(mActivity, this, mDiagnoseLogManager);
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(mActivity, this, buildConfigFlavor,
                                                                   mSharedFileUtils);
        mPathFilterPresenter = new ActivatePathFilterPresenter(mActivity, this, buildConfigFlavor, mDiagnoseLogManager,
                mBaseDiagnosisProgressPath, mSharedFileUtils);
        // 激活扫描
        mScanResult = new ScanResult();
        mActivateInfoList = new ArrayList<>();
    }

    private void handleExecuteEcuSuccessResult(int currentTask, Object result) {
        // Picks the follow-up for a successful step. Several cases end by calling onQuitFunction,
        // and the next step is then chosen in handlerQuitFunctionResult once the quit is reported.
        switch (currentTask) {
            case ActivateHandler.OBD_ACTIVATE_START:
            case ActivateHandler.OBD_ACTIVATE_AGAIN:
                parseUiShowData((UIShowData) result);
                // In read-speed mode the scan stops here, and the active path goes to the
                // callback.
                if (mReadSpeedCallback != null) {
                    // 回到MainActivity获取车辆具体信息
                    mReadSpeedCallback.activeSuccess(mUiShowData.getActivePath());
                } else {
                    // After activateEcu has run, mCurrentFunctionPathIndex already points past the
                    // path just activated, so subtracting one names that path. For example,
                    // activating the first of three paths leaves the index at 1 and
                    // mBackReadObdIndex at 0. backReadObdInfo can later re-query just that path.
                    if (mScanResult.getVinCode().equals("00000000000000000")) {
                        mBackReadObdIndex = mCurrentFunctionPathIndex - 1;
                    }
                    showCurrentProgress("OBD\u6fc0\u6d3b\u6210\u529f", 0, -1);
                    // The handler then reads OBD ECU info 150 ms later. For IMS_SECURE it instead
                    // reads all function info, using the path's secure id list.
                    mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.OBD_READ_ECU_INFO, 150);
                }
                break;
            case ActivateHandler.OBD_READ_ECU_INFO:
                // 是否是鉴权创建的ActivateInfo
                if (buildConfigFlavor.equals("IMS_SECURE") && result instanceof ActivateInfo) {
                    ActivateInfo activateInfo = (ActivateInfo) result;
                    setFunctionDigest(activateInfo);
                    activateInfo.setCaption(mCurrentPathCaption);
                    if (!buildConfigFlavor.equals("IMS_SCAN") && !buildConfigFlavor.equals("IMS_SECURE")) {
                        activateInfo.setFunctionPath(mFunctionPath.getActionPath());
                        activateInfo.setActivateFunctionPath(mFunctionPath);
                    }
                    mActivateInfoList.add(activateInfo);
                    mScanResult.setActivateInfoList(mActivateInfoList);
                    mEcuInfoList = activateInfo.getObdEcuInfoList();
                } else if (result instanceof ActivateInfo) {
                    // Other flavors keep only the ECU info list, which OBD_PARSE_VIN_CODE hands to
                    // parseVinCode.
                    showCurrentProgress("\u6b63\u5728\u8bfb\u53d6VIN\u7801", 0, -1);
                    mEcuInfoList = ((ActivateInfo) result).getObdEcuInfoList();
                    Log.e("TAG", "读取到ECU信息 ");
                }
                // Posted in every case. When the result was not an ActivateInfo, parseVinCode gets
                // whatever mEcuInfoList held before.
                mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_PARSE_VIN_CODE);
                break;
            case ActivateHandler.OBD_PARSE_VIN_CODE: // 解析VIN码
                // A non-String result leaves the VIN unchanged. Either way the function is quit,
                // and handlerQuitFunctionResult checks the VIN length under OBD_PARSE_VIN_CODE.
                if (result instanceof String) {
                    String vinCode = (String) result;
                    showCurrentProgress("\u8bfb\u53d6\u5230VIN\u7801:" + vinCode, 0, -1);
                    mScanResult.setVinCode(vinCode);
                    Log.e("TAG", "读取到VIN码 VIN_CODE = " + vinCode);
                }
                mActionEcuPresenter.onQuitFunction();
                break;
            case ActivateHandler.SCAN_ACTIVATE_START: // UDS扫描协议激活
            case ActivateHandler.SCAN_ACTIVATE_AGAIN:
                // UDS activation succeeded for the current path. An arg2 of -1 makes the handler
                // forward isCurrentTask 1 with the message.
                parseUiShowData((UIShowData) result);
                showCurrentProgress("\u6fc0\u6d3b\u6210\u529f", 1, -1);
                // 默认VIN码激活时清空功能路径列表
                if (mScanResult.getVinCode().equals("00000000000000000")) {
                    mFunctionPathList.clear();
                }
                mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.SCAN_READ_FUNCTION_INFORMATION, 150);
                break;
            case ActivateHandler.SCAN_READ_FUNCTION_INFORMATION: // UDS扫描模式，读取功能信息
            case ActivateHandler.SCAN_READ_FUNCTION_INFORMATION_AGAIN:
                // Each successfully read system becomes one ActivateInfo. setFunctionDigest stamps
                // the path MD5 and the caption saved by activateEcu is applied. Outside IMS_SCAN
                // and IMS_SECURE the activation path is attached, which activateEcuToClearAllDtc
                // later reads to re-activate the system.
                ActivateInfo activateInfo = (ActivateInfo) result;
                setFunctionDigest(activateInfo);
                activateInfo.setCaption(mCurrentPathCaption);

                if (!buildConfigFlavor.equals("IMS_SCAN") && !buildConfigFlavor.equals("IMS_SECURE")) {
                    activateInfo.setFunctionPath(mFunctionPath.getActionPath());
                    activateInfo.setActivateFunctionPath(mFunctionPath);
                }
                mActivateInfoList.add(activateInfo);
                // 更新对象
                mScanResult.setActivateInfoList(mActivateInfoList);
                // The quit leads to handlerQuitFunctionResult, which either finishes the scan
                // (IMS_ANCHE flavors) or activates the next path.
                mActionEcuPresenter.onQuitFunction();
                break;
            case ActivateHandler.FILTER_ACTIVATE_DATA: // 查完车型，过滤完激活路径后继续激活操作
                // The filtered list replaces mFunctionPathList before activation restarts at index
                // 0.
                if (mReadSpeedCallback == null) {
                    setFunctionPathList((ActivatePathList) result);
                    Log.e("TAG", "FilterFunctionPathList : " + mFunctionPathList.size());
                    mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_ACTIVATE_START);
                } else {
                    // 回到MainActivity获取车辆具体信息
                    mReadSpeedCallback.queryFunctionPathSuccess((ActivatePathList) result,
                                                                mScanResult.getVinCode());
                }
                break;
            case ActivateHandler.CLEAR_ALL_DTC_LOOP: // 清所有DTC循环激活
                // Activation of the entry chosen by activateEcuToClearAllDtc succeeded, and its
                // DTC read is posted 50 ms later.
                parseUiShowData((UIShowData) result);
                showCurrentProgress("\u6fc0\u6d3b\u6210\u529f", 1, -1);
                mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.CLEAR_ONE_DTC_READ, 50);
                break;
            case ActivateHandler.CLEAR_ONE_DTC_READ: // 清码后读取DTC
            case ActivateHandler.CLEAR_ONE_DTC_READ_AFTER:
                ActivateInfo mActivateInfo = (ActivateInfo) result;
                // The re-read DTCs overwrite the entry's list at the current index. The index then
                // moves on, so the CLEAR_ALL_DTC_LOOP posted after the quit handles the next
                // entry.
                mActivateInfoList.get(mCurrentFunctionPathIndex).setDtcInfoList(mActivateInfo.getDtcInfoList());
                mScanResult.setActivateInfoList(mActivateInfoList);
                mCurrentFunctionPathIndex++;
                mActionEcuPresenter.onQuitFunction();
                break;
            case ActivateHandler.CLEAR_ONE_DTC_ACTIVATE: // 清某一DTC激活
                // In the single-DTC flow, CLEAR_ONE_DTC_ACTIVATE_AFTER clears and re-reads after
                // activation, and its quit ends the flow through callbackScanResult.
                parseUiShowData((UIShowData) result);
                showCurrentProgress("\u6fc0\u6d3b\u6210\u529f", 1, -1);
                mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.CLEAR_ONE_DTC_ACTIVATE_AFTER, 50);
                break;
            default:
                break;
        }
    }

    /**
     * 设置摘要
     *
     * @param activateInfo 目标对象实例
     */
    private void setFunctionDigest(ActivateInfo activateInfo) {
        // Builds country/brand/actionPath/functionPathName and canonicalises it with
        // File.getCanonicalPath. It then normalises the slashes and stores the MD5 hex of the
        // result as the digest.
        String functionPath = mUiShowData.getFunctionPathName();
        String currentFunPath = mFunctionPath.getCountry() + "/" + mFunctionPath.getBrand() + "/" + mFunctionPath
                .getActionPath() + "/" + functionPath;
        File file = new File(currentFunPath);
        try {
            String path = file.getCanonicalPath();
            path = path.replace("//", "/");
            path = path.replace("///", "/");
            // A leading slash is removed, so "/c/b/a/f" is hashed as "c/b/a/f". The trailing-slash
            // trim only applies when there was no leading slash.
            if (path.startsWith("/")) {
                path = path.substring(1, path.length());
            } else if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            // getBytes() uses the platform default charset, so the digest of non-ASCII path parts
            // depends on it.
            String digest = MD5Utils.getMd5Hex(path.getBytes());
            activateInfo.setDigest(digest);
            Log.e("TAG_file", "文件getCanonicalPath路径 : " + path);
            Log.e("TAG_file", "文件路径Md5值 ：" + digest);
        } catch (IOException e) {
            // If canonicalisation fails, no digest is set on the ActivateInfo.
            e.printStackTrace();
        }
    }

    /**
     * 处理退出功能函数层功能
     */
    private void handlerQuitFunctionResult(int quitFunctionReasonCode) {
        // While paused, a quit does not advance the flow. mScanPaused limits the scanOnPause
        // callback to once per pause, and setScanOnResume replays this method with code 15 to
        // continue.
        if (scanOnPause) {
            if (!mScanPaused) {
                mCallback.scanOnPause();
                mScanPaused = true;
            }
            mAnalysePresenter.setOnPauseAnalyse();
            return;
        }
        // Only reason code 15 moves the flow on; any other code returns without a next step.
        if (15 == quitFunctionReasonCode) {
            Log.e("TAG", "成功退出当前系统 ");
            switch (mCurrentTask) {
                case ActivateHandler.OBD_PARSE_VIN_CODE: // 解析VIN码
                    // With the placeholder VIN, the OBD path that produced this read is
                    // remembered, so backReadObdInfo can re-query only that path.
                    if (mScanResult.getVinCode().equals("00000000000000000")) {
                        mBackReadObdIndex = mCurrentFunctionPathIndex - 1;
                    }
                    // A VIN is accepted only at exactly 17 characters, and the 18-one marker fails
                    // this check. If mMarkObdVin is not yet the marker, the private OBD re-read is
                    // tried first. Once it has been tried, the fallback moves to backReadObdInfo.
                    if (mScanResult.getVinCode() == null || mScanResult.getVinCode().length() < 17 || mScanResult
                            .getVinCode().length() > 17) {
                        showCurrentProgress("\u8bfb\u53d6\u5230VIN\u7801\u65e0\u6548", 1, -1);
                        if (!mMarkObdVin.equals("111111111111111111")) {
                            backReadPrivateObdInfo();
                        } else {
                            backReadObdInfo();
                        }
                    } else {
                        // Any 17-character VIN, including the placeholder, is looked up again
                        // under OBD_QUERY_FUNCTION_PATH. parseActivatePath can then narrow the
                        // result to the remembered path.
                        mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.OBD_QUERY_FUNCTION_PATH, 0);
                    }
                    break;
                case ActivateHandler.SCAN_READ_FUNCTION_INFORMATION: // 读取功能信息
                case ActivateHandler.SCAN_READ_FUNCTION_INFORMATION_AGAIN:
                    // These flavors finish after the first system's information is read. The
                    // others go on to activate the next path.
                    if (buildConfigFlavor.equals("IMS_ANCHE") || buildConfigFlavor.equals("IMS_JBTOBD") || buildConfigFlavor
                            .equals("IMS_ANCHE_D92")) {
                        mCallback.scanFinish(mScanResult); // 扫描结果
                    } else {
                        mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.SCAN_ACTIVATE_AGAIN, 0);
                    }
                    break;
                case ActivateHandler.CLEAR_ONE_DTC_READ:
                case ActivateHandler.CLEAR_ONE_DTC_READ_AFTER:
                    // The loop continues with the next entry, since the success handler already
                    // advanced the index.
                    mActivateHandler.sendEmptyMessage(ActivateHandler.CLEAR_ALL_DTC_LOOP);
                    break;
                case ActivateHandler.CLEAR_ONE_DTC_ACTIVATE_AFTER:
                    callbackScanResult();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 执行操作功能ECU失败结果处理
     */
    private void handleExecuteEcuFailureResult(int currentTask, String errorMsg) {
        // While OBD paths remain, the next one is tried after 1000 ms; activateEcu already
        // advanced the index. Once every path has failed, the fallbacks below are tried in order.
        switch (currentTask) {
            case ActivateHandler.OBD_ACTIVATE_START: // OBD激活
            case ActivateHandler.OBD_ACTIVATE_AGAIN:
                if (mFunctionPathList != null && mCurrentFunctionPathIndex < mFunctionPathList.size()) {
                    Log.e("TAG", "激活失败,正在重新激活");
                    showCurrentProgress("\u8be5\u8f66\u8f86\u672a\u914d\u7f6e\u6b64\u7cfb\u7edf,\u6b63\u5728\u5c1d\u8bd5\u4e0b\u4e00\u4e2a\u534f\u8bae...",
                                        1, -1);
                    mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.OBD_ACTIVATE_AGAIN, 1000);
                } else {
                    showCurrentProgress("\u65e0\u6cd5\u8bc6\u522b\u8f66\u8f86\u4fe1\u606f", 1, -1);
                    // 先尝试默认VIN码,其次是否已缓存有VIN码再OBD读取车型信息
                    if (mDefaultVin != null) {
                        readDefaultVinPath();
                    } else if (!mScanResult.getVinCode().equals("111111111111111111")) {
                        // Any VIN other than the 18-one marker lands here. The 17-zero placeholder
                        // passes the length check, so it leads to the private OBD re-read. A VIN
                        // of the wrong length posts OBD_ACTIVATE_AGAIN instead.
                        if (mScanResult.getVinCode() == null || mScanResult.getVinCode().length() < 17 || mScanResult
                                .getVinCode().length() > 17) {
                            showCurrentProgress("\u8bfb\u53d6\u5230VIN\u7801\u65e0\u6548", 1, -1);
                            mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_ACTIVATE_AGAIN);
                        } else {
                            backReadPrivateObdInfo();
                        }
                    } else if (mScanResult.getVinCode().equals("111111111111111111")
                            && mBackReadObdIndex != -1) {
                        // The marker VIN together with a remembered OBD path re-queries that path.
                        // Without one, the user is sent to brand choice.
                        backReadObdInfo();
                    } else {
                        // 未识别则跳转到选择车型
                        chooseCarBrand();
                    }
                }
                break;
            case ActivateHandler.FILTER_ACTIVATE_DATA: // 过滤激活路径失败
                // A failed path filter goes straight to the flavor-specific fallback in
                // backReadObdInfo.
                backReadObdInfo();
                break;
            case ActivateHandler.OBD_READ_ECU_INFO:
            case ActivateHandler.OBD_PARSE_VIN_CODE: // 解析VIN码失败
                // Same VIN-based fallback as when OBD activation runs out of paths, but without
                // trying the default VIN first.
                if (!mScanResult.getVinCode().equals("111111111111111111")) {
                    if (mScanResult.getVinCode() == null || mScanResult.getVinCode().length() < 17 || mScanResult
                            .getVinCode().length() > 17) {
                        showCurrentProgress("\u8bfb\u53d6\u5230VIN\u7801\u65e0\u6548", 1, -1);
                        mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_ACTIVATE_AGAIN);
                    } else {
                        backReadPrivateObdInfo();
                    }
                } else if (mScanResult.getVinCode().equals("111111111111111111")
                        && mBackReadObdIndex != -1) {
                    backReadObdInfo();
                } else {
                    // 未识别则跳转到选择车型
                    chooseCarBrand();
                }
                break;
            case ActivateHandler.SCAN_ACTIVATE_START: // UDS协议激活功能
            case ActivateHandler.SCAN_ACTIVATE_AGAIN:
                // activateEcu compares this count with the path list size. When every path has
                // failed, for example 4 failures over 4 paths, the VIN is cached and OBD reading
                // takes over.
                mActivateFunctionFailureCount++;
                // mBluetoothConnected belongs to the base presenter. A lost connection ends the
                // scan through the disconnect callback instead of retrying.
                if (mBluetoothConnected) {
                    showCurrentProgress("\u8be5\u8f66\u8f86\u672a\u914d\u7f6e\u6b64\u7cfb\u7edf,\u626b\u63cf\u4e0b\u4e00\u4e2a\u7cfb\u7edf...",
                                        1, -1);
                    Log.e("TAG", "激活失败");
                    mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.SCAN_ACTIVATE_AGAIN, 1000);
                } else {
                    dialogBluetoothDisConnectCallBack();
                }
                break;
            default:
                mCallback.scanErrorMessage(errorMsg);
                break;
        }
    }

    /**
     * 解析UI显示数据
     *
     * @param uiShowData UI显示数据
     */
    private void parseUiShowData(UIShowData uiShowData) {
        // Besides keeping the data for later steps, this writes the static
        // ProtocolDataMap.mapGetProtocol, so the value is shared beyond this instance.
        mUiShowData = uiShowData;
        // 获取激活ECU对应的协议
        ProtocolDataMap.mapGetProtocol = Function.analyseReturnStringForProtocol("active_ecu");
        Log.e("TAG", mUiShowData.getFunctionPathName() + " 激活成功 ");
    }

    /**
     * 循环激活ECU,清除所有DTC
     */
    private void activateEcuToClearAllDtc() {
        // 没有可清码的激活列表,说明清码完成
        if (mActivateInfoList == null || mCurrentFunctionPathIndex >= mActivateInfoList.size()) {
            // Reached when the list is null or the index has passed its end. With no results the
            // user picks a brand; otherwise placeholder or marker VINs are reported as "0" before
            // the result is returned.
            showCurrentProgress("\u626b\u63cf\u5b8c\u6210", 0, -1);
            Log.e("TAG", "扫描完成");
            if (mScanResult.getActivateInfoList() == null || mScanResult.getActivateInfoList().size() == 0) {
                chooseCarBrand();
            } else {
                if (mScanResult.getVinCode() != null && (mScanResult.getVinCode().equals("00000000000000000")
                        || mScanResult.getVinCode().equals("111111111111111111"))) {
                    mScanResult.setVinCode("0");
                }
                callbackScanResult();
            }
            return;
        }
        // Entries whose DTC list is null or empty are skipped by recursion, one call per skipped
        // entry. For example, entries with 0, 0 and 2 DTCs recurse twice and then activate the
        // third.
        mActivateInfo = mActivateInfoList.get(mCurrentFunctionPathIndex);
        // 过滤掉DTC数量为0或null的
        if (mActivateInfo.getDtcInfoList() == null || mActivateInfo.getDtcInfoList().size() == 0) {
            mCurrentFunctionPathIndex++;
            activateEcuToClearAllDtc();
            return;
        } else {
            // 获取其中的激活路径
            mFunctionPath = mActivateInfo.getActivateFunctionPath();
        }
        // 保存当前路径标识符
        mCurrentPathCaption = mFunctionPath.getCaption();
        // An arg2 of -2 asks the handler to report the path index and list size, except in
        // IMS_SCAN and IMS_SECURE. The DTC tasks fall into the -1 branch.
        if (mCurrentTask == ActivateHandler.SCAN_ACTIVATE_START || mCurrentTask == ActivateHandler
                .SCAN_ACTIVATE_AGAIN) {
            showCurrentProgress("\u6b63\u5728\u6fc0\u6d3b : " + mFunctionPath.getCaption(), 0, -2);
        } else {
            showCurrentProgress("\u6b63\u5728\u6fc0\u6d3b : " + mFunctionPath.getCaption(), 0, -1);
        }
        // Success comes back as CLEAR_ALL_DTC_LOOP, which posts the DTC read.
        mActionEcuPresenter.activateEcu(mCurrentTask, mBaseDiagnosisProgressPath, mFunctionPath, this);
    }

    /**
     * 激活当前下标的ECU，读取Dtc
     */
    private void activateEcuToReadDtc() {
        // The entry at mCurrentFunctionPathIndex is used as is, with no DTC filter, and its stored
        // activation path is re-activated.
        mActivateInfo = mActivateInfoList.get(mCurrentFunctionPathIndex);
        mFunctionPath = mActivateInfo.getActivateFunctionPath();
        if (mCurrentTask == ActivateHandler.SCAN_ACTIVATE_START || mCurrentTask == ActivateHandler
                .SCAN_ACTIVATE_AGAIN) {
            showCurrentProgress("\u6b63\u5728\u6fc0\u6d3b : " + mFunctionPath.getCaption(), 0, -2);
        } else {
            showCurrentProgress("\u6b63\u5728\u6fc0\u6d3b : " + mFunctionPath.getCaption(), 0, -1);
        }
        mActionEcuPresenter.activateEcu(mCurrentTask, mBaseDiagnosisProgressPath, mFunctionPath, this);
    }

    /**
     * 激活ECU
     */
    private void activateEcu() {
        // Walks mFunctionPathList one path per call. mCurrentFunctionPathIndex is incremented at
        // the end of every call, whichever branch ran, so later callbacks see the index of the
        // next path.
        if (mFunctionPathList != null && mCurrentFunctionPathIndex < mFunctionPathList.size()) {
            // When the list carries a model, it names the vehicle in the scan result before any
            // path is activated.
            ModelCaptionInfo modelCaptionInfo = mFunctionPathList.getModelNum();
            if (modelCaptionInfo != null) {
                mScanResult.setVehicleName(modelCaptionInfo.getModelName());
                mScanResult.setVehicleNum(modelCaptionInfo.getModelNum());
            }
            // 获取其中一个激活路径
            mFunctionPath = mFunctionPathList.get(mCurrentFunctionPathIndex);
            Log.e("TAG", "正在激活 : " + mFunctionPath.getCaption() + " , 第 " + (mCurrentFunctionPathIndex + 1) + " 次激活");
            // 保存当前路径标识符
            mCurrentPathCaption = mFunctionPath.getCaption();
            if (mCurrentTask == ActivateHandler.SCAN_ACTIVATE_START || mCurrentTask == ActivateHandler
                    .SCAN_ACTIVATE_AGAIN) {
                // This progress message is handled after activateEcu returns, so the handler
                // reports the already incremented index. Activating path 0 of 4 is shown as 1 of
                // 4.
                showCurrentProgress("\u6b63\u5728\u6fc0\u6d3b : " + mFunctionPath.getCaption(), 0,
                                    -2);
            } else {
                showCurrentProgress("\u6b63\u5728\u6fc0\u6d3b : " + mFunctionPath.getCaption(), 0,
                                    -1);
            }
            // Passing this routes the ECU results back to this presenter.
            mActionEcuPresenter.activateEcu(mCurrentTask, mBaseDiagnosisProgressPath, mFunctionPath, this);
        } else if (mFunctionPathList != null && mActivateFunctionFailureCount == mFunctionPathList.size()
                && (mCurrentTask == ActivateHandler.SCAN_ACTIVATE_START || mCurrentTask == ActivateHandler
                .SCAN_ACTIVATE_AGAIN) && !mScanResult.getVinCode().equals("00000000000000000")) { // UDS协议下全部激活失败后
            // The VIN is cached before OBD reading replaces it with the placeholder or marker; the
            // finishing branch below restores it.
            mCacheVinCode = mScanResult.getVinCode();
            // 通过OBD读取车型
            backReadObdInfo();
        } else if (mScanResult != null && (mScanResult.getActivateInfoList() == null || mScanResult
                .getActivateInfoList().size() == 0) && mDefaultVin != null && !scanDefaultVin) {
            // 先尝试读取默认VIN码扫描
            readDefaultVinPath();
        } else if (mScanResult != null && mScanResult.getVinCode() != null || mDefaultVin != null) {
            // 激活完成跳转
            if (mCacheVinCode != null && mCacheVinCode.length() != 0) {
                // Under Java precedence this branch's condition groups as (mScanResult != null &&
                // VIN != null) || mDefaultVin != null. It is the normal end of a scan once the
                // paths are used up.
                mScanResult.setVinCode(mCacheVinCode); // 恢复VIN码
            }
            // scanDefaultVin stops the default-VIN branch above from running twice in a row.
            // readDefaultVinPath sets it, and only queryFunctionPathList clears it.
            showCurrentProgress("\u626b\u63cf\u5b8c\u6210", 0, -1);
            Log.e("TAG", "扫描完成");
            if (mScanResult.getActivateInfoList() == null || mScanResult.getActivateInfoList().size() == 0) {
                chooseCarBrand();
            } else {
                // The placeholder and marker VINs are replaced by "0" before the result is
                // reported.
                if (mScanResult.getVinCode().equals("00000000000000000")
                        || mScanResult.getVinCode().equals("111111111111111111")) {
                    mScanResult.setVinCode("0");
                }
                callbackScanResult();
            }
        } else {
            // 激活完成后匹配不到车型
            if (buildConfigFlavor.equals("IMS_SCAN") || buildConfigFlavor.equals("IMS_SECURE")) {
                // Reached with a null VIN and no default VIN. The scanning flavors try the OBD
                // fallback; the others ask for a brand.
                backReadObdInfo();
            } else {
                chooseCarBrand();
            }
        }
        mCurrentFunctionPathIndex++;
    }

    /**
     * 通过VIN码查询车型列表，解析车型
     */
    private void queryFunctionPathList() {

        // The database lookup runs on mThreadPool, so parseActivatePath, and readDefaultVinPath
        // when reached from it, run on a pool thread and report by posting messages. The branch
        // taken later depends on mCurrentTask, which the handler set to OBD_READ_VIN_CODE or
        // OBD_QUERY_FUNCTION_PATH before calling here.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag lets activateEcu try the default VIN again after this new
                // lookup.
                scanDefaultVin = false;
                Log.e("TAG", " findActivatePaths before ");
                ActivatePathList functionPathList;
                if (buildConfigFlavor.equals("IMS_SECURE")) {
                    functionPathList = VinUtils.findActivatePathsBySecure(mScanResult.getVinCode());
                } else {
                    functionPathList = VinUtils.findActivatePaths(mScanResult.getVinCode());
                }
                Log.e("TAG", " functionPathList : " + functionPathList.size());
                // An ambiguous brand, model or scope posts brand choice, but execution still
                // continues to the model check and path parsing below.
                if (functionPathList.hasMoreBrand() || functionPathList.hasMoreModel() || functionPathList
                        .hasMoreScope()) {
                    chooseCarBrand();
                }

                List<ModelCaptionInfo> modelNumMenuList = functionPathList.getModelNumMenuList();
                Log.e("TAG", "modelNumMenuList:" + modelNumMenuList.toString());
                // HJG flavors with more than one candidate model pause and hand the list to the
                // user instead of parsing paths.
                if ((buildConfigFlavor.equals("IMS_HJG") || buildConfigFlavor.equals("IMS_HJG_S") || buildConfigFlavor
                        .equals("IMS_HJG_PHONE")) && modelNumMenuList.size() > 1) {
                    if (buildConfigFlavor.equals("IMS_HJG_S")) {
                        for (ModelCaptionInfo modelCaptionInfo : modelNumMenuList) {
                            modelCaptionInfo.setVin(mScanResult.getVinCode()); // HJG_S 需要在这里传入VIN码
                        }
                    }
                    setScanOnPause();
                    mCallback.chooseCarModel(mScanResult.getVinCode(), modelNumMenuList);
                    return;
                }

                parseActivatePath(functionPathList);
            }
        });
    }

    /**
     * 解析功能路径
     */
    private void parseActivatePath(ActivatePathList functionPathList) {
        // The list is stored before branching, even when empty, so later activation and progress
        // reporting use it.
        setFunctionPathList(functionPathList);

        switch (mCurrentTask) {
            case ActivateHandler.OBD_READ_VIN_CODE: // OBD功能激活，读取VIN码
                // For a non-empty list, the first path's default VIN, if any, is kept as a
                // fallback, and OBD activation starts at index 0.
                if (functionPathList.size() > 0) {
                    if (functionPathList.get(0).getDefaultVin() != null) {
                        mDefaultVin = functionPathList.get(0).getDefaultVin();
                    }
                    showCurrentProgress("\u5f00\u59cb\u8bfb\u53d6OBD\u4fe1\u606f", 1, -1);
                    mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_ACTIVATE_START);
                } else {
                    // 未查询到激活路径,尝试默认VIN码
                    if (null != mDefaultVin) {
                        readDefaultVinPath();
                        return;
                    }
                    showCurrentProgress("\u65e0\u6cd5\u8bc6\u522b\u8f66\u8f86\u4fe1\u606f", 1, -1);
                    // 不能识别车辆信息
                    chooseCarBrand();
                }
                break;
            case ActivateHandler.OBD_QUERY_FUNCTION_PATH: // OBD查询车型列表
                if (functionPathList.size() > 0) {
                    // 如果有，判断vin, 这里包含回退读取OBD车型数据
                    if (mScanResult.getVinCode().equals("00000000000000000")
                            && mBackReadObdIndex >= 0 && mBackReadObdIndex < functionPathList.size()) {
                        // 回退读OBD时只保留对应下标的路径
                        ActivateFunctionPath backReadPath = functionPathList.get(mBackReadObdIndex);
                        // During a back-read with the placeholder VIN, the list is cut down to the
                        // remembered path. For example, index 2 of 5 leaves just that path, while
                        // an index outside the list leaves it whole.
                        functionPathList.clear();
                        functionPathList.add(backReadPath);
                    }
                    // Filtering resumes through the FILTER_ACTIVATE_DATA success or failure
                    // handling.
                    mPathFilterPresenter.filterPath(ActivateHandler.FILTER_ACTIVATE_DATA, functionPathList,
                                                    buildConfigFlavor);
                    showCurrentProgress("\u6210\u529f\u67e5\u8be2\u8f66\u8f86VIN\u7801,\u5f00\u59cb\u5339\u914d\u8f66\u578b",
                                        1, -1);
                } else {
                    // An empty lookup for a real VIN lands here; a real VIN is anything non-empty
                    // other than the placeholder, and the 18-one marker also counts. Without a
                    // default VIN, that VIN is cached and the user picks a brand. The placeholder
                    // or an empty VIN takes the else branch.
                    if (!mScanResult.getVinCode().equals("00000000000000000")
                            && mScanResult.getVinCode().length() > 0) {
                        // 有默认VIN码时尝试默认VIN码路径
                        if (mDefaultVin != null) {
                            readDefaultVinPath();
                        } else {
                            showCurrentProgress("VIN\u7801\u67e5\u8be2\u5931\u8d25,\u901a\u8fc7OBD\u8bfb\u53d6\u8f66\u8f86\u4fe1\u606f",
                                                0, -1);
                            // 缓存VIN码,跳转选择车型
                            mCacheVinCode = mScanResult.getVinCode();
                            chooseCarBrand();
                        }
                    } else {
                        if (mDefaultVin != null) {
                            readDefaultVinPath();
                        } else {
                            showCurrentProgress("\u8bfb\u53d6VIN\u7801\u5931\u8d25,\u901a\u8fc7OBD\u8bfb\u53d6\u8f66\u8f86\u4fe1\u606f",
                                                0, -1);
                            // 读取VIN码失败，回退OBD读取
                            if (mScanResult.getVinCode().equals("111111111111111111")) {
                                backReadObdInfo();
                            } else {
                                backReadPrivateObdInfo();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取默认VIN码对应的路径
     */
    private void readDefaultVinPath() {
        // IMS_HJG_S goes to brand choice here instead of scanning the default VIN's paths.
        if (buildConfigFlavor.equals("IMS_HJG_S")) {
            chooseCarBrand();
        } else {
            scanDefaultVin = true; // 标记正在扫描默认VIN码对应路径
            ActivatePathList functionPathList;
            // The lookup runs on the calling thread and uses the non-secure query for every
            // flavor. Its result replaces the path list before UDS activation starts at index 0.
            functionPathList = VinUtils.findActivatePaths(mDefaultVin);
            Log.e("TAG", " defaultPathListFromDb : " + functionPathList.size());
            setFunctionPathList(functionPathList);
            mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_ACTIVATE_START);
        }
    }

    /**
     * 数据中心不能识别，回退读取Obd车辆信息
     */
    private void backReadObdInfo() {
        // Fallback when the VIN could not be matched, chosen by flavor.
        switch (buildConfigFlavor) {
            case "IMS_HJG_PHONE":
            case "IMS_HJG":
                showCurrentProgress("VIN无法匹配车辆系统信息，请手动选择车型系统", 1, -1);
                // 优先使用默认VIN码
                if (mDefaultVin != null) {
                    readDefaultVinPath();
                    return;
                }
                chooseCarBrand();
                break;
            case "IMS_HJG_S":
            case "IMS_BAOYA":
                chooseCarBrand();
                break;
            case "IMS_SECURE":
                // 已有激活结果时直接回调扫描结果
                if (mScanResult.getActivateInfoList() != null && mScanResult
                        .getActivateInfoList().size() > 0) {
                    callbackScanResult();
                } else {
                    chooseCarBrand();
                }
                break;
            default:
                // Without a remembered OBD path (-1 after init) there is nothing to re-query. With
                // one, the placeholder VIN makes parseActivatePath keep only that path.
                if (mBackReadObdIndex < 0) {
                    chooseCarBrand();
                } else {
                    // 以默认VIN码重新查询车型列表
                    mScanResult.setVinCode("00000000000000000");
                    mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_QUERY_FUNCTION_PATH);
                }
                break;
        }
    }

    /**
     * 使用OBD协议读取各系统的信息
     */
    private void backReadPrivateObdInfo() {
        // 下面OBD读取车型数据
        mScanResult.setVinCode("111111111111111111");
        // mMarkObdVin records that the private OBD re-read has started. A later invalid VIN parse
        // then goes to backReadObdInfo instead of repeating this method.
        mMarkObdVin = mScanResult.getVinCode();
        // The path lookup then runs with the marker VIN under OBD_READ_VIN_CODE.
        mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_READ_VIN_CODE);
    }

    private void showCurrentProgress(String message, int isCurrentTask, int systemProgressPath) {
        // Progress is posted to the handler, so it reaches mCallback on the handler's thread even
        // when called from the pool thread used by queryFunctionPathList. The handler drops a null
        // message or an arg2 of 0.
        Message tempMessage = mActivateHandler.obtainMessage();
        tempMessage.what = ActivateHandler.UI_SHOW_PROGRESS;
        tempMessage.obj = message;
        tempMessage.arg1 = isCurrentTask;
        tempMessage.arg2 = systemProgressPath;
        mActivateHandler.sendMessage(tempMessage);
    }

    @Override
    public void executeEcuProgress(int currentTask, String message, int isCurrentTask, int systemProgressPath) {
        showCurrentProgress(message, isCurrentTask, systemProgressPath);
    }

    @Override
    public void executeEcuSuccess(int currentTask, Object result) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        handleExecuteEcuSuccessResult(currentTask, result);
    }

    @Override
    public void executeEcuFailure(int currentTask) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        // A plain failure carries a fixed error message, which is used only when the task falls to
        // the default case.
        handleExecuteEcuFailureResult(currentTask, "\u6fc0\u6d3b\u5931\u8d25");
    }

    @Override
    public void executeEcuError(int currentTask, String errorMessage) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        Log.e("TAG", "currentTask : " + currentTask + ", errorMsg : " + errorMessage);
        showCurrentProgress(errorMessage, 1, -1);
        // Branches on mCurrentTask rather than the reported task. A UDS activation error retries
        // with the next path without raising mActivateFunctionFailureCount, and a function-info
        // error repeats the read.
        if (mCurrentTask == ActivateHandler.OBD_PARSE_VIN_CODE && mDefaultVin != null) {
            // 解析VIN码出错且有默认VIN码时使用默认VIN码路径
            readDefaultVinPath();
        } else if (mCurrentTask == ActivateHandler.OBD_PARSE_VIN_CODE || mCurrentTask == ActivateHandler
                .OBD_READ_ECU_INFO) {
            handleExecuteEcuFailureResult(currentTask, errorMessage);
        } else if (mCurrentTask == ActivateHandler.OBD_ACTIVATE_START || mCurrentTask == ActivateHandler
                .OBD_ACTIVATE_AGAIN) {
            handleExecuteEcuFailureResult(currentTask, errorMessage);
        } else if (mCurrentTask == ActivateHandler.SCAN_ACTIVATE_START || mCurrentTask == ActivateHandler
                .SCAN_ACTIVATE_AGAIN) {
            mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_ACTIVATE_AGAIN);
        } else if (mCurrentTask == ActivateHandler.SCAN_READ_FUNCTION_INFORMATION || mCurrentTask == ActivateHandler
                .SCAN_READ_FUNCTION_INFORMATION_AGAIN) {
            mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_READ_FUNCTION_INFORMATION_AGAIN);
        } else {
            handleExecuteEcuFailureResult(currentTask, errorMessage);
        }
    }

    @Override
    public void executeBluetoothDisConnected() {
        mAnalysePresenter.setScanActionEcuCallback(null);
        Log.e("TAG", "executeBluetoothDisConnected");
        dialogBluetoothDisConnectCallBack();
    }

    @Override
    public void chooseCarBrand() {
        // Brand choice is posted, so it runs after the messages already queued, and the handler
        // pauses the scan before calling back.
        mAnalysePresenter.setScanActionEcuCallback(null);
        mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_CHOOSE_BRAND);
    }

    @Override
    public void scanResult(UIShowData activeData, Object result) {
        anCheCallbackScanResult(activeData, result);
    }

    /**
     * 扫描结果
     */
    private void anCheCallbackScanResult(UIShowData activeData, Object result) {
        // Used when a finished result arrives through scanResult. Unlike callbackScanResult, it
        // does not call clearData.
        setScanOnPause();
        setModelInfoToResult();
        setScanDurationTime();
        mCallback.anCheScanFinish(mScanResult, activeData, result);
    }

    @Override
    public void notifyActiveResult(UIShowData obdActiveData) {
        // During OBD ECU-info reading or OBD retries, any activation notice restarts OBD
        // activation at the current index.
        if (mCurrentTask == ActivateHandler.OBD_READ_ECU_INFO || mCurrentTask == ActivateHandler
                .OBD_ACTIVATE_AGAIN) {
            mActivateHandler.sendEmptyMessage(ActivateHandler.OBD_ACTIVATE_AGAIN);
            return;
        }
        // Otherwise only type 14 notices are acted on. A first value of "true" re-reads after 150
        // ms (DTCs when clearing, function info otherwise). Anything else, including an empty
        // vector, re-activates.
        if (obdActiveData.getType() == 14) {
            List<String> result = obdActiveData.getVectorValue();
            if (result != null && result.size() > 0) {
                if (result.get(0).equals("true")) {
                    Log.e("TAG", "系统超时重新激活成功");
                    if (ActivateHandler.CLEAR_ONE_DTC_READ == mCurrentTask) {
                        mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.CLEAR_ONE_DTC_READ_AFTER, 150);
                    } else {
                        mActivateHandler.sendEmptyMessageDelayed(ActivateHandler.SCAN_READ_FUNCTION_INFORMATION_AGAIN, 150);
                    }
                } else {
                    Log.e("TAG", "系统超时重新激活失败");
                    mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_ACTIVATE_AGAIN);
                }
            } else {
                Log.e("TAG", "系统超时重新激活失败");
                mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_ACTIVATE_AGAIN);
            }
        }
    }

    @Override
    public void notiyQuitResult(int quitFunctionReasonCode) {
        // In read-speed mode quits go to the callback and do not advance the scan.
        if (mReadSpeedCallback != null) {
            // 读取车辆激活数据操作
            mReadSpeedCallback.quitFunctionSuccess();
            return;
        }
        handlerQuitFunctionResult(quitFunctionReasonCode);
    }

    /**
     * 保存激活检索到的路径信息
     */
    private void setFunctionPathList(ActivatePathList functionPathList) {
        this.mFunctionPathList = functionPathList;
    }

    int getCurrentTask() {
        // The handler writes this for every message except progress, and the result handlers read
        // it to pick the follow-up step.
        return mCurrentTask;
    }

    void setCurrentTask(int mCurrentTask) {
        this.mCurrentTask = mCurrentTask;
    }

    /**
     * 蓝牙断开回调
     */
    @Override
    protected void dialogBluetoothDisConnectCallBack() {
        // The scan result so far is passed to the callback with its start time and duration filled
        // in.
        setScanDurationTime();
        mCallback.bluetoothDisconnectCallback("\u63a5\u5934\u5df2\u65ad\u5f00\uff0c\u5373\u5c06\u8fd4\u56de\u9996\u9875",
                                              mScanResult, true);
    }

    /**
     * 点击继续按钮执行的动作
     */
    @Override
    protected void dialogClickGoOn(UIShowData uiShowData, int position) {
        // The continue button depends on the current task. OBD retry shows the scan dialog, and
        // OBD ECU-info reading re-reads function info (IMS_SECURE) or restarts through the private
        // OBD read. UDS activation ignores the click, DTC tasks re-read DTCs for the dialog's
        // action path, and any other task re-reads function info.
        if (mCurrentTask == ActivateHandler.OBD_ACTIVATE_AGAIN) {
            mCallback.showScanDialog(uiShowData, position);
        } else if (mCurrentTask == ActivateHandler.OBD_READ_ECU_INFO) {
            if (buildConfigFlavor.equals("IMS_SECURE")) {
                mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_READ_FUNCTION_INFORMATION_AGAIN);
            } else {
                backReadPrivateObdInfo();
            }
        } else if (mCurrentTask != ActivateHandler.SCAN_ACTIVATE_START && mCurrentTask != ActivateHandler
                .SCAN_ACTIVATE_AGAIN) {
            if (mCurrentTask == ActivateHandler.CLEAR_ALL_DTC_LOOP || mCurrentTask == ActivateHandler
                    .CLEAR_ONE_DTC_READ || mCurrentTask == ActivateHandler.CLEAR_ONE_DTC_ACTIVATE ||
                    mCurrentTask == ActivateHandler.CLEAR_ONE_DTC_READ_AFTER) {
                // The action path travels in msg.obj, which the handler casts to String and passes
                // to clearDtcAgain.
                Message tempMessage = new Message();
                tempMessage.what = ActivateHandler.CLEAR_ONE_DTC_READ_AFTER;
                tempMessage.obj = uiShowData.getActionPath();
                mActivateHandler.sendMessage(tempMessage);
            } else {
                mActivateHandler.sendEmptyMessage(ActivateHandler.SCAN_READ_FUNCTION_INFORMATION_AGAIN);
            }
        }
    }

    public boolean isScanOnPause() {
        return scanOnPause;
    }

    public void setScanOnPause() {
        // Setting the flag does not stop work already running. The handler (IMS_SCAN and
        // IMS_SECURE only) and handlerQuitFunctionResult check it before advancing.
        scanOnPause = true;
    }

    public void setScanOnResume() {
        // Resume clears both flags and replays the quit handling with code 15, so the step chosen
        // by mCurrentTask runs now.
        if (isScanOnPause()) {
            scanOnPause = false;
            mScanPaused = false;
            mAnalysePresenter.setOnResumeAnalyse();
            handlerQuitFunctionResult(15);
        }
    }

    public void stopAnalyse() {
        if (mAnalysePresenter != null) {
            mAnalysePresenter.stopAnalyse();
        }
    }

    public void onQuitFunction() {
        if (mActionEcuPresenter != null) {
            mActionEcuPresenter.onQuitFunction();
        }
    }

    public IAnalyseView getAnalyseView() {
        if (mAnalysePresenter != null) {
            return mAnalysePresenter.getAnalyseView();
        }
        return null;
    }

    /**
     * 扫描结果
     */
    private void callbackScanResult() {
        // Pausing first keeps the handler (in the scanning flavors) and the quit handling from
        // advancing after the result is delivered. clearData is the base presenter's.
        setScanOnPause();
        clearData();
        setModelInfoToResult();
        setScanDurationTime();
        mCallback.scanFinish(mScanResult);
    }

    /**
     * 设置车型信息到扫描结果中
     */
    private void setModelInfoToResult() {
        // Model details come from the last activated path. With no path, or no matching caption,
        // the result keeps what activateEcu copied from the list's model.
        if (mFunctionPath == null) {
            return;
        }

        ModelCaptionInfo modelCaptionInfo = VinUtils.findModelCaption(mFunctionPath.getModelNum(), mFunctionPath
                .getCountry(), mFunctionPath.getBrand());
        if (modelCaptionInfo == null) {
            return;
        }
        // getScanResultModelNum replaces the number activateEcu set earlier from getModelNum.
        mScanResult.setVehicleNum(modelCaptionInfo.getScanResultModelNum());
        mScanResult.setVehicleName(modelCaptionInfo.getModelName());
    }

    /**
     * 设置扫描起始时和耗时
     */
    private void setScanDurationTime() {
        // mBeginTime is set by init, so the duration covers the time since the last init. For
        // example, init at 10,000 ms and completion at 13,500 ms give 3,500.
        mScanResult.setStartTime(mBeginTime);
        long completeTime = System.currentTimeMillis();
        long durationTime = completeTime - mBeginTime;
        mScanResult.setDuration(durationTime);
        Log.e("TAG", "本次扫描耗时：" + durationTime);
    }

    public ActivateFunctionPath getFunctionPath() {
        return mFunctionPath;
    }

    public String getBaseDiagnosisProgressPath() {
        return mBaseDiagnosisProgressPath;
    }

    /**
     * 激活功能处理Handler
     */
    private static class ActivateHandler extends BaseHandler<ActivateVehiclePresenter> {
        // 持有的外部presenter引用
        ActivateVehiclePresenter mRef = ref.get();

        // OBD扫描命令
        private static final int OBD_READ_VIN_CODE = 4096; // 查询车型列表，开始扫描
        /**
         * Message codes double as task ids. The handler stores msg.what in mCurrentTask, and the
         * same constants are passed to sub-presenters and reported back in their callbacks.
         */
        private static final int OBD_ACTIVATE_START = 4097; // OBD激活刚开始激活
        private static final int OBD_ACTIVATE_AGAIN = 4098; // OBD激活失败后,重试激活中
        private static final int OBD_READ_ECU_INFO = 4099; // OBD读ECU模块信息
        private static final int OBD_PARSE_VIN_CODE = 4100; // OBD解析VIN码
        private static final int OBD_QUERY_FUNCTION_PATH = 4101; // OBD通过VIN码查询出车型列表

        // 扫描命令
        private static final int SCAN_ACTIVATE_START = 4102; // 激活Ecu
        private static final int SCAN_ACTIVATE_AGAIN = 4103; // 激活失败后,重试激活中
        private static final int SCAN_READ_FUNCTION_INFORMATION = 4104; // 读取功能信息
        private static final int SCAN_READ_FUNCTION_INFORMATION_AGAIN = 4105; // 再次读取模块功能信息
        private static final int SCAN_CHOOSE_BRAND = 4106; // 选择车型
        private static final int UI_SHOW_PROGRESS = 4107; // 显示进度
        private static final int FILTER_ACTIVATE_DATA = 4112; // 过滤激活数据

        private static final int CLEAR_ALL_DTC_LOOP = 4113; // 清所有Dtc，循环
        private static final int CLEAR_ONE_DTC_READ = 4114; // 激活后，清码读Dtc
        private static final int CLEAR_ONE_DTC_READ_AFTER = 4115; // 再次清码读Dtc
        private static final int CLEAR_ONE_DTC_ACTIVATE = 4116; // 清某一个Dtc，激活
        /**
         * The step after a single-ECU activation. It is handled like CLEAR_ONE_DTC_READ, and its
         * quit ends the flow through callbackScanResult.
         */
        private static final int CLEAR_ONE_DTC_ACTIVATE_AFTER = 4117;

        /**
         * super(reference) runs before the mRef field initializer, so mRef captures the presenter
         * once, at construction.
         */
        ActivateHandler(ActivateVehiclePresenter reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int command = msg.what;
            // Every message sent here must carry a String or null in obj, because obj is cast
            // before the command is known.
            String message = (String) msg.obj;
            // Progress messages leave mCurrentTask alone, so progress posted between steps does
            // not change which follow-up the result handlers pick.
            if (command != ActivateHandler.UI_SHOW_PROGRESS) {
                mRef.setCurrentTask(command);
            }
            // Only IMS_SCAN and IMS_SECURE check the pause flag per message. Other flavors keep
            // processing queued commands while paused and rely on handlerQuitFunctionResult.
            if (mRef.buildConfigFlavor.equals("IMS_SCAN") || mRef.buildConfigFlavor.equals("IMS_SECURE")) {
                if (mRef.scanOnPause) {
                    // 暂停扫描时只通知暂停，不执行命令
                    if (!mRef.mScanPaused) {
                        mRef.mCallback.scanOnPause();
                        mRef.mScanPaused = true;
                    }
                    mRef.mAnalysePresenter.setOnPauseAnalyse();
                    return;
                }
            }
            switch (command) {
                case ActivateHandler.OBD_QUERY_FUNCTION_PATH: // 通过VIN码查询出车型列表
                    mRef.queryFunctionPathList();
                    break;
                case ActivateHandler.OBD_ACTIVATE_START: // OBD激活刚开始激活
                    // OBD activation restarts at the first path, while OBD_ACTIVATE_AGAIN keeps
                    // the index activateEcu already advanced.
                    mRef.mCurrentFunctionPathIndex = 0;
                    mRef.activateEcu();
                    break;
                case ActivateHandler.OBD_ACTIVATE_AGAIN: // OBD激活失败后,重试激活中
                    mRef.activateEcu();
                    break;
                case ActivateHandler.OBD_READ_ECU_INFO: // OBD读ECU模块信息
                    if (mRef.buildConfigFlavor.equals("IMS_SECURE")) {
                        // For IMS_SECURE the result comes back as an ActivateInfo under
                        // OBD_READ_ECU_INFO, which the success handler adds to the scan result.
                        mRef.mReadFunctionInfoPresenter.readAllFunctionInfo(mRef.getCurrentTask(), mRef
                                .mUiShowData.getActivePath(), mRef.mFunctionPath.getSecureIdList());
                    } else {
                        mRef.mReadFunctionInfoPresenter.readObdEcuInfo(mRef.getCurrentTask(), mRef.mUiShowData
                                                                               .getActivePath());
                    }
                    break;
                case ActivateHandler.OBD_READ_VIN_CODE: // 查询车型列表
                    // The first lookup and OBD_QUERY_FUNCTION_PATH share queryFunctionPathList;
                    // parseActivatePath tells them apart by mCurrentTask.
                    mRef.queryFunctionPathList();
                    break;
                case ActivateHandler.OBD_PARSE_VIN_CODE: // OBD解析VIN码
                    mRef.mReadFunctionInfoPresenter.parseVinCode(mRef.getCurrentTask(), mRef.mEcuInfoList);
                    break;
                case ActivateHandler.UI_SHOW_PROGRESS: // 显示进度
                    message = (String) msg.obj;
                    int isCurrentTask = msg.arg1;
                    int systemProgressPath = msg.arg2;
                    // An arg2 of 0 drops the message. An arg2 of -1, any value in IMS_SCAN or
                    // IMS_SECURE, or a missing path list forwards arg1 and arg2 unchanged. Other
                    // values such as -2 report the path index and list size instead.
                    if (message != null && systemProgressPath != 0) {
                        if ((mRef.buildConfigFlavor.equals("IMS_SCAN") || mRef.buildConfigFlavor.equals("IMS_SECURE"))
                                || (mRef.mFunctionPathList == null || systemProgressPath == -1)) {
                            mRef.mCallback.scanProgress(message, mRef.mScanResult, isCurrentTask, systemProgressPath);
                        } else {
                            mRef.mCallback.scanProgress(message, mRef.mScanResult, mRef.mCurrentFunctionPathIndex,
                                                        mRef.mFunctionPathList.size());
                        }
                    }
                    break;
                case ActivateHandler.SCAN_READ_FUNCTION_INFORMATION_AGAIN: // 再次读取模块功能信息
                    mRef.mReadFunctionInfoPresenter.readAllFunctionInfoAgain();
                    break;
                case ActivateHandler.SCAN_READ_FUNCTION_INFORMATION: // UDS读功能信息,读取所有模块功能信息
                    mRef.showCurrentProgress("\u8bfb\u53d6\u4fe1\u606f...", 1, -1);
                    if (mRef.buildConfigFlavor.equals("IMS_SECURE")) {
                        mRef.mReadFunctionInfoPresenter.readAllFunctionInfo(mRef.getCurrentTask(), mRef.mUiShowData
                                .getActivePath(), mRef.mFunctionPath.getSecureIdList());
                    } else {
                        mRef.mReadFunctionInfoPresenter.readAllFunctionInfo(mRef.getCurrentTask(), mRef.mUiShowData
                                .getActivePath());
                    }
                    break;
                case ActivateHandler.SCAN_ACTIVATE_START: // UDS扫描激活ECU
                    // Both the index and the failure count are reset, so activateEcu's all-failed
                    // check counts only this pass.
                    mRef.mCurrentFunctionPathIndex = 0;
                    mRef.mActivateFunctionFailureCount = 0;
                    mRef.activateEcu();
                    break;
                case ActivateHandler.SCAN_ACTIVATE_AGAIN:
                    mRef.activateEcu();
                    break;
                case ActivateHandler.SCAN_CHOOSE_BRAND: // 需要跳转选择车型界面
                    // The scan is paused before control passes to the user, so later quits or
                    // queued commands do not advance it.
                    mRef.setScanOnPause();
                    mRef.mCallback.chooseCarBrand(mRef.mScanResult.getVinCode());
                    break;
                case ActivateHandler.CLEAR_ALL_DTC_LOOP: // 清所有Dtc,循环
                    mRef.activateEcuToClearAllDtc();
                    break;
                case ActivateHandler.CLEAR_ONE_DTC_ACTIVATE: // 清某一个Dtc, 激活
                    mRef.activateEcuToReadDtc();
                    break;
                case ActivateHandler.CLEAR_ONE_DTC_READ: // 激活后，清码读Dtc
                case ActivateHandler.CLEAR_ONE_DTC_ACTIVATE_AFTER:
                    // A single clear reads as CLEAR_ONE_DTC_READ too, so the re-read DTCs replace
                    // those of their type.
                    mRef.mReadFunctionInfoPresenter.clearDtc(ActivateHandler.CLEAR_ONE_DTC_READ, mRef.mUiShowData
                            .getActivePath(), mRef.mActivateInfo);
                    break;
                case ActivateHandler.CLEAR_ONE_DTC_READ_AFTER:
                    // message is the action path that dialogClickGoOn put in obj.
                    mRef.mReadFunctionInfoPresenter.clearDtcAgain(message);
                    break;
                default:
                    break;
            }
        }
    }
}
