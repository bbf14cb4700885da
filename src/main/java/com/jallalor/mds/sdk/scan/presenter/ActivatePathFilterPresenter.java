/*
 * Narrows a vehicle's diagnosable system paths by checking attachment conditions against live
 * ECUs. filterPath builds a working list, and filterPathFromGroup takes its first attachment group
 * on a pool thread. FilterHandler then steps each path of that group through activation, an ECU
 * info read and an attachment parse, and the replies return through executeEcuSuccess and
 * notiyQuitResult. A fully matched group is kept alone; a mismatched or failed group is removed
 * and the next first group is tried. The index and current-path fields are state shared across
 * these asynchronous steps.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.AttachmentBean;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 过滤可供诊断的系统列表的管理类（逻辑层）
 */

public class ActivatePathFilterPresenter extends BaseActivatePresenter {
    /**
     * 数据库中最初从vin中获取到的系统集合
     */
    private ActivatePathList mActivatePathListFromDb;
    /**
     * 用于过滤的系统集合
     */
    private List<ActivateFunctionPath> mAttachmentGroup;
    /**
     * 用于过滤的附属条件集合
     */
    private List<AttachmentBean> mAttachmentIdList;
    /**
     * Position of the attachment being checked within mAttachmentIdList; reset to 0 before each
     * path and advanced by compareAttachment on a match.
     */
    private int mAttachmentIdListIndex = 0;
    /**
     * Index of the next path to activate in mAttachmentGroup; activateEcu increments it before
     * activation, so once path 0 has started it is already 1, and a later index < size check means
     * untried paths remain.
     */
    private int mAttachmentGroupIndex = 0;
    /**
     * 当前用于操作的系统路径
     */
    private ActivateFunctionPath mCurrentFunctionPath;
    /**
     * 当前需要用于匹配附属条件的值
     */
    private String mAttachmentValue;
    /**
     * ECU info returned by the READ_ATTACHMENT_ECU_INFO step, consumed by the READ_ATTACHMENT_INFO
     * parse.
     */
    private List<ECUInfo> mEcuInfoList;
    /**
     * 从退出系统的回传值中分析到的附属条件值
     */
    private String mParseAttachmentStr;
    /**
     * Activation result kept so readEcuInfo can use its active path.
     */
    private UIShowData mUiShowData;
    /**
     * 当前用于操作的组号
     */
    private String mCurrentGroupNum;
    /**
     * Digests of paths whose attachment value did not match; created once per presenter and only
     * added to here, so whenever activateEcu reaches such a path again its whole group is dropped.
     */
    private List<String> mFailurePathDigestList;
    private final String mBaseDiagnosisProgressPath;
    /**
     * Outer listener; every outward report from this presenter goes here tagged with mCallerTask.
     */
    private IExecuteEcuCallback mEcuCallback;
    private ScanActionEcuPresenter mActionEcuPresenter;
    /**
     * mCallerTask is the caller's tag for outward callbacks, while mCurrentTask is the message
     * code of the step now running, set by FilterHandler and passed to the ECU presenters.
     */
    private int mCallerTask;
    private int mCurrentTask;
    private ReadFunctionInfoPresenter mReadFunctionInfoPresenter;

    /**
     * Runs each step by message code after recording that code as the current task, which is the
     * task value then handed to readEcuInfo, parseAttachmentValue and activateEcu.
     */
    private static class FilterHandler extends BaseHandler<ActivatePathFilterPresenter> {
        private ActivatePathFilterPresenter mPresenter;

        FilterHandler(ActivatePathFilterPresenter presenter) {
            super(presenter);
            mPresenter = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            mPresenter.setCurrentTask(what);
            switch (what) {
                case ACTIVATE_ATTACHMENT: //过滤组
                    // A new group starts at its first path and first attachment;
                    // ACTIVATE_ATTACHMENT_AGAIN moves to the next path of the same group,
                    // resetting only the attachment index.
                    mPresenter.mAttachmentGroupIndex = 0;
                    mPresenter.mAttachmentIdListIndex = 0;
                    mPresenter.activateEcu();
                    break;
                case ACTIVATE_ATTACHMENT_AGAIN: //过滤附属条件
                    mPresenter.mAttachmentIdListIndex = 0;
                    mPresenter.activateEcu();
                    break;
                case READ_ATTACHMENT_ECU_INFO: //读取ECU信息
                    // Uses the system id of the attachment at mAttachmentIdListIndex, so that
                    // index must be valid for the current path's attachment list.
                    String systemId = mPresenter.mAttachmentIdList.get(mPresenter.mAttachmentIdListIndex).getSystemIdAttachmentFunctionId();
                    mPresenter.mReadFunctionInfoPresenter.readEcuInfo(mPresenter.getCurrentTask(), mPresenter.mUiShowData.getActivePath(), systemId);
                    break;
                case READ_ATTACHMENT_INFO: //解析附属条件
                    String attachmentItemId = mPresenter.mAttachmentIdList.get(mPresenter.mAttachmentIdListIndex).getSystemIdAttachmentItemId();
                    mPresenter.mReadFunctionInfoPresenter.parseAttachmentValue(mPresenter.getCurrentTask(), mPresenter.mEcuInfoList, attachmentItemId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to this instance at construction; every step message goes through it.
     */
    private FilterHandler mFilterHandler = new FilterHandler(this);

    public ActivatePathFilterPresenter(Activity activity,
                                       IExecuteEcuCallback ecuCallback,
                                       String baseFile,
                                       DiagnoseLogManager diagnoseLogManager,
                                       String baseDiagnosisProgressPath,
                                       SharedFileUtils sharedFile) {
        super(activity);
        mEcuCallback = ecuCallback;
        mBaseDiagnosisProgressPath = baseDiagnosisProgressPath;
        mActionEcuPresenter = new ScanActionEcuPresenter(mActivity, this, diagnoseLogManager);
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(mActivity, this,
                baseFile, sharedFile);
        this.mFailurePathDigestList = new ArrayList<>();
    }

    /**
     * @param callerTask 调用者用作辨识的标记
     * @param pathList   这个车辆型号所拥有的可供诊断的系统集合
     */
    public void filterPath(int callerTask, ActivatePathList pathList,String currentFlavor) {
        // The caller's tag is kept so later outward callbacks report under it, and the working
        // list is a new ActivatePathList so group removals affect only it.
        mCallerTask = callerTask;
        mActivatePathListFromDb = new ActivatePathList();
        for (ActivateFunctionPath path : pathList) {
            //过滤最初从vin中获取到的系统集合  IMS_SCAN、IMS_BID 和 IMS_SECURE 仅保留可供扫描的系统 其它全部保留
            if (!(currentFlavor.equals("IMS_SCAN")||currentFlavor.equals("IMS_BID")||currentFlavor.equals("IMS_SECURE"))) {
                // Other flavors keep every path unchanged.
                mActivatePathListFromDb.add(path);
                continue;
            }
            // For IMS_SCAN, IMS_BID and IMS_SECURE a path is dropped only when its mask code is
            // exactly "0"; a null code is kept, so codes "0", "1" and null keep the last two.
            if (path.getMaskCode() != null && path.getMaskCode().equals("0")) {
                continue;
            }
            mActivatePathListFromDb.add(path);
        }
        // Filtering continues asynchronously; the outcome arrives through mEcuCallback, not as a
        // return value.
        filterPathFromGroup();
    }

    /**
     * Advances the chain after each successful step, keyed by the task code: activation leads to
     * an ECU info read, the read leads to a parse, and the parsed value leads to a comparison or
     * straight to quitting the system.
     */
    private void handleExecuteEcuSuccessResult(int what, Object obj) {
        switch (what) {
            case ACTIVATE_ATTACHMENT:
            case ACTIVATE_ATTACHMENT_AGAIN:
                parseUiShowData((UIShowData) obj);
                mEcuCallback.executeEcuProgress(mCallerTask, "激活成功", 0, -1);
                mFilterHandler.sendEmptyMessageDelayed(READ_ATTACHMENT_ECU_INFO, 0);
                break;
            case READ_ATTACHMENT_ECU_INFO:
                mEcuCallback.executeEcuProgress(mCallerTask, "正在读取附属条件", 0, -1);
                mEcuInfoList = ((ActivateInfo) obj).getObdEcuInfoList();
                Log.e("TAG","正在读取附属条件 ");
                mFilterHandler.sendEmptyMessage(READ_ATTACHMENT_INFO);
                break;
            case READ_ATTACHMENT_INFO:
                mEcuCallback.executeEcuProgress(mCallerTask, "正在读取附属条件信息", 0, -1);
                mParseAttachmentStr = (String) obj;
                Log.e("TAG","读取到附属条件："+mParseAttachmentStr);
                // For a special type other than the normal one the comparison is skipped and
                // mAttachmentValue keeps its previous value, leaving the decision to
                // handlerQuitFunctionResult, where the Mazda and VW lookups are made.
                if (FunctionList.getSpecialType() != null && !FunctionList.getSpecialType().equals(FunctionList.NORMAL_SPECIAL_TYPE)) {
                    mActionEcuPresenter.onQuitFunction();
                } else {
                    compareAttachment(mParseAttachmentStr);
                }
                break;
            default:
                break;
        }
    }

    private void filterPathFromGroup() {
        // The group lookup runs on the pool thread; a non-empty group hands off to FilterHandler,
        // while an absent or empty one ends filtering with the list as it now stands.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mAttachmentGroup = mActivatePathListFromDb.findFirstAttachmentGroup();
                if (mAttachmentGroup != null && mAttachmentGroup.size() > 0) {
                    mFilterHandler.sendEmptyMessage(ACTIVATE_ATTACHMENT);
                } else {
                    mEcuCallback.executeEcuSuccess(mCallerTask, mActivatePathListFromDb);
                }
            }
        });
    }

    /**
     * Starts the next path of the current group, or, once the group is used up, keeps only that
     * group's paths and reports success.
     */
    private void activateEcu() {
        if (!(mAttachmentGroup != null && mAttachmentGroupIndex < mAttachmentGroup.size())) {
            mActivatePathListFromDb.retainGroup(mCurrentFunctionPath.getGroupNum());
            mEcuCallback.executeEcuSuccess(mCallerTask, mActivatePathListFromDb);
            return;
        }
        mCurrentFunctionPath = mAttachmentGroup.get(mAttachmentGroupIndex);
        mCurrentGroupNum = mCurrentFunctionPath.getGroupNum();
        // A path that already failed its comparison drops its whole group without a new
        // activation, and filtering restarts from the next first group.
        for (String digest : mFailurePathDigestList) {
            if (mCurrentFunctionPath.getDigest().equals(digest)) {
                mActivatePathListFromDb.removeGroup(mCurrentGroupNum);
                filterPathFromGroup();
                return;
            }
        }
        mAttachmentIdList = mCurrentFunctionPath.getAttachments();
        // Advanced before activation, so the index counts the paths already started when replies
        // come back.
        mAttachmentGroupIndex++;
        // A path with no attachments needs no ECU check, so the handler moves straight to the next
        // path.
        if (mAttachmentIdList == null || mAttachmentIdList.size() == 0) {
            mFilterHandler.sendEmptyMessage(ACTIVATE_ATTACHMENT_AGAIN);
            return;
        }
        // mCurrentTask is ACTIVATE_ATTACHMENT or ACTIVATE_ATTACHMENT_AGAIN here, the codes the
        // success and failure handlers switch on.
        mActionEcuPresenter.activateEcu(mCurrentTask, mBaseDiagnosisProgressPath, mCurrentFunctionPath, this);
    }

    /**
     * Compares the parsed value with the expected value of the current attachment. On a match with
     * attachments left, the next attachment is read without reactivating. Every other outcome
     * quits the system, and handlerQuitFunctionResult decides what follows by comparing the same
     * two values again.
     */
    private void compareAttachment(String parseAttachmentStr) {
        mAttachmentValue = mCurrentFunctionPath.getAttachments().get(mAttachmentIdListIndex).getValue();
        if (parseAttachmentStr.equals(mAttachmentValue)) {
            mAttachmentIdListIndex++;
            if (mAttachmentIdListIndex < mAttachmentIdList.size()) {
                mFilterHandler.sendEmptyMessage(READ_ATTACHMENT_ECU_INFO);
            } else if (mAttachmentGroupIndex < mAttachmentGroup.size()) {
                mActionEcuPresenter.onQuitFunction();
            } else {
                mActionEcuPresenter.onQuitFunction();
            }
        } else {
            mActionEcuPresenter.onQuitFunction();
        }
    }

    @Override
    public void scanResult(UIShowData uiShowData, Object obj) {
    }

    private void parseUiShowData(UIShowData obj) {
        mUiShowData = obj;
        // Stores the activation result and writes the protocol parsed for "active_ecu" into the
        // static ProtocolDataMap.mapGetProtocol, which is shared beyond this presenter.
        String ECUProtocol = "active_ecu";
        ProtocolDataMap.mapGetProtocol = Function.analyseReturnStringForProtocol(ECUProtocol);
        Log.e("TAG",mUiShowData.getFunctionPathName()+" 激活成功 ");
    }

    /**
     * Only a result of 15, a successful exit, continues the chain; any other result ends it here
     * without a callback.
     */
    private void handlerQuitFunctionResult(int result) {
        if (15 == result) { //成功退出
            Log.e("TAG","成功退出当前系统 " );
            // A mismatch on the last compared attachment: Mazda and VW special types look up
            // replacement paths by the parsed value, using the path's country as gateway and its
            // brand as system id, and report them, or ask for a brand when none are found.
            if (!mParseAttachmentStr.equals(mAttachmentValue)) {
                if (FunctionList.getSpecialType() != null && FunctionList.getSpecialType().equals(FunctionList.MAZDA_SPECIAL_TYPE)) {
                    String gateway = mCurrentFunctionPath.getCountry();
                    String systemId = mCurrentFunctionPath.getBrand();
                    ActivatePathList pathListLike = VinUtils.findActivatePathsLikeID(mParseAttachmentStr, gateway, systemId);
                    if (pathListLike != null && pathListLike.size() > 0) {
                        mEcuCallback.executeEcuSuccess(mCallerTask, pathListLike);
                    } else {
                        mEcuCallback.chooseCarBrand();
                    }
                } else if (FunctionList.getSpecialType() != null && FunctionList.getSpecialType().equals(FunctionList.VW_SPECIAL_TYPE)) {
                    String gateway = mCurrentFunctionPath.getCountry();
                    String systemId = mCurrentFunctionPath.getBrand();
                    ActivatePathList pathList = VinUtils.findActivatePathsByID(mParseAttachmentStr, gateway, systemId);
                    if (pathList != null && pathList.size() > 0) {
                        mEcuCallback.executeEcuSuccess(mCallerTask, pathList);
                    } else {
                        mEcuCallback.chooseCarBrand();
                    }
                } else {
                    // Any other type records the path as failed, drops its group and restarts on
                    // the next group.
                    mFailurePathDigestList.add(mCurrentFunctionPath.getDigest());
                    mActivatePathListFromDb.removeGroup(mCurrentFunctionPath.getGroupNum());
                    filterPathFromGroup();
                }

            } else {
                //当前组中所有系统已无需诊断，则返回成功过滤后的可供诊断的系统列表
                if (mAttachmentGroupIndex < mAttachmentGroup.size()) {
                    // Every attachment of this path matched; at index 1 of a two-path group the
                    // next path is activated, while at index 2 of 2 only this group is kept and
                    // reported.
                    mFilterHandler.sendEmptyMessage(ACTIVATE_ATTACHMENT_AGAIN);
                } else {
                    mActivatePathListFromDb.retainGroup(mCurrentFunctionPath.getGroupNum());
                    mEcuCallback.executeEcuSuccess(mCallerTask, mActivatePathListFromDb);
                }
            }
        }
    }

    /**
     * Only activation failures act here: the current group is dropped and filtering restarts,
     * while failure codes from the read steps are ignored.
     */
    private void handleExecuteEcuFailureResult(int what) {
        switch (what) {
            case ACTIVATE_ATTACHMENT:
            case ACTIVATE_ATTACHMENT_AGAIN:
                mActivatePathListFromDb.removeGroup(mCurrentGroupNum);
                filterPathFromGroup();
                break;
            default:
                break;
        }
    }

    /**
     * Progress and errors are forwarded under mCallerTask, replacing the internal step code.
     */
    @Override
    public void executeEcuProgress(int task, String message, int index, int count) {
        mEcuCallback.executeEcuProgress(mCallerTask, message, index, count);
    }

    @Override
    public void executeEcuSuccess(int task, Object obj) {
        handleExecuteEcuSuccessResult(task, obj);
    }

    @Override
    public void executeEcuFailure(int result) {
        handleExecuteEcuFailureResult(result);
    }

    @Override
    public void executeEcuError(int task, String error) {
        mEcuCallback.executeEcuError(mCallerTask, error);
    }

    @Override
    public void executeBluetoothDisConnected() {
        mEcuCallback.executeBluetoothDisConnected();
    }

    @Override
    public void chooseCarBrand() {
        mEcuCallback.chooseCarBrand();
    }

    @Override
    protected void dialogClickGoOn(UIShowData uiShowData, int result) {
    }

    @Override
    protected void dialogBluetoothDisConnectCallBack() {
        mEcuCallback.executeBluetoothDisConnected();
    }

    /**
     * Reply to onQuitFunction, passed on to the exit handling above.
     */
    @Override
    public void notiyQuitResult(int function_return) {
        handlerQuitFunctionResult(function_return);
    }

    /**
     * Package-private so FilterHandler can set and read the running step code.
     */
    int getCurrentTask() {
        return mCurrentTask;
    }

    void setCurrentTask(int currentTask) {
        this.mCurrentTask = currentTask;
    }
}
