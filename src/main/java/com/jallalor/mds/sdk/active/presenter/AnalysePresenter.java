/*
 * Runs diagnostic function units on one background worker and passes their output to the UI.
 * Callers put FunctionUnit objects into an analyse queue. startAnalyse starts a thread that takes
 * each unit and walks its steps by step type. Each step processes against the UI return queue or
 * the dialog result queue, and dialog and judge results choose the next step. Steps and the worker
 * post Messages to an inner handler, which forwards them to the IAnalyseView or, for some message
 * kinds, to the scan callback. Scan buttons, stop requests and the quit function reach the worker
 * only through shared flags and a stop unit placed in the queue.
 */
package com.jallalor.mds.sdk.active.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.active.views.IScanActionEcuCallback;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.otguart.UsbDevice;
import com.jallalor.mds.sdk.presenter.IScanSystemClickListener;
import com.jallalor.mds.sdk.protocol.AnalyseQueue;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;
import com.jallalor.mds.sdk.utils.StepType;
import com.jallalor.mds.sdk.xml.function.CallProtocolStep;
import com.jallalor.mds.sdk.xml.function.ChangeDataChannelStep;
import com.jallalor.mds.sdk.xml.function.DlgStep;
import com.jallalor.mds.sdk.xml.function.FunctionStep;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.function.JudgeTipJumpStep;
import com.jallalor.mds.sdk.xml.function.PlayVoiceStep;
import com.jallalor.mds.sdk.xml.function.StepInfo;
import com.jallalor.mds.sdk.xml.function.StopStep;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/********************************************************************
 * 解析器，主要有两个去处，再是取出unit处理，再回调给ui显示
 * ****************************************************************
 */
public class AnalysePresenter implements IScanSystemClickListener {

    private static final String TAG = "AnalysePresenter";
    /**
     * Button codes for scanClickEvent, also sent unchanged as the what of empty messages to the
     * scan callback handler. RETURN_SCAN_RESULT is sent only by the worker, after a step labelled
     * system_scanning.
     */
    public static final int SCAN_GO_ON = 0; // 恢复扫描
    public static final int SCAN_PAUSE = 1; // 暂停扫描
    public static final int SCAN_IN_TO_SYSTEM = 3; // 进入系统
    public static final int SCAN_STOP_AND_GO_OUT = 4; //  停止扫描，退出
    public static final int RETURN_SCAN_RESULT = 5; //  回调给扫描结果

    /**
     * Inputs that the worker hands to every call-protocol step through the UI return queue.
     * Callers set them before or during analysis.
     */
    private String mPinVIN_VW;
    private String mSystemTime;// Vw系统时间
    private String mECUBrushData;
    /**
     * Label of the most recent call-protocol step. It persists across units and is reported in the
     * result data sent after an active, wait or scan-reset unit.
     */
    private String mLabel;

    private String mActionPath;        //动终文件存放的路径
    private String mActivePath;        //动终文件存放的路径
    private String mFunctionId;
    private String mVehicleInfo_VW;
    private String fileData;
    /**
     * Passed to call-protocol steps only when non-null.
     */
    private Vector<Byte> systemByteVector;

    private UIReturnDataQueue mUiReturnDataQueue;   // 回调给UI的数据队列
    /**
     * Dialog and judge-tip-jump steps process against this queue, and their int result steers the
     * next step. Outside callers add to it through putDlgResultDataQueue.
     */
    private UIReturnDataQueue mDlgResultDataQueue;  // 回调给自己的数据队列

    private String mECUBrushDriveData;
    private String mQuitFunction;//退出动作ID
    private String functionPathName;

    /**
     * These flags are set by the scan buttons and the pause calls and read by the worker after
     * each step. mIntoSystemTag ends the current unit's step walk, mScanPauseTag marks the next
     * judge step, and mIsManualStop makes the handler drop messages.
     */
    private boolean mIntoSystemTag = false;    //是否进入系统
    private boolean mScanPauseTag = false;   // 扫描到了什么时候暂停
    private boolean mIsStartAnalyse = false;  // 是否开始分析
    private boolean mIsManualStop = false;    // 手动暂停解析

    /**
     * Receives every Message from the worker and the steps and dispatches it. It is created once,
     * together with the singleton.
     */
    private Handler mAnalyseHandler;  //解析数据
    /**
     * A new thread is created on each start, but only when no run is active.
     */
    private Thread mAnalyseThread;    // 线程
    private IntentTitleLeader mIntentTitleLeader;
    private IAnalyseView mAnalyseView;
    private AnalyseQueue mAnalyseQueue;
    private IScanActionEcuCallback mScanActionEcuCallback; // 一键扫描的回调
    /**
     * Optional. While it is null, scan button clicks are ignored and no scan result notice is
     * sent.
     */
    private Handler mScanCallbackHandler; // 扫描回调的handler

    private Context mContext;
    //singleton
    private static AnalysePresenter mInstance;

    public void setScanCallbackHandler(Handler mScanCallbackHandler) {
        this.mScanCallbackHandler = mScanCallbackHandler;
    }

    /**
     * Creates the one shared instance on the first call. Later calls return it with whatever view,
     * paths and flags earlier callers left set.
     */
    public static AnalysePresenter getmInstance(){
        if(mInstance == null){
            mInstance = new AnalysePresenter();
        }
        return mInstance;
    }

    /**
     * Creates the message handler and the three queues, each initialised with size 100, so every
     * queue exists before any put or get.
     */
    private AnalysePresenter() {
        mAnalyseHandler = new AnalyseHandler(this);
        initQueue();
    }

    /**
     * Binds the presenter to a screen. The context comes from the view's activity, so analyseView
     * must not be null. The quit function ID and active path are later copied into the
     * active-result data.
     */
    public void setAnalysePresenter(IntentTitleLeader titleLeader, IAnalyseView analyseView, String mQuitFunction, String mActivePath) {
        this.mContext = analyseView.getActivity();
        this.mIntentTitleLeader = titleLeader;
        this.mAnalyseView = analyseView;
        this.mQuitFunction = mQuitFunction;
        this.mActivePath = mActivePath;
    }

    /**
     * The handler fetches the view through this synchronized getter on each message, so a view
     * swapped in by setAnalyseView is used by later messages.
     */
    public synchronized IAnalyseView getAnalyseView() {
        return mAnalyseView;
    }

    public synchronized void setAnalyseView(IAnalyseView analyseView) {
        this.mAnalyseView = analyseView;
        this.mContext = analyseView.getActivity();
    }

    public IntentTitleLeader getIntentTitleLeader() {
        return mIntentTitleLeader;
    }

    public void setIntentTitleLeader(IntentTitleLeader intentTitleLeader) {
        this.mIntentTitleLeader = intentTitleLeader;
    }

    public boolean isStartAnalyse() {
        return mIsStartAnalyse;
    }

    public void setStartAnalyse(boolean mIsStartAnalyse) {
        this.mIsStartAnalyse = mIsStartAnalyse;
    }

    public String getQuitFunction() {
        return mQuitFunction;
    }

    public void setQuitFunction(String quitFunction) {
        this.mQuitFunction = quitFunction;
    }

    public String getActivePath() {
        return mActivePath;
    }

    public void setActivePath(String activePath) {
        this.mActivePath = activePath;
    }

    public String getActionPath() {
        return mActionPath;
    }

    public void setActionPath(String actionPath) {
        this.mActionPath = actionPath;
    }

    public String getFunctionPathName() {
        return functionPathName;
    }

    public void setFunctionPathName(String functionPathName) {
        this.functionPathName = functionPathName;
    }

    public IScanActionEcuCallback getScanActionEcuCallback() {
        return mScanActionEcuCallback;
    }

    public void setScanActionEcuCallback(IScanActionEcuCallback mScanActionEcuCallback) {
        this.mScanActionEcuCallback = mScanActionEcuCallback;
    }

    /**
     * Clears the manual stop in every case, then starts a worker only if the run flag is not set,
     * so calling it again during a run starts no second thread. USB OTG data is switched off
     * before the thread starts.
     */
    public void startAnalyse() {
        mIsManualStop = false;
        if(mIsStartAnalyse == false) {
            UsbDevice.getInstance().setOtgData(false);
            mIsStartAnalyse = true;
            mAnalyseThread = new Thread(mAnalyseRunable);
            mAnalyseThread.start();
        }
    }

    /**
     * Clears the run flag and queues a unit whose single step, at key 0, has type ST_STOP. The
     * worker checks the queue's next function type before each step, so this unit ends a walk in
     * progress, and the cleared flag keeps the outer loop from taking more units.
     */
    public void stopAnalyse() {

        mIsStartAnalyse = false;
        FunctionUnit unit = new FunctionUnit();
        TreeMap<Integer, FunctionStep> map = new TreeMap<>();
        StopStep stopStep = new StopStep();
        stopStep.setStepType(StepType.ST_STOP); // stop step
        map.put(0, stopStep);
        unit.setMapSteps(map);
        mAnalyseQueue.put(unit);

    }

    /**
     * Reports that the diagnosis was quit (the USB link was closed): the worker ends after the
     * current unit and the view gets the same quit message as for the quit-ECU function.
     */
    public void notiyQuitResult() {
        mIsStartAnalyse = false;
        Message msg = Message.obtain();
        msg.what = UIMessage.UM_NOTIFY_QUIT_RESULT;
        msg.arg1 = UIMessage.NOTIFY_QUIT_RESULT;
        mAnalyseHandler.sendMessage(msg);
    }

    /**
     * Only gates the handler: while set, every message is dropped rather than delivered later, but
     * the worker keeps running steps.
     */
    public void setOnPauseAnalyse() {
        mIsManualStop = true;
    }

    public void setOnResumeAnalyse() {
        mIsManualStop = false;
    }

    /**
     * Worker body. For each unit taken from the queue it walks the steps from the first one, lets
     * each step process, and gets the next through unit.getNextStep. It then reports the unit's
     * outcome, chosen by the unit's string ID.
     */
    private Runnable mAnalyseRunable = new Runnable() {
        @Override
        public void run() {
            // Checked only between units, so a cleared flag ends the thread after the current unit
            // has been reported.
            while (mIsStartAnalyse) {
                // A null unit is skipped and the loop asks again while the flag is set.
                FunctionUnit unit = mAnalyseQueue.get();
                if (unit != null) {
                    FunctionStep step = unit.getFirstStep();
                    unit.setCurrentStep(0);
                    StepInfo stepInfo = (StepInfo)step;
                    // Outcome strings for the report. active_messages stays "true" unless a judge
                    // step stops the walk, which sets "false", or "false_vin" when the VIN read
                    // fails. dlg_messages becomes "true" only after dialog result code 5.
                    String active_messages = "true";
                    String dlg_messages = "false";
                    while (step != null) {
                        // a queued stop unit ends the analysis
                        if (mAnalyseQueue.tryGetNextFunction() == StepType.ST_STOP) {
                            Log.i("BluetoothData", "StepType.ST_STOP");
                            // Breaking leaves only the step walk: the unit's report below still
                            // runs, and the cleared flag then ends the thread.
                            mIsStartAnalyse = false;
                            break;
                        }
                        if(stepInfo.getStepType() == StepType.ST_SHOW) {
                            Log.i("BluetoothData", "StepType.ST_SHOW");
                            // The shared UI return queue carries context into the step. These
                            // setters overwrite whatever an earlier step left there.
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            mUiReturnDataQueue.setFunctionID(mFunctionId);
                            mUiReturnDataQueue.setVehicle_info(mVehicleInfo_VW);
                            mUiReturnDataQueue.setActivePath(mActivePath);
                            mUiReturnDataQueue.setCallFunctionID(unit.getStrId());
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                        } else if(stepInfo.getStepType() == StepType.ST_CALL_PROTOCOL) {
                            Log.i("BluetoothData", "StepType.ST_CALL_PROTOCOL");
                            CallProtocolStep callProtocolStep = (CallProtocolStep)step;
                            List<ParamInfo> paramInfoList = callProtocolStep.getParamInfo();
                            // Parameters of type 23 take their value from the unit's own parameter
                            // of the same name just before the call. Other parameters keep the
                            // value they were loaded with.
                            for(int i=0; i<paramInfoList.size(); i++) {
                                ParamInfo info = paramInfoList.get(i);
                                if(info.getType() == 23) {
                                    info.setValue(unit.GetParamValueByName(info.getStrName()));
                                }
                            }
                            // Kept for the unit's report even after later steps run.
                            mLabel = callProtocolStep.getStepLabel();
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            mUiReturnDataQueue.setPinVIN(mPinVIN_VW);
                            // File data and the system byte vector are passed only when set. Brush
                            // data, drive data and system time are copied even when null,
                            // replacing older values.
                            if(getFileData()!=null){
                                mUiReturnDataQueue.setFileData(getFileData());
                            }
                            if(getSystemByteVector()!=null){
                                callProtocolStep.setSystemByteVector(getSystemByteVector());
                            }
                            mUiReturnDataQueue.setEcuBrushData(getECUBrushData());
                            mUiReturnDataQueue.setECUBrushDriveData(getECUBrushDriveData());
                            mUiReturnDataQueue.setSystemTime(getSystemTime());
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                            // Only after a step labelled system_scanning, and only when a scan
                            // handler is registered, is the scan screen told that a result is
                            // ready.
                            if(mScanCallbackHandler!=null && stepInfo.getStepLabel()!=null && stepInfo.getStepLabel().equals("system_scanning")){
                                mScanCallbackHandler.sendEmptyMessage(RETURN_SCAN_RESULT);
                            }
                        } else if(stepInfo.getStepType() == StepType.ST_DLG) {
                            Log.i("BluetoothData", "StepType.ST_DLG");
                            // The result code picks the jump: 1 takes the yes-jump, 2 the no-jump,
                            // 4 the OK-button step, and 5 the no-jump plus the dialog flag for the
                            // report. Any other code sets no jump.
                            int code = step.process(mAnalyseHandler, mDlgResultDataQueue, mContext);
                            DlgStep dlgStep = (DlgStep)step;
                            if(code == 1) {
                                unit.setNextStep(dlgStep.getYesJump());
                            } else if(code == 2) {
                                unit.setNextStep(dlgStep.getNoJump());
                            } else if(code == 4) {
                                unit.setNextStep(dlgStep.getClickOkBtnGoStep());
                            } else if (code == 5) {
                                unit.setNextStep(dlgStep.getNoJump());
                                dlg_messages = "true";
                            }
                        } else if(stepInfo.getStepType() == StepType.ST_CLOSE) { // 关闭所有对话框
                            // Close steps process first and then wait 600 ms before the next step
                            // is fetched.
                            Log.i("BluetoothData", "StepType.ST_CLOSE");
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                            try {
                                Thread.sleep(600L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if(stepInfo.getStepType() == StepType.ST_JUDGE_TIP_JUMP) {
                            Log.i("BluetoothData", "StepType.ST_JUDGE_TIP_JUMP");
                            mDlgResultDataQueue.setActionPath(getActionPath());
                            // The step gets the action path through the dialog queue first. States
                            // equal to a named constant are handled before the bit tests.
                            // Otherwise the 2 bit jumps to the step's label, the 1 bit alone
                            // continues, and a state with neither bit, such as 0, stops the walk
                            // with "false". A state of 3 jumps, because the 2 bit is tested first.
                            int state = step.process(mAnalyseHandler, mDlgResultDataQueue, mContext);
                            JudgeTipJumpStep judgeTipJumpStep = (JudgeTipJumpStep)step;

                            if(state == JudgeTipJumpStep.ECU_TIME_OUT_EXIT_YES) { // 确定后进入系统，在执行的fun模块内发回即可
                                // Posts a quit of the back-to-active type and leaves the walk with
                                // active_messages still "true".
                                Message msg = Message.obtain();
                                msg.what = UIMessage.UM_NOTIFY_QUIT_RESULT;
                                msg.arg1 = UIMessage.QUIT_TYPE_BACK_TO_ACTIVE;
                                mAnalyseHandler.sendMessage(msg);
                                break;
                            } else if(state == JudgeTipJumpStep.ECU_TIME_OUT_EXIT_NO) {
                                active_messages = "false";
                                break;
                            } else if(state == JudgeTipJumpStep.VW_VIN_Read_FAILED) {
                                active_messages = "false_vin";
                                break;
                            } else if(state == JudgeTipJumpStep.VW_VIN_Read_YES) {
                                // The jump label holds two comma-separated targets: the first for
                                // VW_VIN_Read_YES, the second for VW_VIN_Read_NO. For "A,B", YES
                                // goes to A and NO goes to B.
                                unit.setNextStep(judgeTipJumpStep.getJumpLabel().split(",")[0]);
                            } else if(state == JudgeTipJumpStep.VW_VIN_Read_NO) {
                                unit.setNextStep(judgeTipJumpStep.getJumpLabel().split(",")[1]);
                            } else if((state & 2) == 2) {
                                unit.setNextStep(judgeTipJumpStep.getJumpLabel());
                            } else if((state & 1) == 1) {
                                // go on with the next step
                            } else { // 中途停止
                                active_messages = "false";
                                break;
                            }
                        } else if(stepInfo.getStepType() == StepType.ST_RETURN) {
                            Log.i("BluetoothData", "StepType.ST_RETURN");
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                            // A return step ends the walk after processing, so the steps after it
                            // in the unit do not run.
                            break;
                        } else if(stepInfo.getStepType() == StepType.ST_SHOW_LIST) {
                            Log.i("BluetoothData", "StepType.ST_SHOW_LIST");
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            mUiReturnDataQueue.setFunctionID(mFunctionId);
                            mUiReturnDataQueue.setVehicle_info(mVehicleInfo_VW);
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                        } else if(stepInfo.getStepType() == StepType.ST_UPDATE_UI) {
                            Log.i("BluetoothData", "StepType.ST_UPDATE_UI");
                            // Waits 500 ms before the update step processes, whereas the close
                            // step waits after it.
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                        } else if(stepInfo.getStepType() == StepType.ST_CALL_FUNCTION) {
                            Log.i("BluetoothData", "StepType.ST_CALL_FUNCTION");
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                        } else if (stepInfo.getStepType() == StepType.ST_BEGIN_READ_DS) {
                            Log.i("BluetoothData", "StepType.ST_BEGIN_READ_DS");
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                        } else if (stepInfo.getStepType() == StepType.ST_SET_CTRL_STATE) {
                            Log.i("BluetoothData", "StepType.ST_SET_CTRL_STATE");
                            mUiReturnDataQueue.setTitleLeader(mIntentTitleLeader);
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                        } else if (stepInfo.getStepType() == StepType.ST_END_READ_DS) {
                            Log.i("BluetoothData", "StepType.ST_END_READ_DS");
                            step.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                            // Ending a data stream read also ends the unit's walk.
                            break;
                        } else if (stepInfo.getStepType() == StepType.UPDATE_VIN) {
                            Log.i("BluetoothData", "StepType.UPDATE_VIN");
                            // UPDATE_VIN steps are not processed. A fixed "true" update carrying
                            // the step's type and use label is posted straight to the handler.
                            JudgeTipJumpStep helpStep = (JudgeTipJumpStep) step;
                            UIShowData data = new UIShowData();
                            data.setTitleLeader(mIntentTitleLeader);
                            data.setType(helpStep.getStepType());
                            data.setLabel(helpStep.getUseLabel());
                            Vector<String> vector = new Vector<>();
                            vector.add("true");
                            data.setVectorValue(vector);
                            Message msg = Message.obtain();
                            msg.what = UIMessage.UM_UPDATE_UI_MSG;
                            msg.obj = data;
                            mAnalyseHandler.sendMessage(msg);
                        } else if (stepInfo.getStepType() == StepType.ST_CHANGE_DATA_CHANNEL) {
                            ChangeDataChannelStep channelStep = (ChangeDataChannelStep) step;
                            channelStep.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                            // The channel step names its own successor, and the unit is told to
                            // jump there.
                            unit.setNextStep(channelStep.getNextStep());
                        } else if (stepInfo.getStepType() == StepType.PLAY_VOICE) {
                            PlayVoiceStep playVoiceStep = (PlayVoiceStep) step;
                            playVoiceStep.process(mAnalyseHandler, mUiReturnDataQueue, mContext);
                        }
                        // A null next step ends the walk normally.
                        step = unit.getNextStep();
                        stepInfo = (StepInfo)step;
                        // A pause request is applied to the next step that is a JudgeTipJumpStep;
                        // until one comes, the flag stays set. The flag is then cleared so the
                        // pause is applied to one step only.
                        if(mScanPauseTag && step instanceof JudgeTipJumpStep) {
                            ((JudgeTipJumpStep)step).setScanPauseTag();
                            mScanPauseTag = false;
                        }
                        // An into-system or stop-and-exit button ends the walk after the current
                        // step. The flag is cleared here so it affects one walk only, and the
                        // unit's report still runs.
                        if(mIntoSystemTag) {
                            step = null;
                            mIntoSystemTag = false;
                        }
                    }

                    // Reports the unit by its ID after the walk, whether the walk ended normally
                    // or through a break. The active-ECU report carries [active_messages,
                    // dlg_messages]; for example, a judge step that stopped the walk gives
                    // ["false", "false"].
                    if(unit.getStrId().equals("__Active_ECU_Function__")) {
                        Log.i("BluetoothData", "Function.ACTIVE_ECU_FUNCTION_NAME");
                        UIShowData data = new UIShowData();
                        data.setTitleLeader(mIntentTitleLeader);
                        data.setQuitFunction(mQuitFunction);
                        data.setActivePath(mActivePath);
                        data.setFunctionPathName(getFunctionPathName());
                        data.setLabel(mLabel);
                        List<String> vector = new ArrayList<String>();
                        vector.add(active_messages);
                        vector.add(dlg_messages);
                        data.setVectorValue(vector);
                        Message msg = Message.obtain();
                        msg.what = UIMessage.UM_NOTIFY_ACTIVE_RESULT;
                        msg.obj = data;
                        mAnalyseHandler.sendMessage(msg);
                    } else if(unit.getStrId().equals("__Wait_Function__")) {
                        Log.i("BluetoothData", "Function.WAIT_FUNCTION_NAME");
                        // Sleeps for the unit's wait value and then reports a fixed "false"
                        // outcome. An interrupt is only printed.
                        try {
                            Thread.sleep(unit.getWaitSeconds());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UIShowData data = new UIShowData();
                        data.setTitleLeader(mIntentTitleLeader);
                        List<String> vector = new ArrayList<String>();
                        vector.add("false");
                        data.setVectorValue(vector);
                        data.setFunctionPathName(getFunctionPathName());
                        data.setLabel(mLabel);
                        Message msg = Message.obtain();
                        msg.what = UIMessage.UM_NOTIFY_ACTIVE_RESULT;
                        msg.obj = data;
                        mAnalyseHandler.sendMessage(msg);
                    } else if(unit.getStrId().equals("__QUIT_ECU_FUNCTION_NAME__")) {
                        Log.i("BluetoothData", "Function.QUIT_ECU_FUNCTION_NAME");
                        // Quitting ends the outer loop after this unit, and the view gets
                        // NOTIFY_QUIT_RESULT through the handler.
                        mIsStartAnalyse = false;
                        Message msg = Message.obtain();
                        msg.what = UIMessage.UM_NOTIFY_QUIT_RESULT;
                        msg.arg1 = UIMessage.NOTIFY_QUIT_RESULT;
                        mAnalyseHandler.sendMessage(msg);
                    } else if(unit.getStrId().equals("scan_reset_active")) {
                        Log.i("BluetoothData", "Function.SCAN_RESET_ACTIVE_NAME");
                        // Scan-reset reports use their own message kind, which the handler always
                        // sends to the view and never to the scan callback. Only active_messages
                        // is included.
                        UIShowData data = new UIShowData();
                        data.setType(14);
                        data.setTitleLeader(mIntentTitleLeader);
                        data.setQuitFunction(mQuitFunction);
                        data.setActivePath(mActivePath);
                        data.setFunctionPathName(getFunctionPathName());
                        data.setLabel(mLabel);
                        List<String> vector = new ArrayList<String>();
                        vector.add(active_messages);
                        data.setVectorValue(vector);
                        Message msg = Message.obtain();
                        msg.what = UIMessage.SCAN_RESET_ACTIVE_NAME;
                        msg.obj = data;
                        mAnalyseHandler.sendMessage(msg);
                    }
                }
            }
        }
    };

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getFunctionId() {
        return mFunctionId;
    }

    public String getVehicleInfo_VW() {
        return mVehicleInfo_VW;
    }

    public void setVehicleInfo_VW(String mVehicleInfo_VW) {
        this.mVehicleInfo_VW = mVehicleInfo_VW;
    }

    public void setFunctionId(String functionId) {
        this.mFunctionId = functionId;
    }

    public String getECUBrushData() {
        return mECUBrushData;
    }

    public void setECUBrushData(String ECUBrushData) {
        this.mECUBrushData = ECUBrushData;
    }

    public String getECUBrushDriveData() {
        return mECUBrushDriveData;
    }

    public void setECUBrushDriveData(String ECUBrushDriveData) {
        this.mECUBrushDriveData = ECUBrushDriveData;
    }

    public String getSystemTime() {
        return mSystemTime;
    }

    public void setSystemTime(String systemTime) {
        this.mSystemTime = systemTime;
    }


    /**
     * Called once, from the constructor. clearAnalyseQueue later empties only the analyse queue,
     * not the two result queues.
     */
    private void initQueue() {
        mAnalyseQueue = new AnalyseQueue();
        mAnalyseQueue.initQueue(100);
        mUiReturnDataQueue = new UIReturnDataQueue();
        mUiReturnDataQueue.initQueue(100);
        mDlgResultDataQueue = new UIReturnDataQueue();
        mDlgResultDataQueue.initQueue(100);


    }

    /**
     * Units put here are taken by the worker only while it runs, so units put before startAnalyse
     * wait until then.
     */
    public void putAnalyseQueue(FunctionUnit unit) {
        mAnalyseQueue.put(unit);
    }

    /**
     * Removes units not yet taken, including a queued stop unit. The unit being walked is not
     * affected.
     */
    public void clearAnalyseQueue() {
        mAnalyseQueue.clear();
    }

    public void setPinVIN(String pinVIN) {
        this.mPinVIN_VW = pinVIN;
    }

    public UIReturnDataQueue getDlgResultDataQueue() {
        return mDlgResultDataQueue;
    }

    public void putDlgResultDataQueue(UIReturnData data) {
        mDlgResultDataQueue.put(data);
    }

    public UIReturnDataQueue getUiReturnDataQueue() {
        return mUiReturnDataQueue;
    }

    public void putUiReturnDataQueue(UIReturnData data) {
        mUiReturnDataQueue.put(data);
    }

    public Vector<Byte> getSystemByteVector() {
        return systemByteVector;
    }

    public void setSystemByteVector(Vector<Byte> systemByteVector) {
        this.systemByteVector = systemByteVector;
    }

    /**
     * Handles UM_CALL_FUNCTION on the handler's side. The first vector value is a function ID that
     * is looked up in FunctionList, and the unit found is queued for the same worker. A null ID or
     * an unknown ID is ignored.
     */
    private void callFunction(UIShowData data) {
        String functionName = data.getVectorValue().get(0);
        if(functionName != null) {
            FunctionUnit unit = FunctionList.GetFunctionUnitById(functionName);
            if(unit != null) {
                putAnalyseQueue(unit);
            }
        }
    }

    /**
     * Ignored unless a scan handler is set and analysis is running. Each accepted button is
     * forwarded to the scan handler by its code. PAUSE also marks the next judge step to pause,
     * IN_TO_SYSTEM ends the current walk, and STOP_AND_GO_OUT also clears the run flag so the
     * worker exits after this unit. GO_ON only forwards and does not clear a pause still waiting
     * for a judge step.
     */
    @Override
    public void scanClickEvent(int btnType) {
        if(mScanCallbackHandler == null) return;
        if(mIsStartAnalyse) {
            switch (btnType) {
                case SCAN_GO_ON:
                    mScanCallbackHandler.sendEmptyMessage(SCAN_GO_ON);
                    break;
                case SCAN_PAUSE:
                    mScanPauseTag = true;
                    mScanCallbackHandler.sendEmptyMessage(SCAN_PAUSE);
                    break;
                case SCAN_IN_TO_SYSTEM:
                    mIntoSystemTag = true;
                    mScanCallbackHandler.sendEmptyMessage(SCAN_IN_TO_SYSTEM);
                    break;
                case SCAN_STOP_AND_GO_OUT: // 停止扫描，并且退出扫描页面
                    mIntoSystemTag = true;
                    mIsStartAnalyse = false;
                    mScanCallbackHandler.sendEmptyMessage(SCAN_STOP_AND_GO_OUT);
                    break;
            }
        }
    }

    /**
     * Returns this instance as the listener for the scan buttons.
     */
    public IScanSystemClickListener getScanSystemClickListener() {
        return this;
    }

    /**
     * Runs the view callbacks for messages from the worker and the steps. It keeps the presenter
     * reference it got from getRef at construction.
     */
    private static class AnalyseHandler extends BaseHandler<AnalysePresenter> {

        private final AnalysePresenter mAnalysePresenter;

        AnalyseHandler(AnalysePresenter mAnalysePresenter) {
            super(mAnalysePresenter);
            this.mAnalysePresenter = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            // The payload is read as UIShowData, or null. Quit messages carry null and use arg1
            // instead.
            UIShowData data = (UIShowData)msg.obj;

            // While manually paused, messages are discarded, not held, so results posted during
            // that time never reach the view.
            if(mAnalysePresenter.mIsManualStop) return;
            IAnalyseView analyseView = mAnalysePresenter.getAnalyseView();

            switch(msg.what) {
                // Active results and UI messages go to the scan callback when one is registered,
                // otherwise to the view. Every other kind always goes to the view, so a view must
                // be set before such messages arrive.
                case UIMessage.UM_NOTIFY_ACTIVE_RESULT:
                    if(mAnalysePresenter.mScanActionEcuCallback != null)
                        mAnalysePresenter.mScanActionEcuCallback.notifyActiveResult(data);
                    else
                        analyseView.notifyActiveResult(data);
                    break;
                case UIMessage.UM_CLOSE_DLG_MSG:
                    analyseView.closeDialogMsg(msg);
                    break;
                case UIMessage.UM_NOTIFY_QUIT_RESULT:
                    analyseView.notiyQuitResult(msg.arg1);
                    break;
                case UIMessage.UM_SHOW_UI_MSG:
                    if(mAnalysePresenter.mScanActionEcuCallback != null)
                        mAnalysePresenter.mScanActionEcuCallback.showUIMsg(data);
                    else
                        analyseView.showUIMsg(data);
                    break;
                case UIMessage.UM_SHOW_LIST_MSG:
                    analyseView.showListMsg(data);
                    break;
                case UIMessage.UM_SHOW_DLG_MSG:
                    analyseView.showDialogMsg(data, msg.arg1);
                    break;
                case UIMessage.UM_AUTO_GET_UI_DATA_MSG:
                    analyseView.getUiShowDataText(data);
                    break;
                case UIMessage.UM_UPDATE_UI_MSG:
                    analyseView.updateUIMsg(data);
                    break;
                // Lets a step start another function by queuing it for the same worker.
                case UIMessage.UM_CALL_FUNCTION:
                    mAnalysePresenter.callFunction(data);
                    break;
                case UIMessage.UM_SET_CONTROL_STATE:
                    analyseView.updateControlState(data);
                    break;
                case UIMessage.UM_BEGIN_READ_DS:
                    analyseView.callBeginReadDs(data);
                    break;
                case UIMessage.UM_END_READ_DS:
                    analyseView.callEndReadDs(data);
                    break;
                case UIMessage.SCAN_RESET_ACTIVE_NAME:
                    analyseView.notifyActiveResult(data);
                    break;
                default:
                    break;
            }
        }

    }
}
