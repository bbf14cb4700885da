/*
 * Reads all fault codes through a ReadFunctionInfoPresenter and reports the gathered ActivateInfo
 * entries to an IExitAndReadDtcCallback. readDtc resets state and posts 4117 to readDtcHandle. The
 * handler records each message code as the current task and starts either a first read (4117) or a
 * repeat read (4118). ECU results arrive through executeEcuSuccess and executeEcuError, while
 * notifyActiveResult and dialogClickGoOn decide whether to read again or stop.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统超时退出并读取故障码
 */
public class ExitAndReadDtcPresenter extends BaseActivatePresenter implements IExitAndReadDtcPresenter {

    /**
     * Created anew by each readDtc call; the handler calls into it, so readDtc must run before any
     * read message is handled.
     */
    private ReadFunctionInfoPresenter mReadFunctionInfoPresenter;
    private IExitAndReadDtcCallback mCallback;
    /**
     * Built as an ArrayList in readDtc, which is what lets the casts passed to ReadDtcFinish hold.
     */
    private List<ActivateInfo> mActivateInfoList;
    /**
     * Last message code the handler processed, excluding progress messages; dialogClickGoOn uses
     * it to decide whether a click repeats the read.
     */
    private int mCurrentTask;
    private String mBuildConfigFlavor;
    private readDtcHandle mReadDtcHandle = new readDtcHandle(this);

    public ExitAndReadDtcPresenter(Activity activity,String buildConfigFlavor, IExitAndReadDtcCallback callback) {
        super(activity);
        mCallback = callback;
        mBuildConfigFlavor=buildConfigFlavor;
    }

    /**
     * Only a click during task 4117 or 4118 repeats the read by posting 4118; clicks during any
     * other task are ignored.
     */
    @Override
    protected void dialogClickGoOn(UIShowData uiShowData, int index) {
        switch (mCurrentTask) {
            case 4117:
            case 4118:
                mReadDtcHandle.sendEmptyMessage(4118);
                break;
        }
    }

    @Override
    public void readDtc() {
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(this,mBuildConfigFlavor, null);
        mActivateInfoList = new ArrayList<>();
        mReadDtcHandle.sendEmptyMessage(4117);
    }

    void setCurrentTask(int task) {
        mCurrentTask = task;
    }

    int getCurrentTask() {
        return mCurrentTask;
    }

    @Override
    public void executeEcuSuccess(int ecuFunEnum, Object object) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        handleExecuteEcuSuccessResult(ecuFunEnum, object);
    }

    /**
     * Each 4117 success appends one ActivateInfo and reports the whole list so far, so a later
     * success reports the same, longer list again; other codes are ignored.
     */
    private void handleExecuteEcuSuccessResult(int ecuFunEnum, Object object) {
        switch (ecuFunEnum) {
            case 4117:
                ActivateInfo info = (ActivateInfo) object;
                mActivateInfoList.add(info);
                mCallback.ReadDtcFinish((ArrayList<ActivateInfo>) mActivateInfoList);
                break;
        }
    }

    /**
     * An error reports failure only; entries gathered so far are not passed on.
     */
    @Override
    public void executeEcuError(int errorCode, String errorMessage) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        mCallback.ReadDtcFailed();
    }

    /**
     * Only type-14 results matter. A first value of "true" asks for another read via 4118, while
     * any other value, or an empty or null list, ends the run with the entries gathered so far.
     */
    @Override
    public void notifyActiveResult(UIShowData uiShowData) {
        if (uiShowData.getType() == 14) {
            List<String> strings = uiShowData.getVectorValue();
            if (strings != null && strings.size() > 0) {
                String value = strings.get(0);
                if (value.equals("true")) {
                    mReadDtcHandle.sendEmptyMessage(4118);
                } else {
                    Log.e("TAG", "系统超时重新激活失败");
                    mCallback.ReadDtcFinish((ArrayList<ActivateInfo>) mActivateInfoList);
                }
            } else {
                Log.e("TAG", "系统超时重新激活失败");
                mCallback.ReadDtcFinish((ArrayList<ActivateInfo>) mActivateInfoList);
            }
        }
    }

    @Override
    public void scanResult(UIShowData uiShowData, Object object) {

    }

    @Override
    protected void dialogBluetoothDisConnectCallBack() {

    }

    @Override
    public void chooseCarBrand() {

    }

    private static class readDtcHandle extends BaseHandler<ExitAndReadDtcPresenter> {

        ExitAndReadDtcPresenter mReadDtcPresenter;

        public readDtcHandle(ExitAndReadDtcPresenter presenter) {
            super(presenter);
            mReadDtcPresenter = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Progress messages leave the recorded task alone, so dialogClickGoOn still sees the
            // read that is under way.
            if (what != SHOW_CURRENT_PROGRESS) {
                mReadDtcPresenter.setCurrentTask(what);
            }
            switch (what) {
                case 4117:
                    // The first read gets the task code just recorded and this presenter.
                    mReadDtcPresenter.mReadFunctionInfoPresenter.readAllDtcInfo(mReadDtcPresenter.getCurrentTask(), mReadDtcPresenter);
                    break;
                case 4118:
                    mReadDtcPresenter.mReadFunctionInfoPresenter.readAllDtcInfoAgain();
                    break;
            }
        }
    }
}
