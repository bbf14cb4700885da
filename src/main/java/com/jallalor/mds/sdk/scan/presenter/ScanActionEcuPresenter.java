/*
 * Activates a vehicle ECU. It builds the brand and action paths, records the diagnosis-log
 * parameters and checks that a USB or Bluetooth link is up. It then asks LoadVciConfigPresenter to
 * load the VCI config entry for the current activation method. When the load succeeds, it primes
 * the inherited analyse presenter with the function unit and starts analysis; the analyse
 * presenter reports back through notifyActiveResult. A first result value of "true" counts as
 * success. Any other result moves on to the next entry in VCICfg.xml until the list runs out, and
 * each outcome goes to the IExecuteEcuCallback stored by the latest activateEcu call.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.LoadVciConfigPresenter;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.active.views.ILoadVciConfigView;
import com.jallalor.mds.sdk.active.views.IScanActionEcuCallback;
import com.jallalor.mds.sdk.base.BaseFunctionPresenter;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.otguart.UsbDevice;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.protocol.ReloadPathBean;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.SystemActivationDecrypt;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.parser.VCICfgXmlParse;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * It receives config-load results as an ILoadVciConfigView and activation outcomes as an
 * IScanActionEcuCallback, so both halves of the flow come back into this one object.
 */
public class ScanActionEcuPresenter extends BaseFunctionPresenter implements ILoadVciConfigView, IScanActionEcuCallback {

    private IAnalyseView mAnalyseView;
    private Activity mActivity;
    private LoadVciConfigPresenter mLoadVciConfigPresenter;
    private IExecuteEcuCallback mActivateCallback;
    private String mActivatePath;
    private String mActiveName = null;
    private String mBrandPath;
    /**
     * This task number is attached to every callback, so the caller can tell which task finished.
     * Only the four-argument activateEcu sets it; the other overloads reuse the last value.
     */
    private int mCurrentTask = 0;
    /**
     * This is the index into the config's function unit list for the method being tried. It is
     * reset to 0 at the start of each activation and after all methods fail.
     */
    private int mCurrentActiveMethod;
    private Vector<Byte> systemByteVector;
    private String mActionPath;
    /**
     * This function id is saved on each config load and queued for analysis by onQuitFunction.
     */
    private String mQuitFunction;
    private DiagnoseLogManager mDiagnoseLogManager;

    public ScanActionEcuPresenter(Activity activity, IAnalyseView iAnalyseView, DiagnoseLogManager diagnoseLogManager) {
        mDiagnoseLogManager = diagnoseLogManager;
        mActivity = activity;
        mAnalyseView = iAnalyseView;
        mLoadVciConfigPresenter = new LoadVciConfigPresenter(this);
    }

    public void setAnalyseView(IAnalyseView analyseView) {
        mAnalyseView = analyseView;
    }

    /**
     * 加载激活所需的依赖文件，并执行激活
     *
     * @param currentTask             当前任务编号
     * @param appPath                 程序路径
     * @param activateFunctionPath    激活功能对象
     * @param executeEcuNextOperation 功能执行完成调用的接口
     */
    public void activateEcu(int currentTask, String appPath, ActivateFunctionPath activateFunctionPath, final IExecuteEcuCallback executeEcuNextOperation) {
        // The task number is recorded before delegating, so the callbacks made during this
        // activation carry it.
        mCurrentTask = currentTask;
        activateEcu(appPath, activateFunctionPath, executeEcuNextOperation);
    }

    /**
     * 加载激活所需的依赖文件，并执行激活
     *
     * @param appPath                 程序路径
     * @param activateFunctionPath    激活功能对象
     * @param executeEcuNextOperation 功能执行完成调用的接口
     */
    public void activateEcu(String appPath, ActivateFunctionPath activateFunctionPath, final IExecuteEcuCallback executeEcuNextOperation) {
        // initActivatePath reads activateFunctionPath directly, so a null activateFunctionPath
        // never reaches the null check below.
        String actionPath = initActivatePath(appPath, activateFunctionPath);
        Log.e("TAG", "正在激活：" + actionPath);
        if (activateFunctionPath != null) {
            // mActionPath keeps the relative action path. handleVciConfigLoad later hands it to
            // the analyse presenter.
            mActionPath = activateFunctionPath.getActionPath();

            setSaveLogParam(actionPath, activateFunctionPath.getCountry(), activateFunctionPath.getBrand(), activateFunctionPath.getCaption());
        }
        activateEcu(actionPath, executeEcuNextOperation);
    }

    public void activateEcu(String actionPath, IExecuteEcuCallback executeEcuNextOperation) {
        // The callback is stored before any branch is taken, because errors, disconnection and
        // later results are all reported through this field.
        mActivateCallback = executeEcuNextOperation;

        if (actionPath == null) {
            mActivateCallback.executeEcuError(mCurrentTask, "加载资源错误");
        } else {
            mActivatePath = actionPath;
            // The USB link is used only when it is open and not in peripheral mode; otherwise a
            // connected Bluetooth link is required. Both branches load the same config entry, and
            // if neither link is usable the caller is told Bluetooth is disconnected.
            if (UsbDevice.getInstance().isUsbOpened() && !UsbDevice.getInstance().isPeripheral()) {
                mLoadVciConfigPresenter.startLoad(mBrandPath, mActivatePath, mCurrentActiveMethod);
            } else if (mBluetoothConnect.isConnected()) {
                mLoadVciConfigPresenter.startLoad(mBrandPath, mActivatePath, mCurrentActiveMethod);
            } else {
                mActivateCallback.executeBluetoothDisConnected();
            }
        }
    }

    private void setSaveLogParam(String actionPath, String country, String brand, String caption) {
        mDiagnoseLogManager.setIDiagLogOperaPath(actionPath);
        // The connection serial number is used both as the vehicle id and as the VCI serial.
        mDiagnoseLogManager.setIVehicleId(BluetoothConnect.getInstance().getConnectSN());
        mDiagnoseLogManager.setIVCISn(BluetoothConnect.getInstance().getConnectSN());
        mDiagnoseLogManager.setICountry(country);
        mDiagnoseLogManager.setVehicle(caption);
        mDiagnoseLogManager.setIBrand(brand);
        mDiagnoseLogManager.setDiagLogInfoFinish();
        LogSaveUtils.getInstance().saveDiagOperaLogInDiag("", actionPath);
        LogSaveUtils.getInstance().saveDiagOperaLog("", actionPath);
    }


    /**
     * This method builds appPath + country + separator + brand + separator as the brand path. For
     * example, "/app/", "CN", "X" and action "ABS" give "/app/CN/X/" and return "/app/CN/X/ABS".
     */
    private String initActivatePath(String appPath, ActivateFunctionPath activateFunctionPath) {
        // The method index is reset so a new activation always starts with the first config entry.
        mCurrentActiveMethod = 0;
        mBrandPath = appPath + activateFunctionPath.getCountry() + File.separator +
                activateFunctionPath.getBrand() + File.separator;
        //主要是为了初始化该值
        DebugState.getInstance().getDebugState(mBrandPath);
        // This encryption state is initialised from the brand path before any config is loaded.
        SystemActivationDecrypt.getInstance().initEncryptState(mBrandPath);
        return mBrandPath + activateFunctionPath.getActionPath();
    }


    public void onQuitFunction() {
        Log.e("TAG", "退出 " + mActivatePath + " 系统的激活");
        // The quit function is queued only when a config load has supplied an id and that id
        // resolves to a function unit.
        if (!TextUtils.isEmpty(mQuitFunction)) {
            FunctionUnit functionUnit = FunctionList.GetFunctionUnitById(mQuitFunction);
            if (functionUnit != null)
                mAnalysePresenter.putAnalyseQueue(functionUnit);
        }

        ProtocolSo.getInstance().deleteSoFile();
    }

    /**
     * The config, the unit to run and the quit function arrive from loadVciConfigSuccess. The
     * third value passed there is stored here as mQuitFunction.
     */
    private void handleVciConfigLoad(VCICfg vciCfg, FunctionUnit unit, String quitFunction, String activatePath) {
        mQuitFunction = quitFunction;
        // The unit for the current method index supplies the ECU activation file path. This
        // assumes the index is within the unit list, which handleActiveResult keeps below the list
        // size.
        FunctionUnit unitAction = vciCfg.getFunctionUintList().get(mCurrentActiveMethod);
        String functionPathName = unitAction.getEcuActivate().getFilePath();
        // The byte vector is passed on only when one has been set, so a null value never replaces
        // what the analyse presenter holds.
        if (getSystemByteVector() != null)
            mAnalysePresenter.setSystemByteVector(getSystemByteVector());
        // The queue is cleared first, so only this activation's unit is queued when analysis
        // starts.
        mAnalysePresenter.clearAnalyseQueue();
        mAnalysePresenter.setActionPath(mActionPath);
        mAnalysePresenter.setStartAnalyse(false);
        mAnalysePresenter.setQuitFunction(quitFunction);
        mAnalysePresenter.setActivePath(activatePath);
        mAnalysePresenter.setAnalyseView(mAnalyseView);
        // This object is registered so the result comes back to notifyActiveResult. It is
        // unregistered there, on a load failure and when every method has failed.
        mAnalysePresenter.setScanActionEcuCallback(this);
        mAnalysePresenter.putAnalyseQueue(unit);
        mAnalysePresenter.setFunctionPathName(functionPathName);
        Log.e("TAG", "startAnalyse()");
        mAnalysePresenter.startAnalyse();
    }

    private void handleActiveResult(UIShowData uiShowData) {
        List<String> vectorStr = uiShowData.getVectorValue();
        // A null or empty result vector is treated as a failure: the quit function runs and the
        // failure is reported.
        if (vectorStr != null && vectorStr.size() > 0) {
            if (vectorStr.get(0).equals("true")) {
                // In peripheral mode a Bluetooth connection is required. Otherwise either
                // Bluetooth or an open USB link is enough, and losing both turns the success into
                // a failure.
                if (UsbDevice.getInstance().isPeripheral()) {
                    if (!BluetoothConnect.getInstance().isConnected()) {
                        onQuitFunction();
                        mActivateCallback.executeEcuFailure(mCurrentTask);
                        return;
                    }
                } else {
                    if (!BluetoothConnect.getInstance().isConnected()) {
                        if (!UsbDevice.getInstance().isUsbOpened()) {
                            onQuitFunction();
                            mActivateCallback.executeEcuFailure(mCurrentTask);
                            return;
                        }
                    }
                }
                reloadActivePath(uiShowData);
                mActivateCallback.executeEcuSuccess(mCurrentTask, uiShowData);
            } else {
                //激活失败，尝试下一种激活方式
                ++mCurrentActiveMethod;
                // The config is parsed again to count its methods. For example, with three
                // entries, failing method 2 raises the index to 3, which equals the size, so the
                // index resets to 0 and the failure is reported. Failing method 0 moves to 1 and
                // reloads.
                String configFile = mActivatePath + "/VCICfg.xml";
                int listSize = new VCICfgXmlParse().parse(configFile).getFunctionUintList().size();
                if (mCurrentActiveMethod >= listSize) {
                    mCurrentActiveMethod = 0;
                    // Unregistering here stops any further analysis results from reaching this
                    // presenter after the final failure.
                    mAnalysePresenter.setScanActionEcuCallback(null);
                    mActivateCallback.executeEcuFailure(mCurrentTask);
                } else {
                    mLoadVciConfigPresenter.startLoad(mBrandPath, mActivatePath, mCurrentActiveMethod);
                }
            }
        } else {
            onQuitFunction();
            mActivateCallback.executeEcuFailure(mCurrentTask);
        }
    }

    /**
     * 激活如果返回了活动的路径 就更新路径
     *
     * @param uiShowData
     */
    private void reloadActivePath(UIShowData uiShowData) {
        // This takes the "reload_path" JSON from the protocol layer. When it names a path, that
        // path is appended to mActivatePath; for example "/app/CN/X/ABS" with "sub" becomes
        // "/app/CN/X/ABS/sub".
        String reloadJsonString = Function.analyseReloadPathFromProtocol("reload_path");
        if (reloadJsonString != null) {
            Gson gson = new Gson();
            ReloadPathBean reloadPathBean = gson.fromJson(reloadJsonString, ReloadPathBean.class);
            if (reloadPathBean.getReloadPath() != null) {
                //把激活文件夹设置为系统路径
                String activePathObb = mActivatePath + File.separator + reloadPathBean.getReloadPath();
                // The global system path and the result's active path both point at the reloaded
                // folder before success is reported.
                Config.System_PATH = activePathObb;
                uiShowData.setActivePath(activePathObb);
            }
        }
    }

    @Override
    public void checkConnectAndLogin() {
    }

    @Override
    public void startLoadVciConfig() {

    }

    @Override
    public void showLoadingVciConfig() {
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public SharedFileUtils getSharedFileUtils() {
        return null;
    }

    @Override
    public void loginAgain() {
        // An expired platform account reported during the config load ends this activation with an
        // error.
        mActivateCallback.executeEcuError(mCurrentTask, "平台帐号失效");
    }

    @Override
    public void loadVciConfigSuccess(VCICfg vciCfg, FunctionUnit unit, String functionPathName, String activePath) {
        handleVciConfigLoad(vciCfg, unit, functionPathName, activePath);
    }

    @Override
    public void loadVciConfigFailed() {
        mAnalysePresenter.setScanActionEcuCallback(null);
        mActivateCallback.executeEcuError(mCurrentTask, "加载资源失败");
    }

    @Override
    public void showUIMsg(UIShowData data) {

    }

    @Override
    public void notifyActiveResult(UIShowData data) {
        // The callback is cleared before the result is handled. A retry through startLoad
        // registers it again in handleVciConfigLoad.
        mAnalysePresenter.setScanActionEcuCallback(null);
        handleActiveResult(data);
    }

    public Vector<Byte> getSystemByteVector() {
        return systemByteVector;
    }

    public void setSystemByteVector(Vector<Byte> systemByteVector) {
        this.systemByteVector = systemByteVector;
    }

    /**
     * In this overload the caller passes paths directly: appPath itself is the brand path, and
     * appPath + actionPath is the activation path. For example, "/app/" and "ABS" give "/app/ABS".
     * The local mActivatePath hides the field, which is set later by the two-argument overload.
     * mActionPath is left unchanged here.
     */
    public void activateEcu(String appPath, String actionPath, String country, String caption, IExecuteEcuCallback executeEcuNextOperation) {
        String mActivatePath = appPath + actionPath;
        mBrandPath = appPath;
        mCurrentActiveMethod = 0;

        //主要是为了初始化该值
        DebugState.getInstance().getDebugState(mBrandPath);
        SystemActivationDecrypt.getInstance().initEncryptState(mBrandPath);

        Log.e("TAG", "正在激活：" + mActivatePath);
        if (actionPath != null) {
            // Log parameters are set with an empty brand, because this overload has no brand
            // value.
            setSaveLogParam(mActivatePath, country, "", caption);
        }
        activateEcu(mActivatePath, executeEcuNextOperation);
    }
}
