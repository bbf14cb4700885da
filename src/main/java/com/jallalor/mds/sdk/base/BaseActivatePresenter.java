/*
 * Abstract base for presenters that drive vehicle activation and diagnosis. It receives the
 * analysis and ECU callbacks; most are empty for subclasses to override. The only one with a body
 * is showDialogMsg, which picks an automatic answer by dialog type. That answer goes to
 * dialogClickGoOn, which puts it on the AnalysePresenter dialog result queue. Depending on the
 * dialog, it then re-queues the "scan_reset_active" function, tears everything down when Bluetooth
 * is lost, or passes the dialog to the subclass hook. clearData deletes the protocol library file
 * and empties the shared FunctionList maps.
 */
package com.jallalor.mds.sdk.base;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.List;
import java.util.Vector;

public abstract class BaseActivatePresenter extends BaseFunctionPresenter implements IAnalyseView,IExecuteEcuCallback {
    /**
     * Each value from 0x1000 to 0x1017 is used exactly once, so declaration order differs from
     * numeric order; CLEAR_ALL_DTC alone is public.
     */
    protected static final int QUERY_OBD_VIN=0x1000;
    protected static final int ACTIVATE_OBD=0x1001;
    protected static final int READ_OBD_ECU_INFO=0x1003;
    protected static final int READ_OBD_VIN=0x1004;
    protected static final int ACTIVATE_OBD_AGAIN=0x1002;
    protected static final int ACTIVATE_FUNCTION_PATH=0x1006;
    protected static final int QUERY_FUNCTION_VIN=0x1005;
    protected static final int READ_FUNCTION_INFO=0x1008;
    protected static final int ACTIVATE_FUNCTION_PATH_AGAIN=0x1007;
    protected static final int CHOOSE_CAR_BRAND=0x100A;
    protected static final int READ_FUNCTION_INFO_AGAIN=0x1009;
    protected static final int SHOW_CURRENT_PROGRESS=0x100B;
    protected static final int ACTIVATE_ATTACHMENT=0x100C;
    protected static final int READ_ATTACHMENT_ECU_INFO=0x100E;
    protected static final int ACTIVATE_ATTACHMENT_AGAIN=0x100D;
    protected static final int READ_ATTACHMENT_INFO=0x100F;
    protected static final int FILTER_ACTIVATE_PATH=0x1010;
    protected static final int ACTIVATE_TO_CLEAR_ALL_DTC=0x1011;
    public static final int CLEAR_ALL_DTC=0x1012;
    protected static final int CLEAR_ALL_DTC_AGAIN=0x1013;
    protected static final int ACTIVATE_TO_CLEAR_ONE_DTC=0x1014;
    protected static final int CLEAR_ONE_DTC=0x1015;
    protected static final int CLEAR_ONE_DTC_AGAIN=0x1016;
    protected static final int READ_OBD_DS_SPEED=0x1017;
    protected Activity mActivity;
    /**
     * Starts true; while false, any dialog answer ends in stopping Bluetooth transfer and clearing
     * data.
     */
    protected boolean mBluetoothConnected=true;
    protected static final String OBD_PRIVATE_VIN_CODE="111111111111111111";
    protected static final String OBD_VIN_CODE="00000000000000000";

    public BaseActivatePresenter(Activity activity){
        super();
        mActivity=activity;
    }

    protected void clearData() {
        // The library file is deleted before the function maps are cleared.
        ProtocolSo.getInstance().deleteSoFile();
        clearFunctionList();
    }


    private void clearFunctionList() {
        // These are shared static maps, so clearing them empties the data for every FunctionList
        // user, not just this presenter.
        FunctionList.getMapMenu().clear();
        FunctionList.getMapDataStreamGroup().clear();
        FunctionList.getMapDTC().clear();
        FunctionList.getMapECUInformation().clear();
        FunctionList.getMapFunction().clear();
        FunctionList.getMapStrTable().clear();
        FunctionList.getScanDataStreamLibs().clear();
    }

    public void dialogClickGoOn(final UIShowData data, String value, int index) {
        Log.e("TAG", "有弹窗 ，类型："+data.getType());
        // The queued answer holds the dialog's type and label and a vector whose first element is
        // the chosen value.
        UIReturnData returndata = new UIReturnData();
        returndata.setType(data.getType());
        returndata.setLabel(data.getLabel());
        Vector<String> v = new Vector<String>();
        v.add(value);
        returndata.setVectorValue(v);
        mAnalysePresenter.getDlgResultDataQueue().put(returndata);
        //超时的时候需要重新发送激活命令
        FunctionUnit funit = FunctionList.GetFunctionUnitById("scan_reset_active");
        // For a type 4 dialog while connected, and only if a "scan_reset_active" function exists,
        // that function is queued again.
        if (funit != null && mBluetoothConnected && data.getType() == 4) {
            Log.e("TAG", "超时从新发激活命令");
            if (value.equals("YES")) {
                v.add("NO");
            }
            mAnalysePresenter.putAnalyseQueue(funit);
        } else {
            // Reads the first element of the dialog's value list, so this path needs that list to
            // be non-null and non-empty.
            if (funit != null && data.getVectorValue().get(0).equals("ID_STR_RECV_SUCCESS")) {
                return;
            }
            if (!mBluetoothConnected) {
                // Order matters: transfer is stopped and data cleared before the subclass is told
                // about the disconnect.
                BluetoothConnect.getInstance().stopDataTransfer();
                clearData();
                dialogBluetoothDisConnectCallBack();
            } else if (funit != null && data.getScanDialogType().equals("time_out")) {
                mAnalysePresenter.putAnalyseQueue(funit);
            } else {
                // A "msg_tip" dialog ends after its answer is queued; any other type reaches the
                // subclass hook.
                if (data.getScanDialogType().equals("msg_tip")) {
                    return;
                } else {
                    dialogClickGoOn(data, index);
                }
            }
        }
    }

    /**
     * Chooses the automatic answer by dialog type. Type 0 only checks its list and answers
     * nothing. Type 1 needs at least 4 values and answers YES, and type 2 needs a non-null list
     * and answers OK. Type 3 needs at least 9 values and answers CANCEL, so a type 3 dialog with 8
     * values gets no answer. Types 4 and 5 answer YES with no list check, and any other type is
     * ignored.
     */
    private void handleShowUiDialog(UIShowData currentShowData, int index) {
        int functionType = currentShowData.getType();
        List<String> listValue = currentShowData.getVectorValue();
        switch (functionType) {
            case 0:
                if (listValue == null) {
                    return;
                }
                if (listValue.size() < 4) {
                    return;
                }
                break;

            case 1:
                //点击是
                if (listValue == null) {
                    return;
                }
                if (listValue.size() < 4) {
                    return;
                }
                dialogClickGoOn(currentShowData, "YES", index);
                break;

            case 2:
                if (listValue == null) {
                    return;
                }
                dialogClickGoOn(currentShowData, "OK", index);
                break;

            case 3:
                if (listValue == null) {
                    return;
                }
                if (listValue.size() < 9) {
                    return;
                }
                dialogClickGoOn(currentShowData, "CANCEL", index);
                break;

            case 4:
            case 5:
                dialogClickGoOn(currentShowData, "YES", index);
                break;
        }
    }

    @Override
    public Activity getActivity(){
        return mActivity;
    }

    @Override
    public void loginAgain(){}

    @Override
    public SharedFileUtils getSharedFileUtils(){
        return null;
    }

    /**
     * This and the other empty callbacks are no-ops; a subclass overrides the ones it needs.
     */
    @Override
    public void executeEcuProgress(int task, String info, int percent, int count){}

    @Override
    public void executeEcuSuccess(int task, Object result){}

    @Override
    public void executeEcuFailure(int task){}

    @Override
    public void executeEcuError(int task, String errorInfo){}

    @Override
    public void executeBluetoothDisConnected(){}

    @Override
    public void getUiShowDataText(UIShowData currentShowData){}

    @Override
    public void notifyActiveResult(UIShowData currentShowData){}

    @Override
    public void showUIMsg(UIShowData currentShowData){}

    @Override
    public void showListMsg(UIShowData CurrentShowData){}


    @Override
    public void showDialogMsg(UIShowData currentShowData,int index){
        handleShowUiDialog(currentShowData,index);
    }

    @Override
    public void updateUIMsg(UIShowData currentShowData){}

    @Override
    public void closeDialogMsg(Message msg){}

    @Override
    public void notiyQuitResult(int flag){}

    @Override
    public void callFunction(UIShowData showData){}

    /**
     * Subclass hook for dialogs that none of the cases in dialogClickGoOn(UIShowData, String, int)
     * settled.
     */
    protected abstract void dialogClickGoOn(UIShowData showData, int index);

    /**
     * Called after data transfer has stopped and clearData has run.
     */
    protected abstract void dialogBluetoothDisConnectCallBack();


    @Override
    public void callBeginReadDs(UIShowData uiShowData){}

    @Override
    public void showDataStreamData(UIShowData uiShowData){}

    @Override
    public void callEndReadDs(UIShowData uiShowData){}

    @Override
    public void updateControlState(UIShowData uiShowData){}

    @Override
    public void showMeasuredupdate(UIShowData uiShowData){}
}
