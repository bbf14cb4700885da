/*
 * Drives the device on /dev/ttyS1: it opens the port, compares the firmware name the device
 * reports with a bin file name and, when they differ, walks the device through a command sequence
 * and a YModem file transfer. TPMSDevice is a lazily created singleton that takes over the receive
 * listener for a run. receiveData is a state machine keyed on tpmsCmd, the last command whose send
 * succeeded, and each accepted reply sends the next command. Dialog and callback work goes through
 * a main-looper Handler, which also fires a 1.5 s timeout. updateFinish, run on success, failure
 * and timeout, leaves YModem mode, restores the listener given to init and deletes the temporary
 * bin.
 */
package com.jallalor.mds.sdk.tpms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.ymodem.YModem;
import com.jallalor.mds.sdk.ymodem.YModemListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IReceiveDataListener so the transfer layer can deliver serial frames to receiveData;
 * the instance registers itself as listener in init and again in readDeviceInfos.
 */
public class TPMSDevice implements IReceiveDataListener {

    private static final String TAG = "DataTransfer";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static TPMSDevice instance;
    /**
     * init opens exactly this device path at the baud rate below; neither can be changed at run
     * time.
     */
    private static final String devicePath = "/dev/ttyS1";
    private static final int baudrate = 115200;
    private Context context;
    private SerialPort serialPort = null;
    private TpmsDialog updateDialog;
    /**
     * Last command whose send was reported successful; receiveData picks its branch from it. It is
     * CMD_NULL before the first send and null after the check step or a matching firmware name, so
     * none of the command branches in receiveData match then.
     */
    private TPMSCmd tpmsCmd = TPMSCmd.CMD_NULL;
    private IDataTransfer dataTransfer;
    /**
     * Path of the temporary bin made by getUnencryBinFile; delectDownloadBinFile removes it and
     * does nothing while it is null.
     */
    private String downloadFilePath;
    private YModem ymodem;
    private ITpmsResult tpmsResult;
    private boolean isTmpsData = false;
    /**
     * Set by the first lone ACK in the file-name step so that a following C is passed on as ACK
     * plus C; cleared when that pair is forwarded and at the start of each transfer.
     */
    private boolean isYmodemFileNameACK = false;
    /**
     * Bin file name without its last extension, compared with the name the device reports.
     */
    private String binInfo;
    private String deviceInfo;

    /**
     * What codes for the Handler below; only their distinctness matters. SHOW_DATA_READY_TIMEOUT
     * is posted delayed and removed whenever an awaited reply or data chunk arrives.
     */
    private static final int SHOW_UPDATE_SDK = 0;
    private static final int SHOW_UPDATE_APP = 1;
    private static final int SHOW_UPDATE_PROGRESS = 2;
    private static final int SHOW_UPDATE_FAILED = 4;
    private static final int SHOW_UPDATE_SUCCESS = 5;
    private static final int SHOW_SEND_CMD_ERROR = 6;
    private static final int SHOW_NO_DEVICE = 7;
    private static final int SHOW_READ_DEVICE_INFO = 8;
    private static final int SHOW_DATA_READY_TIMEOUT = 9;

    /**
     * Runs on the main looper, so dialog calls happen on the UI thread whichever thread posts the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_UPDATE_SDK:
                    if (updateDialog != null) {
                        updateDialog.show();
                        updateDialog.setTitle("固件更新");
                        updateDialog.setMessage(R.string.tpms_update_download_sdk);
                        updateDialog.setProgress(0, 100);
                    }
                    break;
                case SHOW_UPDATE_APP:
                    if (updateDialog != null) {
                        updateDialog.show();
                        updateDialog.setTitle("固件更新");
                        updateDialog.setMessage(R.string.tpms_update_download_app);
                        updateDialog.setProgress(0, 100);
                    }
                    break;
                case SHOW_UPDATE_PROGRESS:
                    if (updateDialog != null) {
                        updateDialog.setProgress(msg.arg1, msg.arg2);
                    }
                    break;
                case SHOW_UPDATE_FAILED:
                    // Failure first restores the transfer state and deletes the temporary file,
                    // then reuses the same dialog for the message.
                    updateFinish();
                    if (updateDialog != null) {
                        updateDialog.show();
                        updateDialog.showDialogMessage("提示",context.getString(R.string.tpms_update_failed));
                    }
                    break;
                case SHOW_UPDATE_SUCCESS:
                    // The dialog is dismissed and nulled before the caller's ITpmsResult is told
                    // the result.
                    closeDialog();
                    updateFinish();
                    upateResultCallback();
                    break;
                case SHOW_SEND_CMD_ERROR:
                    if (updateDialog != null) {
                        updateDialog.show();
                        updateDialog.showDialogMessage("提示", "命令发送失败!");
                    }
                    break;
                case SHOW_READ_DEVICE_INFO:
                    startReadDeviceInfo();
                    break;
                case SHOW_DATA_READY_TIMEOUT:
                    // Reached only when 1.5 s pass after arming without a removeMessages call; the
                    // run is treated as failed.
                    updateFinish();
                    if (updateDialog != null) {
                        updateDialog.show();
                        updateDialog.showDialogMessage("更新失败", "数据传输出现异常!");
                    }
                    break;
                default:
                    break;

            }
        }
    };


    public static TPMSDevice getInstance() {
        // Double-checked: the lock is taken only while no instance exists, and the inner check
        // stops two threads that both saw null from creating two.
        if (instance == null) {
            synchronized (TPMSDevice.class) {
                if (instance == null) {
                    instance = new TPMSDevice();
                }
            }
        }
        return instance;
    }

    public boolean isTmpsData() {
        return isTmpsData;
    }

    public void setTmpsData(boolean tmpsData) {
        isTmpsData = tmpsData;
    }

    /**
     * 初始化串口DataTransfer
     */
    private IReceiveDataListener receiveDataListener;

    /**
     * Opens the port and starts the transfer with this object as listener. The listener passed in
     * is kept so updateFinish can hand frames back to it after a run. An IOException is only
     * printed; if the SerialPort constructor threw, serialPort stays null and readDeviceInfos
     * shows the missing-device message.
     */
    public void init(IReceiveDataListener receiveDataListener) {
        this.receiveDataListener = receiveDataListener;
        try {
            serialPort = new SerialPort(new File(devicePath), baudrate, 0);
            dataTransfer = new TpmsDataTransfer();
            dataTransfer.start(serialPort.getInputStream(), serialPort.getOutputStream(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SerialPort getSerialPort() {
        return serialPort;
    }

    /**
     * 关闭串口数据传输
     */
    public void closeSerialPort() {
        if (serialPort != null) {
            try {
                // Both streams are closed before dataTransfer.stop and the port close; an
                // IOException skips the remaining steps.
                serialPort.tcflush();
                serialPort.getInputStream().close();
                serialPort.getOutputStream().close();
                dataTransfer.stop();
                serialPort.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even when a close threw, so a later readDeviceInfos reports no device
            // instead of reusing the old port.
            serialPort = null;
        }
    }

    /**
     * 读取轮胎匹配仪固件版本信息
     */
    private String binPath;

    /**
     * Entry point for a check-and-update run. The expected name comes from the raw binPath, the
     * download file from the normalised one. Example: /sdcard/fw/../TPMS_V2.bin gives binInfo
     * TPMS_V2 and this.binPath /sdcard/TPMS_V2.bin.
     */
    public void readDeviceInfos(Context context, ITpmsResult tpmsResult, String binPath) {
        updateDialog = TpmsDialog.showProgressDialog(context);
        if (dataTransfer != null) {
            // The listener is replaced for the whole run; updateFinish gives frames back to the
            // one passed to init.
            dataTransfer.setReceiveDataListener(this);
        }
        this.binPath = parsePath(binPath);
        String[] paths = binPath.split("/");
        String name = paths[paths.length - 1];
        this.binInfo = name.substring(0, name.lastIndexOf("."));
        this.tpmsResult = tpmsResult;
        this.context = context;
        // The dialog is created, and the listener is set when a transfer exists, even when the port
        // is missing, so the user sees a message instead of nothing.
        if (serialPort == null) {
            updateDialog.show();
            updateDialog.showDialogMessage("提示", "不存在胎压匹配仪设备!");
            return;
        }
        startReadDeviceInfo();
    }

    /**
     * 开始读取设备信息
     */
    private void startReadDeviceInfo() {
        // The timeout is armed before the request is sent; the first reply handled in receiveData
        // removes it, otherwise SHOW_DATA_READY_TIMEOUT ends the run after 1.5 s.
        serialPort.tcflush();
        // 发送读取信息命令时，如发送失败，如何显示？
        handler.sendEmptyMessageDelayed(SHOW_DATA_READY_TIMEOUT, 1500);
        if (!sendCmdToDevice(TPMSCmd.READ_TMP_INFO)) {
            // On a failed send, sendCmdToDevice has already posted the error dialog; updateFinish
            // then hands the listener back.
            updateFinish();
        }
    }

    public void startUpdate() {
        // The send result is not checked: the download dialog opens at 0 of 100 either way. On a
        // failed send tpmsCmd keeps its old value and the error dialog is posted as well.
        sendCmdToDevice(TPMSCmd.UPDATE_CMD); // 发送命令，让设备进入升级模式
        handler.sendEmptyMessage(SHOW_UPDATE_SDK);
    }

    /**
     * 发送数据到串口设备
     *
     * @param data
     * @param len
     */
    public void sendMessage(byte[] data, int len) {
        // Raw send that leaves tpmsCmd unchanged, so receiveData does not treat any reply as
        // belonging to it.
        LogSaveUtils.getInstance().saveDiagLog("tpms send data ==>>" + bytesToHexString(data, len));
        dataTransfer.sendDataToDevice(data, len);
    }


    /**
     * 发送命令到轮胎匹配仪设备
     *
     * @param cmd
     * @return
     */
    private boolean sendCmdToDevice(TPMSCmd cmd) {
        LogSaveUtils.getInstance().saveDiagLog("tpms send data ==>>" + bytesToHexString(cmd.getCmdDatas(), cmd.getCmdDatas().length));
        // tpmsCmd changes only after sendDataToDevice reports success, so a failed send leaves
        // receiveData on the previous command and posts SHOW_SEND_CMD_ERROR.
        if (dataTransfer.sendDataToDevice(cmd.getCmdDatas(), cmd.getCmdDatas().length)) {
            tpmsCmd = cmd;
            Log.i(TAG, "sendCmdToDevice:" + cmd.name() + ", data:" + bytesToHexString(cmd.getCmdDatas(), cmd.getCmdDatas().length));
            return true;
        } else {
            handler.sendEmptyMessage(SHOW_SEND_CMD_ERROR);
        }
        return false;
    }


    /**
     * 串口数据接收
     *
     * @param data 接收到的数据
     */
    @Override
    public void receiveData(byte[] data, int len) {
        LogSaveUtils.getInstance().saveDiagLog("tpms receive data ==>>" + bytesToHexString(data, len));
        Log.i(TAG, "receiveData: " + bytesToHexString(data, len));

        // Plain acknowledgement frames are logged and dropped; they never advance the sequence.
        if (isResponseSuccess(data, len)) {
            Log.i(TAG, "receiveData: 设备接收命令成功");
            return;
        } else if (isResponseFailed(data, len)) {
            Log.i(TAG, "receiveData: 设备接收命令失败");
            // A rejected read-info request is not fatal: the timeout is cancelled and the update
            // starts, just as for a mismatched name.
            if (tpmsCmd == TPMSCmd.READ_TMP_INFO) {
                handler.removeMessages(SHOW_DATA_READY_TIMEOUT);
                startUpdate();
            } else {
                handleResponseFailed(tpmsCmd);
            }
            return;
        }

        // Full update chain: READ_TMP_INFO, UPDATE_CMD, AA_CMD, RESTART_CMD,
        // BLUETOOTH_COMMUNICATION_FORCE_CMD, DOWNLOAD_SDK_CMD, DOWNLOAD_SDK, START_PROGRAM_CMD,
        // START_PROGRAM_CHECK. Each command step waits for the OK frame before sending the next
        // command; an error frame ends the run through updateFail, and other frames are ignored.
        if (tpmsCmd == TPMSCmd.READ_TMP_INFO) {
            handler.removeMessages(SHOW_DATA_READY_TIMEOUT);
            deviceInfo = parseDeviceInfoData(data, len);
            // Equal names mean no update is needed; tpmsCmd becomes null so later frames match no
            // command branch.
            if (deviceInfo.equals(binInfo)) {
                tpmsCmd = null;
                updateSuccess(); // 固件不需要更新了
            } else {
                // 发送软件升级
                startUpdate();
            }
        } else if (tpmsCmd == TPMSCmd.UPDATE_CMD) {
            if (isResponseError(data, len)) {
                handleResponseFailed(tpmsCmd);
            } else if (isResponseOK(data, len)) {
                // 发送0xAA
                sendCmdToDevice(TPMSCmd.AA_CMD);
            }
        } else if (tpmsCmd == TPMSCmd.AA_CMD) {
            if (isResponseError(data, len)) {
                handleResponseFailed(tpmsCmd);
            } else if (isResponseOK(data, len)) {
                sendCmdToDevice(TPMSCmd.RESTART_CMD);
            }
        } else if (tpmsCmd == TPMSCmd.RESTART_CMD) {
            if (isResponseError(data, len)) {
                handleResponseFailed(tpmsCmd);
            } else if (isResponseOK(data, len)) {
                sendCmdToDevice(TPMSCmd.BLUETOOTH_COMMUNICATION_FORCE_CMD);
            }
        } else if (tpmsCmd == TPMSCmd.BLUETOOTH_COMMUNICATION_FORCE_CMD) {
            if (isResponseError(data, len)) {
                handleResponseFailed(tpmsCmd);
            } else if (isResponseOK(data, len)) {
                // 发送下载SDK命令
                dataTransfer.setYmodemMode(true);
                sendCmdToDevice(TPMSCmd.DOWNLOAD_SDK_CMD);
            }
        } else if (tpmsCmd == TPMSCmd.DOWNLOAD_SDK_CMD) {
            // A leading C starts the file transfer whatever the frame length, since it is tested
            // before the error and OK frames. The bin is turned into its .tmp copy and handed to
            // YModem; later frames go to handleYmodemReceiveData.
            if (data[0] == 'C') {
                tpmsCmd = TPMSCmd.DOWNLOAD_SDK;
                downloadFilePath = getUnencryBinFile(binPath);
                startYModemDownload(downloadFilePath, "", "");
            } else if (isResponseError(data, len)) {
                handleResponseFailed(tpmsCmd);
            } else if (isResponseOK(data, len)) {
                //TODO 接收到返回值
            }
        } else if (tpmsCmd == TPMSCmd.DOWNLOAD_SDK) {
            handleYmodemReceiveData(data, len);
        } else if (tpmsCmd == TPMSCmd.START_PROGRAM_CMD) {
            if (isResponseError(data, len)) {
                // 重启失败
                Log.i(TAG, "receiveData: 重启失败");
                handleResponseFailed(tpmsCmd);
                tpmsCmd = null;
            } else if (isResponseOK(data, len)) {
                Log.i(TAG, "receiveData: 重启成功");
                // A successful START_PROGRAM_CMD reply is followed by a second frame, read in the
                // next branch as the check result.
                tpmsCmd = TPMSCmd.START_PROGRAM_CHECK;
            }
        } else if (tpmsCmd == TPMSCmd.START_PROGRAM_CHECK) {
            // Cleared before the result is examined, so any frame ends the sequence, even one that
            // is neither OK nor error.
            tpmsCmd = null;
            if (isResponseError(data, len)) {
                Log.i(TAG, "receiveData: 校验失败");
                handleResponseFailed(tpmsCmd);
            } else if (isResponseOK(data, len)) {
                Log.i(TAG, "receiveData: 校验成功");
                updateSuccess();
            }
        }
    }


    private void updateSuccess() {
        // Posted rather than run directly so that dialog and callback work happens on the main
        // thread.
        handler.sendEmptyMessage(SHOW_UPDATE_SUCCESS);
    }

    private void updateFail() {
        handler.sendEmptyMessage(SHOW_UPDATE_FAILED);
    }

    private void updateFinish() {
        // Called from the handler on success, failure and timeout, and directly when the read
        // request cannot be sent.
        dataTransfer.setYmodemMode(false);
        dataTransfer.setReceiveDataListener(receiveDataListener);
        // 删除下载的文件
        delectDownloadBinFile();
    }


    private void closeDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    private void upateResultCallback() {
        if (tpmsResult != null) {
            // The only code passed is 0, after success, including the case where no update was
            // needed.
            tpmsResult.tpmsResult(0);
        }
    }

    private void delectDownloadBinFile() {
        if (downloadFilePath == null) {
            return;
        }
        File file = new File(downloadFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void handleResponseFailed(TPMSCmd cmd) {
        // 发送命令失败，如何处理
        updateFail();
    }

    private void startYModemDownload(String path, String fileName, String md5) {
        // A new YModem is built for each download and the file-name ACK flag is reset, since a
        // flag left from an earlier transfer would change how the first C is handled.
        isYmodemFileNameACK = false;
        ymodem = new YModem.Builder().filePath(path).fileName(fileName).checkMd5(md5).callback(new YModemListener() {
            @Override
            public void onDataReady(byte[] data) {
                // YModem准备好数据
                if (YModem.CURR_STEP == 0){
                    // 启动阶段，等待设备
                    Log.i(TAG, "onDataReady STEP_HELLO");
                } else {
                    // Each chunk sent restarts the 1.5 s timeout, so the transfer fails only when
                    // no chunk follows within that time; in step 0 nothing is sent and the timer
                    // is left as it is.
                    handler.removeMessages(SHOW_DATA_READY_TIMEOUT);
                    Log.i(TAG, "onDataReady: data.length:" + data.length );
                    Log.i(TAG, "onDataReady sendResult:" + dataTransfer.sendDataToDevice(data, data.length));
                    handler.sendEmptyMessageDelayed(SHOW_DATA_READY_TIMEOUT, 1500);
                }
            }

            @Override
            public void onProgress(int currentSent, int total) {
                // 下载进度，UI显示
                Message msg = new Message();
                // Progress is posted to the handler, which passes currentSent and total to the
                // dialog.
                Log.i(TAG, "onProgress: currentSent:" + currentSent + ", total:" + total);
                msg.what = SHOW_UPDATE_PROGRESS;
                msg.arg1 = currentSent;
                msg.arg2 = total;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // 传输结束
                handler.removeMessages(SHOW_DATA_READY_TIMEOUT);
                Log.i(TAG, "onSuccess: ");
                // YModem mode ends before START_PROGRAM_CMD, whose reply receiveData matches
                // against the plain OK and error frames.
                dataTransfer.setYmodemMode(false);
                sendCmdToDevice(TPMSCmd.START_PROGRAM_CMD);
            }

            @Override
            public void onFailed(String msg) {
                // 传输失败
                handler.removeMessages(SHOW_DATA_READY_TIMEOUT);
                Log.i(TAG, "onFailed: " + msg);
                // The YModem failure takes the same path as a command error frame.
                dataTransfer.setYmodemMode(false);
                updateFail();
            }
        }).build();
        ymodem.start();
    }

    private void handleYmodemReceiveData(byte[] data, int len) {
        // Routes each frame to YModem by YModem.CURR_STEP, 0 to 4. Frames are copied to exactly
        // len bytes so YModem sees only what was received, not the rest of the buffer.
        if (YModem.CURR_STEP == 0) {
            // 启动阶段，等待设备
            Log.i(TAG, "receive YModem.STEP_HELLO Data:" + bytesToHexString(data, len));
            // Step 0 data is logged and copied but not passed on.
            byte[] bytes = new byte[len];
            System.arraycopy(data, 0, bytes, 0, len);
        } else if (YModem.CURR_STEP == 1) {
            // 传输文件名的阶段
            Log.i(TAG, "receive YModem.STEP_FILE_NAME Data:" + bytesToHexString(data, len));
            // In the file-name step a lone ACK (0x06) and a lone C may arrive as separate frames.
            // The first ACK is only remembered; a C after it is forwarded as the pair ACK, C.
            // Example: frames 06 then 43 reach YModem as one 06 43. An ACK while the flag is set,
            // or a C without it, is forwarded alone.
            if (len == 1) {
                if (data[0] == 0x06) {
                    if (!isYmodemFileNameACK) {
                        isYmodemFileNameACK = true;
                    } else {
                        // 超时重发
                        ymodem.onReceiveData(new byte[]{data[0]});
                    }
                } else if (data[0] == 'C') {
                    if (isYmodemFileNameACK) {
                        byte[] send = new byte[2];
                        send[0] = 0x06;
                        send[1] = 'C';
                        ymodem.onReceiveData(send);
                        isYmodemFileNameACK = false;
                    } else {
                        // 超时重发
                        ymodem.onReceiveData(new byte[]{data[0]});
                    }
                } else {
                    // 回复第一次发送文件名请求
                    ymodem.onReceiveData(new byte[]{data[0]});
                }
            } else if (len == 2) {
                // The ACK, C pair arriving in one frame is forwarded unchanged; any other two-byte
                // frame is copied and forwarded.
                if (data[0] == 0x06 && data[1] == 'C') {
                    byte[] send = new byte[2];
                    send[0] = data[0];
                    send[1] = data[1];
                    ymodem.onReceiveData(send);
                } else {
                    // 正常接收到接收方的FileName回复
                    byte[] bytes = new byte[len];
                    System.arraycopy(data, 0, bytes, 0, len);
                    ymodem.onReceiveData(bytes);
                }
            }
        } else if (YModem.CURR_STEP == 2) {
            // 传输的文件数据阶段
            Log.i(TAG, "receive YModem.STEP_FILE_BODY Data:" + bytesToHexString(data, len));
            byte[] bytes = new byte[len];
            System.arraycopy(data, 0, bytes, 0, len);
            ymodem.onReceiveData(bytes);
        } else if (YModem.CURR_STEP == 3) {
            // 结尾阶段
            Log.i(TAG, "receive YModem.STEP_EOT Data:" + bytesToHexString(data, len));
            // The end-of-transmission step forwards only the first byte of the frame.
            ymodem.onReceiveData(new byte[]{data[0]});
        } else if (YModem.CURR_STEP == 4) {
            // 完成阶段
            Log.i(TAG, "receive YModem.STEP_END Data:" + bytesToHexString(data, len));
            byte[] bytes = new byte[len];
            System.arraycopy(data, 0, bytes, 0, len);
            ymodem.onReceiveData(bytes);
        }
    }


    /**
     * 将字节数组转换为16进制的字符串
     *
     * @return
     */
    private String bytesToHexString(byte[] src, int len) {
        // Formats the first len bytes as two-digit uppercase hex, each followed by a space; a len
        // past the array end stops there. Example: {0x0A, (byte)0xFF} with len 2 gives "0A FF ",
        // with len 1 "0A ".
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array, or a len of zero or less, gives an empty string.
        if (src == null || src.length <= 0 || len <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            if (i >= len) return stringBuilder.toString();
            // Masking with 0xFF maps a negative byte to 0..255, so (byte)0xFF prints as FF rather
            // than a sign-extended value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    private boolean isActiveSuccess(byte[] data, int len) {
        // True only for a 15-byte frame whose first five bytes match the fixed prefix; the other
        // ten bytes are not checked.
        if (len == 15 && data[0] == (byte) 0xe0 && data[1] == (byte) 0x00 && data[2] == (byte) 0x0f && data[3] == (byte) 0x00 && data[4] == (byte) 0x09) {
            return true;
        }
        return false;
    }

    private boolean isActiveFaile(byte[] data, int len) {
        // Matches one exact 7-byte frame.
        if (len == 7 && data[0] == (byte) 0xe0 && data[1] == (byte) 0x00 && data[2] == (byte) 0x07 && data[3] == (byte) 0x00 && data[4] == (byte) 0x01 && data[5] == (byte) 0x01 && data[6] == (byte) 0xe9) {
            return true;
        }
        return false;
    }

    /**
     * 发送命令返回成功
     *
     * @param data
     * @param len
     * @return
     */
    public static boolean isResponseSuccess(byte[] data, int len) {
        // Length is tested first, so shorter frames are never indexed past their end. The three
        // fixed 5-byte frames share their first three bytes and differ in the last two, so no
        // frame can match more than one of them.
        if (len == 5 && data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x05 && data[3] == 0x00 && data[4] == 0x05) {
            Log.i(TAG, "isResponseSuccess: ");
            return true;
        }
        return false;
    }

    /**
     * 发送命令返回失败
     *
     * @param data
     * @param len
     * @return
     */
    public static boolean isResponseFailed(byte[] data, int len) {
        if (len == 5 && data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x05 && data[3] == 0x01 && data[4] == 0x06) {
            Log.i(TAG, "isResponseFailed: ");
            return true;
        }
        return false;
    }

    public static boolean isResponseOK(byte[] data, int len) {
        // Six bytes whose fourth and fifth are the characters O and K.
        if (len == 6 && data[0] == 0x05 && data[1] == 0x00 && data[2] == 0x06 && data[3] == 'O' && data[4] == 'K' && data[5] == (byte) 0xa5) {
            Log.i(TAG, "isResponseOK: ");
            return true;
        }
        return false;
    }

    public static boolean isResponseError(byte[] data, int len) {
        if (len == 5 && data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x05 && data[3] == 0x02 && data[4] == 0x07) {
            Log.i(TAG, "isResponseError: ");
            return true;
        }
        return false;
    }

    /**
     * Reads a count from byte 3 and decodes that many bytes from offset 4 as ISO-8859-1, one char
     * per byte. Example: 00 00 07 03 41 42 43 gives "ABC". len is not consulted, so the frame must
     * hold at least 4 plus that count bytes.
     */
    public String parseDeviceInfoData(byte[] data, int len) {
        int MODLE_ID_START_POSITION = 4;
        String deviceInfo = "";
        try {
            int dataLen = data[3] & 0xFF;
            deviceInfo = new String(data, MODLE_ID_START_POSITION, dataLen, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * Length of the XOR key; encryption cycles through it by index modulo this value.
     */
    private static final int SECRET_KEY_LEN = 50;
    // 占位密钥，需替换为实际的50字节密钥
    private static final byte[] mSecretKey = new byte[SECRET_KEY_LEN];


    /**
     * Produces binPath plus .tmp holding the bin XORed with mSecretKey and returns its absolute
     * path. An existing .tmp is reused as it is; updateFinish deletes it after a run. Returns null
     * if reading, transforming or writing throws.
     */
    private String getUnencryBinFile(String binPath) {
        File unencryBinFile = new File(binPath + ".tmp");
        if (!unencryBinFile.exists()) {
            try {
                byte[] encryBinData = readFromFileByte(binPath);
                encryption(encryBinData, encryBinData.length);

                writeToFile(encryBinData, binPath + ".tmp");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return unencryBinFile.getAbsolutePath();
    }

    /**
     * Returns null when the path is not an existing regular file; otherwise it reads available()
     * bytes with a single read call.
     */
    private static byte[] readFromFileByte(String filePath) {
        File file = null;
        byte[] buffer = null;
        try {
            file = new File(filePath);

            if (file == null || !file.isFile() || !file.exists()) {
                System.out.println("找不到指定的文件");
                return null;
            }
        } catch (Exception err) {
            System.out.println("读取文件内容出错");
            err.printStackTrace();
            return null;
        }

        try {
            FileInputStream fis = new FileInputStream(file);
            buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception err) {
            System.out.println("读取文件内容出错");
            err.printStackTrace();
            return null;
        }

        return buffer;
    }

    private static void encryption(byte[] buffer, int len) {
        // XORs each of the first len bytes in place with the key byte at i % 50, for example byte
        // 53 with key byte 3. Applying it twice with the same key restores the input.
        for (int i = 0; i < len; i++) {
            buffer[i] = (byte) (buffer[i] ^ mSecretKey[i % SECRET_KEY_LEN]);
        }
    }

    /**
     * Any failure is rethrown wrapped in a plain Exception; returns true once the write and close
     * complete.
     */
    public static boolean writeToFile(byte[] data, String fileName) throws Exception {

        try {
            FileOutputStream fos = new FileOutputStream(fileName); //建立文件输出流
            fos.write(data, 0, data.length);
            fos.close();

        } catch (Exception e) {
            throw new Exception(e);
        }
        return true;
    }

    /**
     * Normalises a slash-separated path: empty segments are dropped, .. removes the last kept
     * segment (ignored when none is kept) and each kept segment is prefixed with a slash. Example:
     * /sdcard/fw/../update/tpms.bin becomes /sdcard/update/tpms.bin; an empty path gives an empty
     * string.
     */
    private String parsePath(String path) {
        String[] catalogs = path.split("/");
        StringBuffer fileName = new StringBuffer("");
        List<String> parsePath = new ArrayList<String>();

        for (String catalog : catalogs) {
            if (!(catalog.equals(".") || catalog.equals("..") || catalog.equals(""))) {
                parsePath.add(catalog);
            }

            if ((catalog.equals("..") || catalog.equals(".")) && parsePath.size() >= 1) {
                parsePath.remove(parsePath.size() - 1);
            }
        }

        for (String catalog : parsePath) {
            fileName.append("/").append(catalog);
        }
        return fileName.toString();
    }

    /**
     * Adds the first len bytes as signed values, so 0xFF counts as -1; for example {0x01,
     * (byte)0xFF} sums to 0.
     */
    private int getByteArraysCheckSum(byte[] buffer, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += buffer[i];
        }

        return sum;
    }

}
