/*
 * Runs the ClearAllDtc function folder under an ECU path through a ScanActionEcuPresenter. It
 * reduces the outcome to success or failure on an IClearAllDtcPresenterCallback. The presenter is
 * both the ECU execution callback and the analyse view handed to the ScanActionEcuPresenter, but
 * only the execution outcomes and getActivity do anything.
 */
package com.jallalor.mds.sdk.presenter;

import android.app.Activity;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.scan.presenter.ScanActionEcuPresenter;

import java.io.File;
import java.util.Vector;

public class ClearAllDtcPresenter implements IExecuteEcuCallback, IAnalyseView {
    private IClearAllDtcPresenterCallback mCallback;
    private final ScanActionEcuPresenter mScanActionEcuPresenter;
    private final Activity mActivity;

    public ClearAllDtcPresenter(Activity activity, DiagnoseLogManager manager,
                                IClearAllDtcPresenterCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mScanActionEcuPresenter = new ScanActionEcuPresenter(activity, this, manager);
    }


        public void clearAllDtc(String ecuPath, Vector<Byte> systemByteVector) {
        // The function folder sits directly under the ECU path, so ecuPath /x/ecu gives
        // /x/ecu/ClearAllDtc/ with a trailing separator.
        String clearPath = ecuPath + File.separator + "ClearAllDtc" + File.separator;

        mScanActionEcuPresenter.setSystemByteVector(systemByteVector);
        mScanActionEcuPresenter.activateEcu(clearPath, this);
    }

    @Override
    public void executeEcuSuccess(int msgType, Object result) {
        // The result object is cast to UIShowData, so a successful execution must deliver that
        // type or a ClassCastException follows.
        mCallback.clearAllDtcSuccess((UIShowData) result);
    }

    @Override
    public void executeEcuFailure(int msgType) {
        // Failure, error and a Bluetooth disconnect all end in the same clearAllDtcFailure call;
        // the message type and error text are dropped.
        mCallback.clearAllDtcFailure();
    }

    @Override
    public void executeEcuError(int msgType, String errorMsg) {
        mCallback.clearAllDtcFailure();
    }

    /**
     * Progress is not forwarded, so callers see only the final outcome.
     */
    @Override
    public void executeEcuProgress(int msgType, String progress, int total, int progressFlag) {

    }

    @Override
    public void executeBluetoothDisConnected() {
        mCallback.clearAllDtcFailure();
    }

    /**
     * From here on, every view method is empty except two: getSharedFileUtils returns null, and
     * getActivity returns the Activity given to the constructor.
     */
    @Override
    public void showUIMsg(UIShowData uiShowData) {

    }

    @Override
    public void loginAgain() {

    }

    @Override
    public void scanResult(UIShowData uiShowData, Object o) {

    }

    @Override
    public void chooseCarBrand() {

    }

    @Override
    public SharedFileUtils getSharedFileUtils() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void closeDialogMsg(Message message) {

    }

    @Override
    public void showDialogMsg(UIShowData dialogData, int uiActType) {

    }

    @Override
    public void getUiShowDataText(UIShowData uiShowData) {

    }

    @Override
    public void updateUIMsg(UIShowData uiShowData) {

    }

    @Override
    public void notifyActiveResult(UIShowData result) {

    }

    @Override
    public void showListMsg(UIShowData dShowItem) {

    }

    @Override
    public void showDataStreamData(UIShowData uiShowData) {

    }

    @Override
    public void showMeasuredupdate(UIShowData uiShowData) {

    }

    @Override
    public void callFunction(UIShowData datastream) {

    }

    @Override
    public void updateControlState(UIShowData uiShowData) {

    }

    @Override
    public void callBeginReadDs(UIShowData datastream) {

    }

    @Override
    public void callEndReadDs(UIShowData datastream) {

    }

    @Override
    public void notiyQuitResult(int functionType) {

    }
}
