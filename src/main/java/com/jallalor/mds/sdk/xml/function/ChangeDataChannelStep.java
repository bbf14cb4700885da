/*
 * Picks the data link for later steps from the configured channel type and records which label
 * should run next. OTG tries to connect the USB UART device and succeeds only if the device opens.
 * TPMS succeeds only if the TPMS serial port exists. Any other value switches back to the default
 * link by clearing the OTG and TPMS flags, and it always succeeds. Callers read the outcome
 * through getNextStep after process, because process itself always returns 0.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.otguart.UsbDevice;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;
import com.jallalor.mds.sdk.tpms.TPMSDevice;

public class ChangeDataChannelStep extends StepInfo implements FunctionStep {
    private String channelType = "BLUETOOTH";//默认支持蓝牙
    private String changeSuccessLabel = "";
    private String changeFailedLabel = "";
    /**
     * Null until process runs. Each call to process then sets it to either the success label or
     * the failed label.
     */
    public String nextStep;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChangeSuccessLabel() {
        return changeSuccessLabel;
    }

    public void setChangeSuccessLabel(String changeSuccessLabel) {
        this.changeSuccessLabel = changeSuccessLabel;
    }

    public String getChangeFailedLabel() {
        return changeFailedLabel;
    }

    public void setChangeFailedLabel(String changeFailedLabel) {
        this.changeFailedLabel = changeFailedLabel;
    }

    public String getNextStep() {
        return nextStep;
    }

    @Override
    public int process(Handler handler, final UIReturnDataQueue uiReturnDataQueue, Context context) {
        // Type comparisons ignore case, so "otg" or "Tpms" also select these branches.
        if("OTG".equalsIgnoreCase(getChannelType())){
            LogSaveUtils.getInstance().saveDiagLog("otg_data ==>>");
            UsbDevice.getInstance().checkAndConnectUsbUartDevice();
            if (UsbDevice.getInstance().isUsbOpened()) {
                UsbDevice.getInstance().setOtgData(true);//数据链路为otg
                nextStep = getChangeSuccessLabel();
            } else {
                nextStep = getChangeFailedLabel();
            }
        }else if("TPMS".equalsIgnoreCase(getChannelType())){
            LogSaveUtils.getInstance().saveDiagLog("tpms_data ==>>");
            if (TPMSDevice.getInstance().getSerialPort() != null) {
                TPMSDevice.getInstance().setTmpsData(true);
                nextStep = getChangeSuccessLabel();
            } else {
                nextStep = getChangeFailedLabel();
            }
        }else {
            LogSaveUtils.getInstance().saveDiagLog("bluetooth_data ==>> ");
            // The OTG flag is always cleared here, while the TPMS flag is cleared only if it is
            // set.
            UsbDevice.getInstance().setOtgData(false);
            if (TPMSDevice.getInstance().isTmpsData()) {
                TPMSDevice.getInstance().setTmpsData(false);
            }
            nextStep = getChangeSuccessLabel();
        }
        return 0;
    }
}
