/*
 * Drives diagnostic-log and problem-feedback uploads on top of BaseDiagnoseLog's form state.
 * Bluetooth and network changes call startUpAuto, which uploads stored logs automatically only
 * while Bluetooth is not connected, a network is up and no manual upload is running.
 * UploadTypeManualStart begins an upload of the user's feedback. The presenter reports back
 * through resultCallFunction, which builds and sends the request map for that type, and through
 * resultCallFunctionInfo, which notifies the view, deletes uploaded files on success and resets
 * the upload state.
 */
package com.jallalor.mds.sdk.feedback;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.db.DiagnoseLogDbUtils;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.utils.LogMds;

import java.util.HashMap;

public class DiagnoseLogManager extends BaseDiagnoseLog implements IFeedbackResult {
    private int nStatusNet;
    /**
     * Starting as connect-success keeps automatic uploads off until a failure or close is
     * reported.
     */
    private int nStatusBlue = BLUETOOTH_CONNECT_SUCCESS;//默认连接成功
    private String appClientId;
    private String TAG = getClass().getSimpleName();
    private SharedFileUtils mSharedFileUtils;
    private boolean bluetoothConnected = false;
    /**
     * One map is reused for every request. The builders in DiagnoseLogParams clear it before
     * filling it.
     */
    private HashMap<String, Object> param;
    private DiagnoseHandler mDiagnoseHandler;
    private IFeedbackView feedbackView;

    /**
     * 方式1.构造方法
     *
     * @param uploadType 上传类型
     **/
    public DiagnoseLogManager(int uploadType, String appClientId, SharedFileUtils sharedFileUtils, Context applicationContext) {
        super(applicationContext);
        this.uploadType = uploadType;
        this.appClientId = appClientId;
        this.mSharedFileUtils = sharedFileUtils;
        // The handler and presenter are built before the params object, which keeps a reference to
        // the presenter. init runs last so the models exist before any setter is called.
        mDiagnoseHandler = new DiagnoseHandler(this);
        mDiagnoseLogUpPresenter = new DiagnoseLogUpPresenter(sharedFileUtils, this);
        mDiagnoseLogUpPresenter.instanceOss(applicationContext);
        mDiagnoseLogParams = new DiagnoseLogParams(appClientId, sharedFileUtils, mDiagnoseLogUpPresenter);
        init();
    }

    /**
     * 方式2.数据初始化
     **/
    private void init() {
        if (param == null) {
            param = new HashMap<>();
        }
        initData();
    }

    /**
     * 方式3.问题反馈数据重置
     * 不需要传递参数，不需要返回值
     */
    public void initFeedbackData() {
        init();
    }

    /**
     * 方式4.蓝牙状态判断
     *
     * @param nStatusBlue 蓝牙状态码
     */
    public void setConnectStatus(int nStatusBlue) {
        this.nStatusBlue = nStatusBlue;
        // A repeated success report changes nothing once connected. Both failure and close drop
        // the connected flag and try an automatic upload.
        if (this.nStatusBlue == BLUETOOTH_CONNECT_SUCCESS && !bluetoothConnected) {
            LogMds.i(TAG, "connected success");
            bluetoothConnected = true;
        } else if (this.nStatusBlue == BLUETOOTH_CONNECT_FAILED) {
            LogMds.i(TAG, "connected failed");
            bluetoothConnected = false;
            startUpAuto();
        } else if (this.nStatusBlue == BLUETOOTH_CLOSE) {
            LogMds.i(TAG, "bluetooth close");
            bluetoothConnected = false;
            startUpAuto();
        }
    }

    private void startUpAuto() {
        if (isAllowUpdateFile()) {
            // The presenter looks at the first stored log record. UPLOAD_NONE starts the automatic
            // upload, while the log or manual values re-run this check.
            int autoType = mDiagnoseLogUpPresenter.getFirstLogInfoFromDb();
            if (autoType == UPLOAD_NONE) {//自动上传
                UploadTypeAutoStart();
            } else if (autoType == UPLOAD_LOG_AUTO || autoType == UPLOAD_PROBLEM_MANUAL) {
                startUpAuto();
            }
        }
    }

    /**
     * 方式5..自动上传Log
     **/
    private void UploadTypeAutoStart() {
        LogMds.i(TAG, "Log上传开始");
        // Without a logged-in user, nothing is uploaded and uploadType stays unchanged.
        if (TextUtils.isEmpty(mSharedFileUtils.getLoginUser())) {
            return;
        }
        uploadType = UPLOAD_LOG_AUTO;
        mDiagnoseLogUpPresenter.upLoadByAuto();
    }

    /**
     * 方式5.2.手动滑上传问题反馈
     **/
    public void UploadTypeManualStart() {
        LogMds.i(TAG, "问题反馈开始");
        // Manual mode makes isAllowUpdateFile refuse automatic uploads until the result handler
        // resets it.
        uploadType = UPLOAD_PROBLEM_MANUAL;
        // The folder name is the localized label of the chosen type, looked up through
        // getNewDirName. getProblemTypeList and setIProblemType must therefore have run first.
        mDiagnoseLogUpPresenter.upLoadByManual(mDiagnoseLogUpPresenter.getDatePoint(), getNewDirName(diagLogProblemInfo.getProblemType()), mDiagnoseLogUpPresenter.getTimePoint());
    }

    /**
     * 方式6.设置诊断信息
     */
    public void setDiagLogInfoFinish() {
        // Stamps the vehicle model with the presenter's date, time and record time, points
        // LogSaveUtils at a per-session folder and file names, then saves the model to the
        // database. Call it after the vehicle setters so that the names contain the vehicle id and
        // VCI serial.
        mDiagnoseLogVehicleInfo.setNameDateDir(mDiagnoseLogUpPresenter.getDatePoint());
        mDiagnoseLogVehicleInfo.setNameTimePoint(mDiagnoseLogUpPresenter.getTimePoint());
        mDiagnoseLogVehicleInfo.setRecordTime(mDiagnoseLogUpPresenter.getRecordTime());
        setDiagDirName();
        setDiagLogName();
        setDiagOperaLogName();
        LogSaveUtils.getInstance().setbNewFileDiagLog(true);
        mDiagnoseLogVehicleInfo.setNameLog(LogSaveUtils.getInstance().getNameFileLog());
        DiagnoseLogDbUtils.getInstance().save(mDiagnoseLogVehicleInfo);
    }

    //设置诊断log路径
    private void setDiagDirName() {
        LogSaveUtils.getInstance().setDateFileDirForLog(mDiagnoseLogVehicleInfo.getNameDateDir(), mDiagnoseLogVehicleInfo.getNameTimePoint());
    }

    //设置诊断log名称
    private void setDiagLogName() {
        // For example, vehicle id X1 with VCI serial S9 gives the name DL_X1_S9. The operation log
        // below would be OP_X1_S9.
        LogSaveUtils.getInstance().setNameFileLog("DL_" + mDiagnoseLogVehicleInfo.getVehicleId() + "_" + mDiagnoseLogVehicleInfo.getVciSN());
    }

    //设置诊断log操作记录名称
    private void setDiagOperaLogName() {
        LogSaveUtils.getInstance().setNameFileOperaLog("OP_" + mDiagnoseLogVehicleInfo.getVehicleId() + "_" + mDiagnoseLogVehicleInfo.getVciSN());
    }

    /*网络状态变化*/
    public void onNetChange(int netStatus) {
        nStatusNet = netStatus;
        startUpAuto();
    }

    /**
     * 上传前判断（部分方式5或者当网络或蓝牙状态改变时会进行判断）
     */
    private boolean isAllowUpdateFile() {
        // All three conditions must hold: Bluetooth in any state except connect-success (failed,
        // closed, or the NORMAL value set after each upload), some network, and no manual upload.
        // For example, failed plus Wi-Fi during an automatic upload gives true.
        if (nStatusBlue != BLUETOOTH_CONNECT_SUCCESS && nStatusNet != NETWORK_NONE && uploadType != UPLOAD_PROBLEM_MANUAL) {
            return true;
        }
        return false;
    }

    /**
     * 上传服务,方式5.2.内部调用
     **/
    private void problemFeedbackToServer() {
        LogMds.i(TAG, "problemFeedbackToServer");
        // The map is rebuilt from the three form models and the presenter before it is sent.
        mDiagnoseLogParams.paramProblemFeedbackToServer(param, diagLogProblemInfo, diagCommuniteInfo, mDiagnoseLogVehicleInfo);
        mDiagnoseLogUpPresenter.sendParamsToServer(param);
    }

    /**
     * 上传服务
     **/
    private void problemLogToServer() {
        LogMds.i(TAG, "problemLogToServer");
        // If the presenter has no stored log record, this returns without touching the map.
        mDiagnoseLogParams.paramProblemLogToServer(param);
        if (!("".equals("IMS_SCAN") && "".equals("IMS_SECURE"))) {
            mDiagnoseLogUpPresenter.sendParamsToServer(param);
        }
    }

    public int getUpType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Builds and sends the request for the given upload type. Any other type does nothing.
     */
    public void resultCallFunction(int type) {
        LogMds.i(TAG, "resultCallFunction type = " + type);
        if (type == UPLOAD_PROBLEM_MANUAL) {
            problemFeedbackToServer();
        } else if (type == UPLOAD_LOG_AUTO) {
            problemLogToServer();
        }
    }

    @Override
    public void resultCallFunctionInfo(IFeedbackResult.RESULT state, String value, int type) {
        try {
            if (type == UPLOAD_PROBLEM_MANUAL) {
                if (state == IFeedbackResult.RESULT.SUCCESS) {
                    if (feedbackView != null) {
                        feedbackView.uploadResult(true);
                    }
                    mDiagnoseLogUpPresenter.delFile();
                } else if (state == IFeedbackResult.RESULT.FAIL) {
                    if (feedbackView != null) {
                        feedbackView.uploadResult(false);
                    }
                }
                uploadType = UPLOAD_NONE;
            } else if (type == UPLOAD_LOG_AUTO) {
                if (state == IFeedbackResult.RESULT.SUCCESS) {
                    mDiagnoseLogUpPresenter.delFile();
                }
                // Message 0 matches the handler's own UPLOAD_LOG_AUTO constant, so it re-runs
                // startUpAuto and stored logs keep uploading one after another.
                mDiagnoseHandler.sendEmptyMessage(UPLOAD_NONE);
            }
            uploadType = UPLOAD_NONE;
        } catch (Exception e) {
            nStatusBlue = BLUETOOTH_CONNECT_NORMAL;
            if (feedbackView != null) {
                feedbackView.uploadFinish();
                feedbackView = null;
            }
        } finally {
            // Whatever the outcome, Bluetooth becomes NORMAL, which isAllowUpdateFile treats as
            // not connected. The view is then released, so uploadFinish reaches it only once.
            nStatusBlue = BLUETOOTH_CONNECT_NORMAL;
            if (feedbackView != null) {
                feedbackView.uploadFinish();
                feedbackView = null;
            }
        }
    }


    /**
     * These constants shadow the outer ones: inside the handler UPLOAD_LOG_AUTO is 0, whereas the
     * outer class uses 1.
     */
    private class DiagnoseHandler extends BaseHandler<DiagnoseLogManager> {
        public final int UPLOAD_LOG_AUTO = 0;
        public final int UPLOAD_LOG_MANUAL = 1;

        public DiagnoseHandler(DiagnoseLogManager object) {
            super(object);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Only message 0 has an effect. Every other code just goes through the base dispatch.
            switch (msg.what) {
                case UPLOAD_LOG_AUTO:
                    startUpAuto();
                    break;
            }
        }
    }

    public IFeedbackView getFeedbackView() {
        return feedbackView;
    }

    public void setFeedbackView(IFeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }
}
