/*
 * Runs a firmware update of the connected device over an IDataTransfer and shows its progress in a
 * dialog. startVciUpdate takes over the transfer's receive listener and asks for device info.
 * receiveData then acts as a state machine keyed on vciCommond and downloadType: each OK reply
 * moves the command chain forward until the device sends 'C', and the file is then sent with
 * YModem. The SDK image is updated before the APP image. Dialog changes go through a main-looper
 * Handler. Every exit path calls updateFinish, which hands the previous listener back to the
 * transfer.
 */
package com.jallalor.mds.sdk.vcidevice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.vcidevice.control.DownloadType;
import com.jallalor.mds.sdk.vcidevice.control.IVciUpateResult;
import com.jallalor.mds.sdk.vcidevice.control.VciCommond;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.vcidevice.utils.VciResponseUtils;
import com.jallalor.mds.sdk.vcidevice.utils.VciUtils;
import com.jallalor.mds.sdk.vcidevice.view.VciUpdateDialog;
import com.jallalor.mds.sdk.ymodem.YModem;
import com.jallalor.mds.sdk.ymodem.YModemListener;

import java.io.File;
import java.util.List;

public class VciUpdate implements IReceiveDataListener{
	private static final String TAG = "VciUpdate";

	/**
	 * Message codes for the handler below; only their distinctness matters.
	 */
	private static final int SHOW_UPDATE_SDK 			= 0x00;
	private static final int SHOW_UPDATE_APP 			= 0x01;
	private static final int SHOW_UPDATE_PROGRESS 		= 0x02;
	private static final int SHOW_UPDATE_FAILED 		= 0x04;

	private static VciUpdate instance = null;

	/**
	 * Listener the transfer had before the update took over; updateFinish puts it back.
	 */
	private IReceiveDataListener mOldReceiveDataListener;

	private VciInfo vciInfo;
	/**
	 * Chosen from firmwares by VciUtils.getUpdateFirmware after the device info arrives; null
	 * means that part needs no update.
	 */
	private VciFirmware sdkFirmware;
	private VciFirmware appFirmware;

	private IVciUpateResult upateResult;

	private VciUpdateDialog updateDialog;
	/**
	 * Local file being sent by YModem; it is deleted once the transfer succeeds or fails.
	 */
	private VciFirmware downloadFirmware;

	private List<VciFirmware> firmwares;
	private IDataTransfer dataTransfer;
	private Activity activity;

	/**
	 * Last command sent to the device; an OK reply is interpreted according to this value.
	 */
	private VciCommond vciCommond = VciCommond.CMD_NULL;
	private DownloadType downloadType = DownloadType.DOWNLOAD_NULL;

	/**
	 * When true, upateResultCallback stays silent.
	 */
	private boolean isAutoConnect = false;
	private boolean isUpdating = false;

	/**
	 * Ymodem文件名阶段：收到ACK后再收到C时，需要回复ACK，C
	 */
	private boolean isYmodemFileNameACK = false;
	private YModem ymodem;
	
	/**
	 * Bound to the main looper so the dialog is touched only on the UI thread, whichever thread
	 * delivers replies or YModem callbacks.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case SHOW_UPDATE_SDK :
					if (updateDialog != null){
						updateDialog.show();
						updateDialog.setMessage(R.string.vci_update_download_sdk);
						updateDialog.setProgress(0, 100);
					}
					break;
				case SHOW_UPDATE_APP :
					if (updateDialog != null){
						updateDialog.show();
						updateDialog.setMessage(R.string.vci_update_download_app);
						updateDialog.setProgress(0, 100);
					}
					break;
				case SHOW_UPDATE_PROGRESS :
					if (updateDialog != null){
						updateDialog.setProgress(msg.arg1, msg.arg2);
					}
					break;
				case SHOW_UPDATE_FAILED :
					if (updateDialog != null){
						updateDialog.showUpdateFailed();
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Creates the shared instance lazily and takes the lock only while none exists.
	 */
	public static VciUpdate getInstance(){
		if(instance == null){
			synchronized (VciUpdate.class) {
				if(instance == null){
					instance = new VciUpdate();
				}
			}
		}
		return instance;
	}
	
	private VciUpdate() {
	}
	
	/**
	 * The setters return this for chaining; dataTransfer, firmwares and activity must be set
	 * before startVciUpdate, because readVciInfo and receiveData use them directly.
	 */
	public VciUpdate setDataTransfer(IDataTransfer dataTransfer) {
		this.dataTransfer = dataTransfer;
		return this;
	}
	
	public VciUpdate setUpateResult(IVciUpateResult upateResult) {
		this.upateResult = upateResult;
		return this;
	}
	
	public VciUpdate setShowProgressContext(Activity activity){
		this.activity = activity;
		return this;
	}
	
	public VciUpdate setFirmwares(List<VciFirmware> firmwares) {
		this.firmwares = firmwares;
		return this;
	}

	public VciUpdate setAutoConnect(boolean isAutoConnect){
		this.isAutoConnect = isAutoConnect;
		return this;
	}
	
	public boolean isUpdating() {
		return isUpdating;
	}
	
	/**
	 * 开始更新升级或更新APP
	 */
	public void startVciUpdate(){
		// With no firmware list, no command is sent and the result callback is reported at once.
		if(firmwares == null || firmwares.size() == 0){
			upateResultCallback();
			return;
		}
		vciCommond = VciCommond.CMD_NULL;
		isUpdating = true;
		readVciInfo();
	}
	
	/**
	 * 读取设备信息
	 */
	private void readVciInfo() {
		// The current listener is saved before this object replaces it, so that all device replies
		// come here during the update.
		mOldReceiveDataListener = dataTransfer.getReceiveDataListener();
        dataTransfer.setReceiveDataListener(this);
		boolean flag = dataTransfer.sendDataToDevice(VciCommond.READ_VCI_INFO.getCmdDatas(), VciCommond.READ_VCI_INFO.getCmdDatas().length);
		// The dialog is only shown if the info request was sent; otherwise updateFinish restores
		// state without any callback or dialog.
		if(flag){
			// 提示进度条弹框
			updateDialog = VciUpdateDialog.showProgressDialog(activity);
		}
		else{
            updateFinish();
		}
	}

	@Override
	public void receiveData(byte[] data, int dataLength) {
		try {
			// A reply whose first byte is 0xc4 is parsed as device info, and it decides which
			// images need updating.
			if(data[0] == (byte)0xc4){
				vciInfo = VciUtils.parseReadVciInfoData(data, dataLength);
				sdkFirmware = VciUtils.getUpdateFirmware(firmwares, vciInfo, "SDK");
				appFirmware = VciUtils.getUpdateFirmware(firmwares, vciInfo, "APP");
				// SDK comes first; if both images are needed, APP is handled after the SDK's
				// START_PROGRAM_CMD is acknowledged.
				if(sdkFirmware != null){  /*首先判断是否需要升级SDK软件*/
					downloadType = DownloadType.DOWNLOAD_SDK_BIN;
					vciCommond = VciCommond.UPDATE_CMD;
					handler.sendEmptyMessage(SHOW_UPDATE_SDK);
				}else if(appFirmware != null){   /*然后判断是否需要升级APP软件*/
					downloadType = DownloadType.DOWNLOAD_APP_BIN;
					vciCommond = VciCommond.UPDATE_CMD;
					handler.sendEmptyMessage(SHOW_UPDATE_APP);
				}else {
					vciCommond = VciCommond.CMD_NULL;
				}
				if(vciCommond != VciCommond.CMD_NULL){
					dataTransfer.sendDataToDevice(vciCommond.getCmdDatas(), vciCommond.getCmdDatas().length);
				}else {
					// 不需要升级，升级结束
					updateSuccess();
				}
			}else{
				// Plain success replies are ignored; failed and error replies end the update.
				if(VciResponseUtils.isResponseSuccess(data, dataLength)) {
					return;
				}else if(VciResponseUtils.isResponseFailed(data, dataLength)) {
					updateFail();
				}else if(VciResponseUtils.isResponseError(data, dataLength)) {
					updateFail();
				}else if(VciResponseUtils.isResponseOK(data, dataLength)) {
					// OK的回复有多种情况，按当前命令决定下一步
					switch (vciCommond) {
						case UPDATE_CMD:
							vciCommond = VciCommond.AA_CMD;
							break;
						case AA_CMD:
							vciCommond = VciCommond.RESTART_CMD;
							break;
						case RESTART_CMD:
							vciCommond = VciCommond.BLUETOOTH_COMMUNICATION_FORCE_CMD;
							break;
						case BLUETOOTH_COMMUNICATION_FORCE_CMD:
							// YModem mode is switched on before the download command goes out, so
							// the device's YModem replies reach this listener.
							switch (downloadType) {
								case DOWNLOAD_SDK_BIN:
									vciCommond = VciCommond.DOWNLOAD_SDK_CMD;
									dataTransfer.setYmodemMode(true);
									break;
								case DOWNLOAD_APP_BIN:
									vciCommond = VciCommond.DOWNLOAD_APP_CMD;
									dataTransfer.setYmodemMode(true);
									break;
								default:
									vciCommond = VciCommond.CMD_NULL;
									break;
							}
							break;
						// Example: with both images needed, the OK after the SDK's
						// START_PROGRAM_CMD sets downloadType to APP and sends UPDATE_CMD, which
						// starts the whole chain again for APP.
						case START_PROGRAM_CMD:  // 文件下载完成后启动程序的OK
							switch (downloadType) {
								case DOWNLOAD_SDK_BIN:
									if(appFirmware != null){
										downloadType = DownloadType.DOWNLOAD_APP_BIN;
				                        vciCommond = VciCommond.UPDATE_CMD;
				                        dataTransfer.sendDataToDevice(vciCommond.getCmdDatas(), vciCommond.getCmdDatas().length);
				                    }else{
				                    	vciCommond = VciCommond.CMD_NULL;
					                	updateSuccess();
				                    }
									break;
								case DOWNLOAD_APP_BIN:
									vciCommond = VciCommond.CMD_NULL;
				                	updateSuccess();
									break;
								default:
									vciCommond = VciCommond.CMD_NULL;
									break;
							}
							break;
						default:
							vciCommond = VciCommond.CMD_NULL;
							break;
					}
					// A CMD_NULL result means the chain ended or the update already finished, so
					// nothing further is sent.
					if(vciCommond != VciCommond.CMD_NULL){
						dataTransfer.sendDataToDevice(vciCommond.getCmdDatas(), vciCommond.getCmdDatas().length);
					}
				}else if(data[0] == (byte)0x43 && (vciCommond == VciCommond.DOWNLOAD_SDK_CMD || vciCommond == VciCommond.DOWNLOAD_APP_CMD)){
					// 43 C
					startDownload();
				}else if(vciCommond == VciCommond.DOWNLOAD_SDK || vciCommond == VciCommond.DOWNLOAD_APP){
					// 处理Ymodem下载过程中的回复
					handleYmodemReceiveData(data, dataLength);
				}
			}
		} catch (Exception e) {
			// Any parse or transfer exception, such as an empty data array, ends the update as a
			// failure.
			e.printStackTrace();
			updateFail();
		}
	}

	/**
	 * 下载sdk或APP
	 */
	private void startDownload(){
		// Runs when the device sends 'C'; it checks that the pending download command matches the
		// image type before moving to the DOWNLOAD_SDK or DOWNLOAD_APP state.
		if(vciCommond == VciCommond.DOWNLOAD_SDK_CMD && downloadType == DownloadType.DOWNLOAD_SDK_BIN){
			if(sdkFirmware != null){
				// 提示进度条弹框
				handler.sendEmptyMessage(SHOW_UPDATE_SDK);
				downloadFirmware = VciUtils.getSdkBinFile(sdkFirmware);
				vciCommond = VciCommond.DOWNLOAD_SDK;
				downloadType = DownloadType.DOWNLOAD_SDK_BIN;
			}else{
				downloadFirmware = null;
			}
		}else if(vciCommond == VciCommond.DOWNLOAD_APP_CMD && downloadType == DownloadType.DOWNLOAD_APP_BIN){
			if(appFirmware != null){
				// 提示进度条弹框
				handler.sendEmptyMessage(SHOW_UPDATE_APP);
				downloadFirmware = VciUtils.getSdkBinFile(appFirmware);
				vciCommond = VciCommond.DOWNLOAD_APP;
				downloadType = DownloadType.DOWNLOAD_APP_BIN;
			}else{
				downloadFirmware = null;
			}
		}
		if(downloadFirmware != null){
			// The remote file name is the firmware version plus ".bin", and an empty MD5 string is
			// passed.
			startYModemDownload(downloadFirmware.getFilePath(), downloadFirmware.getFileVersion()+".bin", "");
		}else if(vciCommond == VciCommond.DOWNLOAD_SDK || vciCommond == VciCommond.DOWNLOAD_APP){
			// The firmware was there but could not be read or prepared.
			updateFail();
		}else{
			updateSuccess();
		}
	}



	/**
	 * 开始YModem下发
	 * @param filePath      下发的文件绝对路径。
	 * @param fileName      下发的文件名，无路径信息。
	 * @param checkMd5      待下发的文件的md5校验值。
	 */
	private void startYModemDownload(final String filePath, String fileName, String checkMd5) {
		isYmodemFileNameACK = false;
		ymodem = new YModem.Builder().filePath(filePath).fileName(fileName).checkMd5(checkMd5).callback(new YModemListener() {
			@Override
			public void onDataReady(byte[] data) {
				// 发送数据，STEP_HELLO阶段不发送
				if(YModem.CURR_STEP == 0){
					Log.i(TAG, "onDataReady STEP_HELLO");
					return;
				}
				dataTransfer.sendDataToDevice(data, data.length);					
			}

			@Override
			public void onProgress(int currentPackage, int totalPackage) {
				// 当前传输的包数目和总包数目
				Message msg = new Message();
				msg.what = SHOW_UPDATE_PROGRESS;
				msg.arg1 = currentPackage;
				msg.arg2 = totalPackage;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess() {
				// 文件下载更新成功
				dataTransfer.setYmodemMode(false);
				
				vciCommond = VciCommond.START_PROGRAM_CMD;
				dataTransfer.sendDataToDevice(vciCommond.getCmdDatas(), vciCommond.getCmdDatas().length);
				
				delectDownloadFirmware();
			}

			@Override
			public void onFailed(String error) {
				// 文件下载更新失败
				updateFail();
				// The file is deleted on failure as well as on success.
				delectDownloadFirmware();
			}
		}).build();
		ymodem.start();
	}
	
	/**
	 * Ymodem通信数据接收
	 * @param data
	 */
	private void handleYmodemReceiveData(byte[] data, int dataLength){
		// Step 0 replies are only logged and not passed to the YModem session.
		if(YModem.CURR_STEP == 0){
			Log.i(TAG, "receive YModem.STEP_HELLO Data:" + VciUtils.bytesToHexString(data, dataLength));
			byte[] cmdDatas = new byte[dataLength];
			System.arraycopy(data, 0, cmdDatas, 0, dataLength);
			return;
		}else if(YModem.CURR_STEP == 1){
			Log.i(TAG, "receive YModem.STEP_FILE_NAME Data:" + VciUtils.bytesToHexString(data, dataLength));
			// In the file-name step, the ACK and C can arrive as separate one-byte replies. The
			// first ACK is held back; when C follows, {ACK, C} is passed together. Trace: 6 sets
			// the flag and passes nothing; then 67 passes {6, 67} and clears the flag. Another 6
			// while the flag is set is passed alone.
			if(dataLength == 1){
				if(data[0] == 6){  				// ACK,		接收STEP_FILE_NAME
					if(!isYmodemFileNameACK){
						isYmodemFileNameACK = true;
					}else{
						ymodem.onReceiveData(new byte[]{data[0]});
					}
				}else if(data[0] == 67){		// C, 		接收STEP_FILE_NAME
					if(isYmodemFileNameACK){
						ymodem.onReceiveData(new byte[] {6, 67});
						isYmodemFileNameACK = false;
					}else{
						ymodem.onReceiveData(new byte[]{data[0]});
					}
				}else{
					ymodem.onReceiveData(new byte[] {data[0]});
				}
			}else if(dataLength == 2){
				if(data[0] == 6 && data[1] == 67){  	// ACK, C
					ymodem.onReceiveData(new byte[] {data[0], data[1]});
				}else{
					byte[] cmdDatas = new byte[dataLength];
					System.arraycopy(data, 0, cmdDatas, 0, dataLength);
					ymodem.onReceiveData(cmdDatas);
				}
			}
		}else if(YModem.CURR_STEP == 2){
			Log.i(TAG, "receive YModem.STEP_FILE_BODY Data:" + VciUtils.bytesToHexString(data, dataLength));
			byte[] cmdDatas = new byte[dataLength];
			System.arraycopy(data, 0, cmdDatas, 0, dataLength);
			ymodem.onReceiveData(cmdDatas);
		}else if(YModem.CURR_STEP == 3){
			Log.i(TAG, "receive YModem.STEP_EOT Data:" + VciUtils.bytesToHexString(data, dataLength));
			// In the EOT step only the first byte of the reply is forwarded.
			ymodem.onReceiveData(new byte[] {data[0]});
		}else if(YModem.CURR_STEP == 4){
			Log.i(TAG, "receive YModem.STEP_END Data:" + VciUtils.bytesToHexString(data, dataLength));
			byte[] cmdDatas = new byte[dataLength];
			System.arraycopy(data, 0, cmdDatas, 0, dataLength);
			ymodem.onReceiveData(cmdDatas);
		}
	}
	
	/**
	 * 升级成功
	 */
	private void updateSuccess(){
		// Success restores the transfer state, closes the dialog and then reports the result.
		updateFinish();
		closeDialog();
		upateResultCallback();
	}

	/**
	 * 升级失败
	 */
	private void updateFail(){
		// Failure leaves the dialog open in its failed state and makes no result callback.
		updateFinish();
		handler.sendEmptyMessage(SHOW_UPDATE_FAILED);
	}
	
	/**
	 * 结束升级
	 */
	private void updateFinish(){
		// Restores the listener saved by readVciInfo and switches YModem mode off; both success
		// and failure come through here.
		dataTransfer.setReceiveDataListener(mOldReceiveDataListener);
		isUpdating = false;
		dataTransfer.setYmodemMode(false);
	}

	/**
	 * 升级结果反馈
	 * 自动连接时不回调
	 */
	private void upateResultCallback(){
		// The callback fires only when a listener is set and the update was not started by
		// auto-connect.
		if(upateResult == null){
			return;
		}
		if(isAutoConnect){
			return;
		}
		upateResult.vciUpdateSuccess();
	}
	
	/**
	 * A disconnect during an update counts as a failure; when idle it does nothing.
	 */
	public void disconnect(){
		if (isUpdating) {
			updateFail();
		}
	}
	
	/**
	 * 关闭升级提示框
	 */
	private void closeDialog(){
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
	}

	/**
	 * 删除下载文件
	 */
	private void delectDownloadFirmware(){
		if(downloadFirmware == null){
			return;
		}
		// Removes the local copy of the image that was sent, if it still exists.
		File file = new File(downloadFirmware.getFilePath());
		if(file.exists()){
			file.delete();
		}
	}
}
