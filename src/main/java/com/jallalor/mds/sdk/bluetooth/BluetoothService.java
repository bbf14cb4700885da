/*
 * Bound service that serves as the byte transport for the protocol layer across USB, TPMS and
 * Bluetooth. send clears the receive pool, logs the request and routes it to the first usable
 * channel. Incoming bytes from the listener callbacks are logged, and their payload is appended to
 * a TransferDataPool. recv then polls that pool until enough data arrives or the timeout passes.
 * Because send clears the pool, recv should follow its send so the reply belongs to that request.
 * Replies to a request starting with 0xB1 are also turned into write progress for an optional
 * handler.
 */
package com.jallalor.mds.sdk.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ActivityController;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.datatransfer.TransferDataPool;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.otguart.IUsbEventListener;
import com.jallalor.mds.sdk.otguart.UsbDevice;
import com.jallalor.mds.sdk.otguart.UsbDisconnectDialog;
import com.jallalor.mds.sdk.tpms.TPMSDevice;
import com.jallalor.mds.sdk.utils.WriteBinProgressByteUtils;

/**
 * Implements both listener interfaces so data and USB events from every channel arrive at one
 * object.
 */
public class BluetoothService extends Service implements IReceiveDataListener, IUsbEventListener {

    private static final String TAG = "BluetoothConnect";
    private TransferDataPool mDataBuffer;
    private boolean mIsSendWritBin = false;
    public BluetoothService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and getService hands callers in the same process this
        // instance.
        return new BluetoothBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDataBuffer = new TransferDataPool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class BluetoothBinder extends Binder {

        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public void receiveData(byte[] data, int length) {
        // Both receive callbacks lead to the same logging and buffering path.
        sendReceivedDataToProtocol(data, length);
    }

    @Override
    public void receiverData(byte[] data, int length) {
        sendReceivedDataToProtocol(data, length);
    }

    private void sendReceivedDataToProtocol(byte[] data, int length) {
        //记录接收日志
        LogSaveUtils.getInstance().saveDiagLog(data, length, 1);
        try {
            // A first byte of 0 buffers the whole chunk. Otherwise the call passes offset 3 and
            // length minus 4; for example, length 10 gives offset 3 and count 6. An empty array
            // throws here, the exception is caught, and nothing is buffered.
            if (data[0] == 0) {
                mDataBuffer.addData(data, 0, length);
            } else {
                mDataBuffer.addData(data, 3, length - 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将byte数组转换为String类型 。
     *
     * @param bArray byte数组
     * @return String
     */
    public String byte2HexStr(byte[] bArray) {
        String strRet = "";
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF keeps negative bytes positive. Example: (byte)0xFF gives "ff"
            // rather than "ffffffff", and 0x0A is padded to "0a", so {0x0A, 0xFF} returns "0AFF".
            String hex = Integer.toHexString(bArray[i] & 0xFF);
            if (hex.length() == 1) {
                strRet += ("0" + hex);
            } else {
                strRet += (hex);
            }
        }
        return strRet.toUpperCase();
    }


    public int send(byte[] data, int size) {
        // Recorded per request so that only replies to a request whose first byte is 0xB1 are
        // parsed for progress in recv.
        mIsSendWritBin = (data[0] & 0xFF) == 0xB1;
        // Stale bytes are dropped so the next recv sees only data that arrives after this request.
        mDataBuffer.clear(); //清除之前的数据
        //记录发送日志
        LogSaveUtils.getInstance().saveDiagLog(data, size, 0);
        // Peripheral mode prefers OTG USB and reconnects it first, then TPMS, then Bluetooth.
        // Otherwise an open USB port comes first. With no usable channel, the data is logged but
        // not sent, and 0 is still returned.
        if (UsbDevice.getInstance().isPeripheral()) {
            if (UsbDevice.getInstance().isOtgData()) {
                UsbDevice.getInstance().checkAndConnectUsbUartDevice();
                if (UsbDevice.getInstance().isUsbOpened()) {
                    UsbDevice.getInstance().sendMessage(data, size);
                }
            }else if (TPMSDevice.getInstance().isTmpsData()){
                TPMSDevice.getInstance().sendMessage(data, size);
            }else if (BluetoothConnect.getInstance().isConnected()) {
                BluetoothConnect.getInstance().sendMessage(data, size);
            }
        } else {
            if (UsbDevice.getInstance().isUsbOpened()) {
                UsbDevice.getInstance().sendMessage(data, size);
            }else if (TPMSDevice.getInstance().isTmpsData()){
                TPMSDevice.getInstance().sendMessage(data, size);
            }else if (BluetoothConnect.getInstance().isConnected()) {
                BluetoothConnect.getInstance().sendMessage(data, size);
            }
        }
        return 0;
    }

    public boolean isFastSend(byte[] data, int size) {
        // Returns true only for this exact five-byte frame; any other size returns false.
        if (size == 5) {
            return (data[0] == (byte) 0xE0) && (data[1] == 0) && (data[2] == (byte) 0x05) && (data[3] == (byte) 0xAA) && (data[4] == (byte) 0x8F);
        }
        return false;
    }

    public byte[] recv(int size, int timeoutMillis) {
        // These checks return an empty array at once when no channel for the current mode could
        // deliver data, so recv skips the wait.
        if (UsbDevice.getInstance().isPeripheral()){
             if (UsbDevice.getInstance().isOtgData()){
                 if (!UsbDevice.getInstance().isUsbOpened()){
                     return new byte[0];
                 }
             } else {
                 // In peripheral non-OTG mode an empty result is returned when neither Bluetooth
                 // is connected nor TPMS data is in use.
                 if (!BluetoothConnect.getInstance().isConnected() && !TPMSDevice.getInstance().isTmpsData()) {
                    return new byte[0];
                 }
             }
        } else {
            if (!UsbDevice.getInstance().isUsbOpened() && !BluetoothConnect.getInstance().isConnected()&&!TPMSDevice.getInstance().isTmpsData()) {
                return new byte[0];
            }
        }
        byte[] recvData = null;
        long time = System.currentTimeMillis();
        try {
            // Busy-polls the pool. The strict > check means a timeout of 0 still reads the pool
            // once.
            while (true) {
                recvData = mDataBuffer.getData(size);
                if (recvData != null) {
                    // With Config.RECFAST, a read of more than 5 bytes also discards whatever
                    // remains in the pool.
                    if (Config.RECFAST && size > 5) {
                        mDataBuffer.clear();
                    }
                    break;
                }
                if ((System.currentTimeMillis() - time) > timeoutMillis) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a timeout and an exception while reading produce an empty array, never null.
        if (recvData == null) {
            return new byte[0];
        }

        if (mIsSendWritBin) {
            callbackWriteBinProgress(recvData);
        }

        return recvData;
    }


    /**
     * 返回写bin进度
     *
     * @param recvData data
     */
    private void callbackWriteBinProgress(byte[] recvData) {
        int percentage = WriteBinProgressByteUtils.formatProgress(recvData);
        // A result of -2 is not forwarded. Any other value is sent to the handler as an Integer in
        // msg.obj, and only if a handler is set.
        if (percentage != -2) {
            //返回写bin文件进度
            if (mWriteBinFileProgressHandler != null) {
                Message msg = Message.obtain();
                msg.obj = percentage;
                mWriteBinFileProgressHandler.sendMessage(msg);
            }
        }
    }

    public void timeDelay(int timeoutMillis) {
        // Blocks the calling thread; SystemClock.sleep keeps sleeping through interrupts.
        SystemClock.sleep(timeoutMillis);
    }


    private Handler mWriteBinFileProgressHandler;

    /**
     * Pass null to stop progress callbacks.
     */
    public void setWriteBinFileListenHandler(Handler writeBinFileListenHandler) {
        mWriteBinFileProgressHandler = writeBinFileListenHandler;
    }

    @Override
    public void closeUsbDisconnectDialog() {
        // Lets the analysis presenter report that the USB session has ended.
        AnalysePresenter.getmInstance().notiyQuitResult();
    }

    @Override
    public void showUsbDisconnectDialog() {
        // Analysis is stopped before the dialog is shown on the current activity.
        AnalysePresenter.getmInstance().stopAnalyse();
        UsbDisconnectDialog.show(ActivityController.getCurrentActivity());
    }

    @Override
    public void showOtgAttachedDialog() {

    }
}
