/*
 * Updates the firmware of a Bluetooth VCI device over an already connected socket. ReadVCIInfo
 * asks the device for its version strings. isUpdateVCI compares those strings with the local XML
 * records to pick at most one SDK or APP image whose file is present. isDownloadBIN decides which
 * server-listed images still need downloading. RefreshVCIThread runs a fixed command handshake and
 * then streams the chosen file with YModem framing: receiveDataAnalyse reacts to each device reply
 * by calling YModemSendStart or YModemSendContent. All of these share the stream fields and the
 * transfer-state fields, so only one exchange may run on an instance at a time.
 */
package com.jallalor.mds.sdk.ecu;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.download.vci.BinInfo;
import com.jallalor.mds.sdk.utils.LogMds;
import com.jallalor.mds.sdk.utils.SetAndGetXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadBINAndVCI {
	// ----------检验码---------------------------
	static final public byte[] CMMD_CHECK_CRC_SUCESS = { 0x00, 0x00, 0x05,
			0x00, 0x05 };
	static final public byte[] CMMD_CHECK_CRC_FAIL = { 0x00, 0x00, 0x05, 0x01,
			0x06 };
	// ----------------读取VCI信息---------------------------
	static final public byte[] CMMD_START_UPDATE_VCI = { (byte) 0xC3, 0x00,
			0x05, 0x00, (byte) 0xC8 };
	static final public byte[] CMMD_READ_VCI = { (byte) 0xC4, 0x00, 0x05, 0x00,
			(byte) 0xC9 };
	static final public byte[] CMMD_RESTART = { 0x05, 0x00, 0x05, 0x00, 0x0A };
	static final public byte[] CMMD_OK = { 0x05, 0x00, 0x06, 0x4F, 0x4B,
			(byte) 0xA5 };
	static final public byte[] CMMD_DOWNLOAD_SDK = { 0x05, 0x00, 0x05, 0x03,
			0x0D };
	static final public byte[] CMMD_DOWNLOAD_APP = { 0x05, 0x00, 0x05, 0x04,
			0x0E };
	static final public byte[] CMMD_START_PROGRAM = { 0x05, 0x00, 0x05, 0x02,
			0x0C };
	static final public byte[] CMMD_BLUETOOTH_COMMUNICATION_FORCE = { 0x05,
			0x00, 0x05, (byte) 0xD0, (byte) 0xDA };//(byte) 的转换不可少，否则超出byte最大字节127报错

	/**
	 * ReadVCIInfo and RefreshVCIThread.run set these from the socket. threadFinish sets them back
	 * to null, so a new exchange must fetch them again before any write.
	 */
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	/**
	 * ReadVCIInfo sets this flag true and leaves it true after a parsed reply. The transfer loops
	 * in run never set it true, so they only spin if it is still set when they start. Any handler
	 * in receiveDataAnalyse, DataSender1 or YModemSendContent stops a transfer by clearing it.
	 */
	boolean mIsReceiving = false;
	/**
	 * The one-byte block number written into each YModem frame. It is 0 for the header and is
	 * incremented per data frame, wrapping through negative byte values after 127.
	 */
	byte mbYmodemIndex = 0;
	/**
	 * This is 0 until the header frame is sent, then the 1-based number of the next 1024-byte data
	 * block. Block n covers file bytes (n-1)*1024 up to n*1024.
	 */
	int mnYmodemBlock = 0;
	/**
	 * These three flags step YModemSendContent through its ending, in order: EOT sent, empty end
	 * frame sent, start command sent.
	 */
	boolean mbFileIsEnd = false;
	boolean mbYmodemIsEnd = false;
	boolean mbFlowIsEnd = false;
	/**
	 * Set to "APP" or "SDK" by ReadVCIInfo and run. threadFinish reads it to choose the progress
	 * value it reports.
	 */
	String msBINType = "APP";// APP、SDK
	public BroadUpdatePro broadUpdatePro;
	private boolean catchException = false;

	/**
	 * Callback that threadFinish invokes at the end of every exchange. It passes 0 when msBINType
	 * is "APP" and 1 when it is "SDK".
	 */
	public interface BroadUpdatePro {
		public void getUpdatePro(int updateFinish);
	}

	public interface UpdateVciInter {
		int UPDATE_VCI_START = 0x5A;
		int UPDATE_VCI_OVER = 0x5B;
	}

	/**
	 * Registers the progress listener. If none is set, threadFinish reports nothing.
	 */
	public void setInface(BroadUpdatePro updatePro) {
		broadUpdatePro = updatePro;
	}

	/**
	 * Renders each byte as two uppercase hex digits with no separator; for example {0x0A, (byte)
	 * 0xC4} gives "0AC4". The & 0xff keeps negative bytes from sign-extending into eight digits.
	 */
	public String byte2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xff);
			sb = sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
		}

		return sb.toString().toUpperCase();
	}

	/**
	 * Sends CMMD_READ_VCI, then polls for one reply and parses it into PCB, SDK and APP version
	 * strings. It returns null if the socket drops or parsing fails, and in those cases
	 * threadFinish also notifies the listener.
	 */
	public BinInfo ReadVCIInfo(BluetoothSocket mSocket, String type) {
		BinInfo info = new BinInfo();
		msBINType = type;
		try {
			// Every exit path below calls setStart(true), so this setStart(false) must stay paired
			// with it.
			BluetoothConnect.getInstance().getDataTransfer().setStart(false);
			byte[] receiveMessage;
			receiveMessage = new byte[128];
			mInputStream = mSocket.getInputStream();
			mOutputStream = mSocket.getOutputStream();
			mOutputStream.write(CMMD_READ_VCI, 0, CMMD_READ_VCI.length);
			Log.i(TAG, "发送读取VCI信息");
			mIsReceiving = true;
			int nSize;
			int num = 0;
			// The loop polls at most 10 times, 300 ms apart, so it waits about three seconds. A
			// read that returns data ends it after the first parse.
			while (mIsReceiving) {
				if (!mSocket.isConnected()) {
					mIsReceiving = false;
					threadFinish(0);
					BluetoothConnect.getInstance().getDataTransfer().setStart(true);
					return null;
				}
				// Clears the buffer so bytes left over from a previous read can't be mistaken for
				// part of this reply.
				Arrays.fill(receiveMessage, (byte) 0x00);
				nSize = mInputStream.available();
				if (nSize > 0) {
					nSize = mInputStream.read(receiveMessage);
					Log.i(TAG, "-->反馈数据长度：" + nSize + "收到的数据："
							+ byte2HexStr(receiveMessage));

					// Finds the first byte equal to 0xC4 (196), which is also the first byte of
					// CMMD_READ_VCI. If no such byte is found, count ends at 128.
					int count = 0;
					while (count < receiveMessage.length) {
						LogMds.i(TAG, "reciver count=" + count);
						if ((receiveMessage[count] & 0xFF) == 196) {
							break;
						}
						count++;
					}

					// 依次解析PCB、BL、SDK、APP、芯片ID，每段为一个长度字节加内容
					int id = count + 3;
					// The PCB length byte sits three bytes after the 0xC4 byte. Each field is one
					// length byte followed by that many ISO-8859-1 characters. If 0xC4 is at index
					// 0 and the PCB length at index 3 is 4, the PCB text is bytes 4–7 and the BL
					// length byte is at index 8. Lengths are signed bytes, so any value above 127
					// becomes negative.
					int pcbSize = receiveMessage[id];
					int pcbStartID = id + 1;
					int pcbEndID = pcbStartID + pcbSize;
					byte[] temp = Arrays.copyOfRange(receiveMessage, pcbStartID,
							pcbEndID);
					String pcbString = new String(temp, "ISO-8859-1");
					Log.i(TAG, "pcbString=" + pcbString);
					info.setPCBVer(pcbString);

					int blSize = receiveMessage[pcbEndID];
					int blStartID = pcbEndID + 1;
					int blEndID = blStartID + blSize;
					temp = Arrays.copyOfRange(receiveMessage, blStartID, blEndID);
					String blString = new String(temp, "ISO-8859-1");
					Log.i(TAG, "blString=" + blString);

					int sdkSize = receiveMessage[blEndID];
					int sdkStartID = blEndID + 1;
					int sdkEndID = sdkStartID + sdkSize;
					temp = Arrays.copyOfRange(receiveMessage, sdkStartID, sdkEndID);
					String sdkString = new String(temp, "ISO-8859-1");
					Log.i(TAG, "sdkString=" + sdkString);
					info.setSDKBINVer(sdkString);

					int appSize = receiveMessage[sdkEndID];
					int appStartID = sdkEndID + 1;
					int appEndID = appStartID + appSize;
					temp = Arrays.copyOfRange(receiveMessage, appStartID, appEndID);
					String appString = new String(temp, "ISO-8859-1");
					Log.i(TAG, "appString=" + appString);
					info.setAPPBINVer(appString);

					int chipIDSize = receiveMessage[appEndID];
					int chipIDStartID = appEndID + 1;
					int chipIDEndID = chipIDStartID + chipIDSize;
					temp = Arrays.copyOfRange(receiveMessage, chipIDStartID, chipIDEndID);
					String chipIDString = new String(temp, "ISO-8859-1");
					Log.i(TAG, "chipIDString=" + chipIDString);
					// This break leaves mIsReceiving true; only the poll limit or a dropped socket
					// sets it false.
					break;
				}
				num++;
				if (num >= 10) {
					mIsReceiving = false;
				}
				Thread.sleep(300);
			}

		} catch (IOException e) {
			e.printStackTrace();
			BluetoothConnect.getInstance().getDataTransfer().setStart(true);
			threadFinish(0);
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			BluetoothConnect.getInstance().getDataTransfer().setStart(true);
			threadFinish(0);
			return null;
		} catch (ArrayIndexOutOfBoundsException e) {// 下标越界异常
			// A reply with no 0xC4 byte puts id at 131, and a length byte that points past index
			// 127 does the same kind of thing. Either way an index falls outside the 128-byte
			// buffer and control lands here.
			e.printStackTrace();
			BluetoothConnect.getInstance().getDataTransfer().setStart(true);
			threadFinish(0);
			return null;
		} catch (IllegalArgumentException e) {
			// A negative length byte makes the end index smaller than the start index, so
			// Arrays.copyOfRange throws this.
			e.printStackTrace();
			BluetoothConnect.getInstance().getDataTransfer().setStart(true);
			threadFinish(0);
			return null;
		}
		// If nothing arrived within the ten polls, the BinInfo is returned without any setter
		// having been called on it.
		BluetoothConnect.getInstance().getDataTransfer().setStart(true);
		return info;
	}

	/**
	 * 连接VCI，读取VCI信息，并与服务器传来的BINInfo进行比较，查看DIR中需要更新的文件
	 * 
	 * @param mSocket
	 * @return
	 * @throws Throwable
	 *             刷程序的标记<String,BinInfo>: String中的值为{"SDK"，"APP"}
	 */
	public List<Map<String, BinInfo>> isUpdateVCI(String VCINUM,
			BluetoothSocket mSocket, String binType) throws Throwable {
		/**
		 * 魔法变量，用来存放XML路径
		 */
		String dir = "";
		// Only "APP" and "SDK" are accepted. The chosen type's XML record file under the VCI's
		// folder must exist, otherwise the method returns null before it contacts the device.
		if (binType.equals("APP")) {
			dir = WorkPath.mVciDataPath + VCINUM + "/APPBINInfo.xml";
		} else if (binType.equals("SDK")) {
			dir = WorkPath.mVciDataPath + VCINUM + "/SDKBINInfo.xml";
		} else {
			LogMds.d("XML", "BINType error!");
			return null;
		}
		File file = new File(dir);
		/**
		 * 判断该路径是否存在，不存在的话返回null
		 */
		if (file == null || !file.exists()) {
			return null;
		}
		// The result holds at most one map, keyed "SDK" or "APP". An empty list means nothing
		// newer and present on disk was found.
		List<Map<String, BinInfo>> list = new ArrayList<Map<String, BinInfo>>();
		Map<String, BinInfo> VCINeedUpdateBinMap = new HashMap<String, BinInfo>();
		SetAndGetXML isUpdateVCI = new SetAndGetXML();
		BinInfo binInfo = new BinInfo();

		// This queries the device and overwrites msBINType and the stream fields; a null reply
		// aborts with null.
		binInfo = ReadVCIInfo(mSocket, binType);
		if (binInfo == null) {
			LogMds.i(TAG, "----binInfo-----null");
			return null;
		}
		// 本地VCI数据

		List<BinInfo> tempBinInfoList = new ArrayList<BinInfo>();
		BinInfo tempBinInfo = new BinInfo();
		BinInfo tempMaxBinInfo = null;
		if (binType.equals("SDK")) {
			tempBinInfoList = SetAndGetXML.getBINinfos(VCINUM, "SDK");
			for (int i = 0; i < tempBinInfoList.size(); i++) {
				tempBinInfo = new BinInfo();
				tempBinInfo = tempBinInfoList.get(i);
				Log.i("VciUpdate",
						"tempBinInfo.getSDKBINVer():"
								+ tempBinInfo.getSDKBINVer());
				Log.i("VciUpdate", "binInfo.getSDKBINVer():"
						+ binInfo.getSDKBINVer());
				// An SDK image qualifies only if its PCB version equals the device's. Its SDK
				// version must also sort higher under String.compareTo, for example "V1.3" over
				// "V1.2", or the device must report the "Not Available Must Be Upgraded" text.
				if (binInfo.getPCBVer().equals(tempBinInfo.getPCBVer())) {
					if (tempBinInfo.getSDKBINVer().compareTo(
							binInfo.getSDKBINVer()) > 0
							|| binInfo.getSDKBINVer().contains(
									"Not Available Must Be Upgraded")) {
						File f = new File(tempBinInfo.getURLVer());

						if (f != null && f.exists() && f.isFile()) {
							// Among qualifying entries whose file exists, this keeps the one with
							// the greatest SDK version string; if two are equal, the earlier one
							// wins.
							if (tempMaxBinInfo != null
									&& tempMaxBinInfo.getSDKBINVer()
											.compareTo(tempBinInfo.getSDKBINVer()) >= 0) {
								tempBinInfo = tempMaxBinInfo;
							}
							tempMaxBinInfo = tempBinInfo;
						}
					}
				}
			}
			// 往VCINeedUpdateBinList中添加需要更新的SDKBIN文件
			if (tempMaxBinInfo != null) {
				// The single chosen SDK image is wrapped in a map so RefreshVCIThread can tell its
				// type by key.
				VCINeedUpdateBinMap.put("SDK", tempMaxBinInfo);
				list.add(VCINeedUpdateBinMap);
			}
		} else if (binType.equals("APP")) {
			/**
			 * 返回来的APPBINInfo文件中都是和这个SDKVer相匹配的APP文件，已不用对PCB等进行比较
			 */
			tempBinInfoList = SetAndGetXML.getBINinfos(VCINUM, "APP");
			for (int i = 0; i < tempBinInfoList.size(); i++) {
				tempBinInfo = new BinInfo();
				tempBinInfo = tempBinInfoList.get(i);
				// Only the last four characters of each SDK version are compared; "SDK_V1.3", for
				// example, gives "V1.3". substring throws for strings shorter than four
				// characters, and that exception propagates out of the method.
				String tempSDKBINVer = binInfo.getSDKBINVer();
				String SDKBINVer = tempSDKBINVer.substring(
						tempSDKBINVer.length() - 4, tempSDKBINVer.length());
				String tempSDKBINVer1 = tempBinInfo.getSDKBINVer();
				String SDKBINVer1 = tempSDKBINVer1.substring(
						tempSDKBINVer1.length() - 4, tempSDKBINVer1.length());
				// An APP entry qualifies when the device's SDK suffix is greater than or equal to
				// the entry's. Its APP version must then be newer than the device's, or the device
				// must report the upgrade text.
				if (SDKBINVer.compareTo(SDKBINVer1) > 0
						|| SDKBINVer.compareTo(SDKBINVer1) == 0) {
					if (tempBinInfo.getAPPBINVer().compareTo(
							binInfo.getAPPBINVer()) > 0
							|| binInfo.getAPPBINVer().contains(
									"Not Available Must Be Upgraded")) {
						File f = new File(tempBinInfo.getURLVer());

						if (f != null && f.exists() && f.isFile()) {
							if (tempMaxBinInfo != null
									&& tempMaxBinInfo.getAPPBINVer()
											.compareTo(tempBinInfo.getAPPBINVer()) >= 0) {
								tempBinInfo = tempMaxBinInfo;
							}
							tempMaxBinInfo = tempBinInfo;
						}
					}
				}
			}

			// 往VCINeedUpdateBinList中添加需要更新的APPBIN文件
			if (tempMaxBinInfo != null) {
				// The APP image with the greatest APP version string whose file exists is the one
				// handed to RefreshVCIThread.
				VCINeedUpdateBinMap.put("APP", tempMaxBinInfo);
				list.add(VCINeedUpdateBinMap);
			}
		}
		// Both branches share one map object, so at most one entry is ever added to the list.
		return list;
	}

	/*
	 * 判断是否需要下载文件
	 */
	public static List<BinInfo> isDownloadBIN(List<BinInfo> binInfos,
			String vciNum) throws Throwable {
		// Filters the server's image list down to those that must be downloaded. If an image
		// matches a local XML record, it is skipped only when the file at its URL already exists.
		// Images with no matching record, or with an empty or null local list, are always kept. A
		// null input returns null, but only after both XML lists have been read.
		List<BinInfo> binInfoList = null;
		Map<String, List<BinInfo>> binInfoListMap = new HashMap<String, List<BinInfo>>();
		binInfoList = new ArrayList<BinInfo>();
		List<BinInfo> tempSDKBinInfoList = new ArrayList<BinInfo>();
		tempSDKBinInfoList = SetAndGetXML.getBINinfos(vciNum, "SDK");
		List<BinInfo> tempAPPBinInfoList = new ArrayList<BinInfo>();
		tempAPPBinInfoList = SetAndGetXML.getBINinfos(vciNum, "APP");
		if (binInfos == null) {
			return null;
		}
		for (int i = 0; i < binInfos.size(); i++) {
			BinInfo tempInfo = new BinInfo();
			tempInfo = binInfos.get(i);
			boolean isDownload = true;
			// An SDK image matches a local record when both the PCB and SDK versions are equal.
			// Only the first matching record is examined.
			if (tempInfo.getBINType().equals("SDK")) {
				if (tempSDKBinInfoList != null && tempSDKBinInfoList.size() > 0) {
					for (int j = 0; j < tempSDKBinInfoList.size(); j++) {
						if (tempInfo.getPCBVer().equals(
								tempSDKBinInfoList.get(j).getPCBVer())
								&& tempInfo.getSDKBINVer().equals(
										tempSDKBinInfoList.get(j)
												.getSDKBINVer())) {

							String dir = tempInfo.getURLVer();
							isDownload = true;
							File file = new File(dir);
							// The local file already exists, so no download is needed.
							if (file == null || file.exists()) {
								isDownload = false;
							}
							break;
						}
					}
					if (isDownload) {
						binInfoList.add(tempInfo);
					}
				} else {
					// With no local SDK records at all, every SDK image is treated as new.
					binInfoList.add(tempInfo);
				}
			} else if (tempInfo.getBINType().equals("APP")) {
				if (tempAPPBinInfoList != null && tempAPPBinInfoList.size() > 0) {
					for (int j = 0; j < tempAPPBinInfoList.size(); j++) {
						// An APP image matches on both the SDK and the APP version; PCB is not
						// compared.
						if (tempInfo.getSDKBINVer().equals(
								tempAPPBinInfoList.get(j).getSDKBINVer())
								&& tempInfo.getAPPBINVer().equals(
										tempAPPBinInfoList.get(j)
												.getAPPBINVer())) {
							String dir = tempInfo.getURLVer();
							isDownload = true;
							File file = new File(dir);
							if (file == null || file.exists()) {
								isDownload = false;
							}
							break;
						}
					}
					if (isDownload) {
						binInfoList.add(tempInfo);
					}
				} else {
					binInfoList.add(tempInfo);
				}
			}
		}
		// Images whose type is neither "SDK" nor "APP" are silently dropped.
		return binInfoList;
	}

	/**
	 * Sends one of three fixed 5-byte frames chosen by step number. receiveDataAnalyse calls it on
	 * each OK reply, and since run always passes 0, only the first frame is sent on that path.
	 */
	private void DataSender1(int mbCommType) throws IOException {
		byte[] txBuf = new byte[8];
		Arrays.fill(txBuf, (byte) 0x00);
		switch (mbCommType) {
		// Step 0 sends the same 0xAA frame that run writes after its first handshake.
		case 0:
			LogMds.d("Refresh", "下位机重启成功");

			txBuf[0] = 0x05;
			txBuf[1] = 0x00;
			txBuf[2] = 0x05;
			txBuf[3] = (byte) 0xAA;
			txBuf[4] = (byte) 0xB4;
			LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txBuf));
			mOutputStream.write(txBuf, 0, 5);
			LogMds.d("Refresh", "发送数据后");

			break;

		// Step 1 sends the same bytes as CMMD_RESTART.
		case 1:
			LogMds.d("Refresh", "下位机接收到AA命令");
			txBuf[0] = 0x05;
			txBuf[1] = 0x00;
			txBuf[2] = 0x05;
			txBuf[3] = 0x00;
			txBuf[4] = 0x0A;
			LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txBuf));
			mOutputStream.write(txBuf, 0, 5);
			LogMds.d("Refresh", "发送数据后");
			break;
		// Step 2 sends the same bytes as CMMD_DOWNLOAD_APP.
		case 2:
			LogMds.d("Refresh", "下位机接收到00命令");
			txBuf[0] = 0x05;
			txBuf[1] = 0x00;
			txBuf[2] = 0x05;
			txBuf[3] = 0x04;
			txBuf[4] = 0x0E;
			LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txBuf));
			mOutputStream.write(txBuf, 0, 5);
			LogMds.d("Refresh", "发送数据后");
			break;
		// An unknown step ends the transfer loop instead of sending anything.
		default:
			LogMds.d("Refresh", "不知道是第几步了:" + mbCommType);
			mIsReceiving = false;
			break;
		}
	}

	/**
	 * Builds and writes the 133-byte YModem header frame: 0x01, block number, its complement, 128
	 * data bytes, and a big-endian CRC-16. It needs mnHardFileLength and mbaFileContent loaded and
	 * mbYmodemIndex at 0.
	 */
	private void YModemSendStart() throws IOException {
		byte[] txStartBuffer = new byte[133];
		Arrays.fill(txStartBuffer, (byte) 0x00);
		// 文件头信息帧
		byte[] txFileInfBuffer = new byte[128];
		int nfileSize;

		Arrays.fill(txFileInfBuffer, (byte) 0x00);
		// txStartBuffer[2] is the one's complement of the block number: 0xFF for block 0.
		txStartBuffer[0] = 0x01;
		txStartBuffer[1] = mbYmodemIndex;
		txStartBuffer[2] = (byte) (0xFF - mbYmodemIndex);
		// 要传输的文件名
		txFileInfBuffer[0] = 0x49;
		txFileInfBuffer[1] = 0x4D;
		txFileInfBuffer[2] = 0x53;
		txFileInfBuffer[3] = 0x41;
		txFileInfBuffer[4] = 0x70;
		txFileInfBuffer[5] = 0x70;
		txFileInfBuffer[6] = 0x2E;
		txFileInfBuffer[7] = 0x62;
		txFileInfBuffer[8] = 0x69;
		txFileInfBuffer[9] = 0x6E;
		txFileInfBuffer[10] = 0x00;
		// 要传输的文件长度
		byte[] fileSizeArr = (mnHardFileLength + "").getBytes();
		LogMds.d("Refresh", "文件大小：" + mnHardFileLength + " 0X形式：" + byte2HexStr(fileSizeArr));
		System.arraycopy(fileSizeArr, 0, txFileInfBuffer, 11,
				fileSizeArr.length);
		txFileInfBuffer[11 + fileSizeArr.length] = 0x00;
		LogMds.d("Refresh", "数据区内容：" + byte2HexStr(txFileInfBuffer));

		System.arraycopy(txFileInfBuffer, 0, txStartBuffer, 3, 128);
		// The CRC covers all 128 data bytes, including the zero padding, and is stored high byte
		// first at 131 and low byte at 132.
		nfileSize = CRC16(txFileInfBuffer, 128);

		txStartBuffer[131] = (byte) ((nfileSize & 0xFF00) >> 8);
		txStartBuffer[132] = (byte) (nfileSize & 0xFF);
		LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txStartBuffer));
		mOutputStream.write(txStartBuffer, 0, 133);
		LogMds.d("Refresh", "发送数据后");
	}

	/**
	 * Sends the next frame each time the device acknowledges or requests data. While blocks remain
	 * it sends one 1029-byte data frame. After the last block, successive calls send EOT, then an
	 * empty end frame, then the start command, and then stop the loop.
	 */
	private void YModemSendContent() throws IOException {
		byte[] txContentBuffer;
		byte[] txHardContent;
		int nfileSize;

		// With 2500 bytes, blocks 1–3 are sent and block 4 begins at 3072 ≥ 2500, so the ending
		// sequence starts. With exactly 2048 bytes, block 3 starts at 2048 and also ends the
		// transfer.
		if ((mnYmodemBlock - 1) * 1024 >= mnHardFileLength) {
			LogMds.d("Refresh", "文件传送完成");
			// The first ending call sends only the single EOT byte 0x04.
			if (!mbFileIsEnd) {
				txContentBuffer = new byte[1 + 1];
				Arrays.fill(txContentBuffer, (byte) 0x00);
				LogMds.d("Refresh", "准备发送EOT");
				mbFileIsEnd = true;
				txContentBuffer[0] = 0x04;
				LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txContentBuffer));
				mOutputStream.write(txContentBuffer, 0, 1);
				LogMds.d("Refresh", "文件结束标志EOT完成");
			} else if (!mbYmodemIsEnd) {
				// This is the YModem end frame: block 0, complement 0xFF, and all remaining bytes
				// zero, which also leaves a zero CRC.
				txContentBuffer = new byte[134];
				Arrays.fill(txContentBuffer, (byte) 0x00);
				LogMds.d("Refresh", "准备发送结束帧");
				txContentBuffer[0] = 0x01;
				txContentBuffer[1] = 0x00;
				txContentBuffer[2] = (byte) 0xFF;
				LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txContentBuffer));
				mOutputStream.write(txContentBuffer, 0,
						txContentBuffer.length);
				LogMds.d("Refresh", "结束帧完成");
				mbYmodemIsEnd = true;
			} else if (!mbFlowIsEnd) {
				// These are the same bytes as CMMD_START_PROGRAM. Once mbFlowIsEnd is set, an OK
				// reply in receiveDataAnalyse ends the loop.
				txContentBuffer = new byte[8];
				Arrays.fill(txContentBuffer, (byte) 0x00);
				LogMds.d("Refresh", "准备发送重启命令");
				txContentBuffer[0] = 0x05;
				txContentBuffer[1] = 0x00;
				txContentBuffer[2] = 0x05;
				txContentBuffer[3] = 0x02;
				txContentBuffer[4] = 0x0C;
				LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txContentBuffer));
				mOutputStream.write(txContentBuffer, 0, 5);
				LogMds.d("Refresh", "发送数据后");
				mbFlowIsEnd = true;
			} else {
				// 错误
				LogMds.d("Refresh", "数据延迟问题");
				// If another request arrives after the whole ending sequence, the loop stops.
				mIsReceiving = false;
			}

		} else {
			// 正常YModem流程
			txContentBuffer = new byte[1 + 2 + 1024 + 2];
			Arrays.fill(txContentBuffer, (byte) 0x00);
			txHardContent = new byte[1024];
			Arrays.fill(txHardContent, (byte) 0x00);
			int arraySize = 1024;
			// Only the final block can be short. For 2500 bytes, block 3 copies 2500 − 2048 = 452
			// bytes and the rest of the 1024 stay zero.
			if ((mnYmodemBlock * 1024) > mnHardFileLength) {
				arraySize = mnHardFileLength - (mnYmodemBlock - 1) * 1024;
			}
			LogMds.d("Refresh", "准备发送文件内容" + mbYmodemIndex);
			txContentBuffer[0] = 0x02;
			txContentBuffer[1] = mbYmodemIndex;
			txContentBuffer[2] = (byte) (0xFF - mbYmodemIndex);
			System.arraycopy(mbaFileContent,
					(mnYmodemBlock - 1) * 1024, txHardContent, 0, arraySize);

			System.arraycopy(txHardContent, 0, txContentBuffer, 3, arraySize);
			// The CRC is taken over the full zero-padded 1024-byte block, not just the copied
			// bytes, to match what goes on the wire.
			nfileSize = CRC16(txHardContent, 1024);
			txContentBuffer[3 + 1024] = (byte) ((nfileSize & 0xFF00) >> 8);
			txContentBuffer[1024 + 4] = (byte) (nfileSize & 0xFF);
			LogMds.d("Refresh", "发送数据前:" + byte2HexStr(txContentBuffer));
			mOutputStream.write(txContentBuffer, 0,
					txContentBuffer.length);
			// The block number wraps as a byte, and (byte)(0xFF - index) still yields its
			// complement. For example, index -128 (0x80) gives 0x7F.
			mbYmodemIndex++;
			mnYmodemBlock++;
			LogMds.d("Refresh", "文件内容帧发送成功");
			LogMds.d("Refresh",
					"还剩下的内容字节数："
							+ (mnHardFileLength - mnYmodemBlock * 1024 > 0 ? mnHardFileLength
									- mnYmodemBlock * 1024 : 0));
		}
	}

	// CRC 校验
	int CRC16(byte[] nBuff, int nLen) {
		// Computes the CRC-16 with polynomial 0x1021 and initial value 0, as used by XMODEM and
		// YModem, over the first nLen bytes.
		int i;
		int nRtnCrc;
		nRtnCrc = 0;

		for (i = 0; i < nLen; i++) {
			nRtnCrc = UpdateCRC16(nRtnCrc, nBuff[i] & 0x00FF);
		}

		// The bitwise update only folds a byte into the register after it has been shifted
		// through. Feeding two zero bytes flushes the last 16 data bits, giving the final CRC.
		nRtnCrc = UpdateCRC16(nRtnCrc, 0);
		nRtnCrc = UpdateCRC16(nRtnCrc, 0);

		nRtnCrc = nRtnCrc & 0xffff;
		return (nRtnCrc);
	}

	/**
	 * Shifts one byte into the CRC most-significant bit first. The 0x100 sentinel bit ORed into
	 * the input reaches 0x10000 after exactly eight shifts, and that ends the loop.
	 */
	int UpdateCRC16(int crcIn, int nInt) {

		int crc;
		int in;
		crc = crcIn;
		in = nInt | 0x100;
		// Each pass moves the next data bit into the CRC's low bit. If the bit shifted out reaches
		// bit 16, the polynomial is XORed in. Bits above 16 never feed back and are masked off at
		// the end.
		do {
			crc <<= 1;
			in <<= 1;
			if ((in & 0x100) != 0)
				++crc;
			if ((crc & 0x10000) != 0)
				crc ^= 0x1021;

		} while (!((in & 0x10000) != 0));
		crc = crc & 0xffff;
		return (crc & 0xffff);
	}

	/**
	 * Returns true when the first five bytes of src equal the success reply. src must be at least
	 * five bytes long, or indexing throws.
	 */
	public static Boolean checkCRCSuccess(byte[] src) {
		int i = 0;
		while (i < CMMD_CHECK_CRC_SUCESS.length) {
			if (CMMD_CHECK_CRC_SUCESS[i] != src[i])
				break;
			i++;
		}
		if (i == CMMD_CHECK_CRC_SUCESS.length)
			return true;
		else
			return false;
	}

	/**
	 * Same prefix test against the failure reply; it also needs at least five bytes in src.
	 */
	public static Boolean checkCRCFail(byte[] src) {
		int i = 0;
		while (i < CMMD_CHECK_CRC_FAIL.length) {
			if (CMMD_CHECK_CRC_FAIL[i] != src[i])
				break;
			i++;
		}
		if (i == CMMD_CHECK_CRC_FAIL.length)
			return true;
		else
			return false;
	}

	/**
	 * Prefix test against the six-byte OK reply. The reply must start at index 0 of the read
	 * buffer, so any bytes ahead of it make the match fail.
	 */
	public static Boolean checkOK(byte[] src) {
		int i = 0;
		while (i < CMMD_OK.length) {
			if (CMMD_OK[i] != src[i])
				break;
			i++;
		}
		if (i == CMMD_OK.length)
			return true;
		else
			return false;
	}

	public static final int BLOCK_SIZE = 1024;

	/**
	 * Appends a device reply to ReadBinAndVciByteBuffer and dispatches on its first byte.
	 * Acknowledgements and requests (0x06, 0x43) trigger the next YModem frame. Status replies are
	 * stripped, and any leftover bytes are analysed by a recursive call with a null chunk. Most
	 * other outcomes clear mIsReceiving, which ends run's transfer loop.
	 */
	private int receiveDataAnalyse(int commType, int nSize, byte[] temp)
			throws IOException {
		int nRet = 0;

		if (temp != null && nSize > 0) {
			// 将下位机传来的报文追加到缓冲区
			ReadBinAndVciByteBuffer.append(temp, nSize);
		}

		LogMds.d("Refresh", "传递过来的数据："
				+ byte2HexStr(ReadBinAndVciByteBuffer.mbData));
		// 取缓冲区第一个字节来判断报文类型
		switch (ReadBinAndVciByteBuffer.mbData[0]) {
		// A buffer starting with 0 is treated as a 5-byte status reply; anything shorter stops the
		// transfer.
		case 0:
			LogMds.d("Refresh", "首位00");
			if (ReadBinAndVciByteBuffer.mnLength >= 5) {
				// 00开头：下位机的应答报文
				if ((ReadBinAndVciByteBuffer.mbData[0] == 0x00)
						&& (ReadBinAndVciByteBuffer.mbData[1] == 0x00)
						&& (0x05 == ReadBinAndVciByteBuffer.mbData[2])
						&& (ReadBinAndVciByteBuffer.mbData[3] == 0x00)
						&& (0x05 == ReadBinAndVciByteBuffer.mbData[4])) {
					// 下位机返回的报文可以接受
					LogMds.d("Refresh", "下位机返回成功的报文");
					// After the success reply is removed, more than one remaining byte is parsed
					// recursively. Otherwise the transfer loop stops.
					ReadBinAndVciByteBuffer.removeBefore(5);
					LogMds.d("Refresh",
							"移除后的缓冲区的数据："
									+ byte2HexStr(ReadBinAndVciByteBuffer.mbData));
					// 取缓冲区第一个字节来判断报文类型
					if (ReadBinAndVciByteBuffer.mnLength > 1) {
						receiveDataAnalyse(commType, 0, null);
					} else {
						mIsReceiving = false;
					}
				} else if ((ReadBinAndVciByteBuffer.mbData[0] == 0x00)
						&& (ReadBinAndVciByteBuffer.mbData[1] == 0x00)
						&& (0x05 == ReadBinAndVciByteBuffer.mbData[2])
						&& (0x01 == ReadBinAndVciByteBuffer.mbData[3])
						&& (0x06 == ReadBinAndVciByteBuffer.mbData[4])) {

					// On the failure reply the whole buffer is discarded and the loop stops.
					LogMds.d("Refresh", "》》》下位机返回失败的报文，原因未知");
					ReadBinAndVciByteBuffer.clear();
					mIsReceiving = false;
				} else {
					/*
					 * 首字节是0，但是没有匹配到报文。
					 */
					LogMds.d("Refresh", "未知报文，待分析");
					// The buffer is left intact here; only the loop flag is cleared.
					mIsReceiving = false;
				}
			} else {
				// 数据不全
				LogMds.d("Refresh", "数据不全，停止接收");
				mIsReceiving = false;
				nRet = 0;
			}

			break;

		case 5:
			// 05开头：检查是否为下位机的OK报文（05 00 06 4F 4B A5）
			LogMds.d("Refresh", "首位05");
			if (ReadBinAndVciByteBuffer.mnLength >= 6) {
				if ((ReadBinAndVciByteBuffer.mbData[0] == 0x05)
						&& (ReadBinAndVciByteBuffer.mbData[1] == 0x00)
						&& (0x06 == ReadBinAndVciByteBuffer.mbData[2])
						&& (0x4F == ReadBinAndVciByteBuffer.mbData[3])
						&& (0x4B == ReadBinAndVciByteBuffer.mbData[4])
						&& ((byte) 0xA5 == ReadBinAndVciByteBuffer.mbData[5])) {
					// After the start command has been sent, OK means the device is done. Earlier
					// in the transfer, OK triggers DataSender1 instead.
					if (mbFlowIsEnd) {
						LogMds.d("Refresh", "重启成功");
						mIsReceiving = false;
					} else {
						DataSender1(commType);
					}
					ReadBinAndVciByteBuffer.clear();
					// The buffer is cleared and 0x63 is returned only on this path; run ignores
					// the return value.
					return 0x63;
				}
			}
			LogMds.d("Refresh", "数据不全，继续接收");
			// A 0x05 start without a complete OK frame also stops the loop.
			mIsReceiving = false;
			break;
		case 0x43:
		case 6:
			LogMds.d("Refresh", "首位06或43");
			// 移除开头连续的0x06和0x43
			int index = 1;
			// Skips the whole run of 0x06 and 0x43 bytes. For 06 06 43 followed by 00, index ends
			// at 3 and the 00 reply is analysed next.
			while (0x06 == ReadBinAndVciByteBuffer.mbData[index]
					|| 0x43 == ReadBinAndVciByteBuffer.mbData[index]) {
				index++;
			}
			// Stripping happens first, but the next frame is still sent below in this same call,
			// even when a recursive call has already acted on later bytes.
			if (ReadBinAndVciByteBuffer.mnLength <= index) {
				ReadBinAndVciByteBuffer.clear();
				LogMds.d("Refresh", "EcuByteBuffer.clear()");
			} else {
				ReadBinAndVciByteBuffer.removeBefore(index);
				LogMds.d("Refresh", "移除后的缓冲区的数据："
						+ byte2HexStr(ReadBinAndVciByteBuffer.mbData));
				if (ReadBinAndVciByteBuffer.mnLength > 1) {
					receiveDataAnalyse(commType, 0, null);
				} else {
					mIsReceiving = false;
				}
			}
			// On the first request the file is loaded and the header is sent; every later request
			// goes to YModemSendContent.
			if (0 == mnYmodemBlock) {// 此刻还没有发送文件
				LogMds.d("Refresh", "准备发送Ymodem第一帧数据");
				FileInputStream in = new FileInputStream(msHardFile);
				// The file length is taken from available() and the file is read in a single read
				// call. A short read stops the loop, but this call still sends the header.
				mnHardFileLength = in.available();
				mbaFileContent = new byte[mnHardFileLength];
				if (in.read(mbaFileContent) == mnHardFileLength) {
					LogMds.d("Refresh", "文件读取成功");
				} else {
					LogMds.e("Refresh", "文件没有读完！！");
					mIsReceiving = false;
				}
				// The content is transformed in place before the header is built, so every block
				// and its CRC are computed on the transformed bytes.
				BinEncryptUtils.encryption(mbaFileContent, mnHardFileLength);
				in.close();
				YModemSendStart();
				// Moving to block 1 makes the next 0x06 or 0x43 send the first data block.
				mbYmodemIndex++;
				mnYmodemBlock++;
				LogMds.d("Refresh", "YModem第一帧发送完成" + mbYmodemIndex);
				nRet = 0;
			} else if (mnYmodemBlock > 0) {
				YModemSendContent();
				nRet = 0;
			}
			break;
		// 0x18 aborts: the buffer is dropped and the loop ends.
		case 0x18:
			LogMds.d("Refresh", "收到0x18取消指令");
			ReadBinAndVciByteBuffer.clear();
			mIsReceiving = false;
			break;
		// Any other leading byte discards the buffered data and ends the transfer.
		default:
			ReadBinAndVciByteBuffer.clear();
			LogMds.d("Refresh", "未知报文，请确认" + (temp != null ? byte2HexStr(temp) : ""));
			mIsReceiving = false;
			break;
		}
		return nRet;
	}

	private static final String TAG = "Refresh";
	int mnHardFileLength = 0;
	byte[] mbaFileContent = null;
	/**
	 * This is only a default; run replaces it with the chosen BinInfo's URL before any file is
	 * opened.
	 */
	String msHardFile = "/mnt/sdcard/historyLoginUser/SDK_V1.3.bin";

	/**
	 * Shared exit for every path: sends CMMD_START_UPDATE_VCI, waits one second, reports progress
	 * by msBINType, and drops the streams. The type argument does not affect anything here.
	 */
	private void threadFinish(int type) {
		try {
			// The write only happens if a stream was obtained; an IOException here is logged and
			// the callback still runs.
			if (mOutputStream != null) {
				mOutputStream.write(CMMD_START_UPDATE_VCI, 0,
						CMMD_START_UPDATE_VCI.length);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Nothing is reported when msBINType is neither "APP" nor "SDK".
		if (broadUpdatePro != null) {
			if (msBINType != null && msBINType.equals("APP")) {
				broadUpdatePro.getUpdatePro(0);
			} else if (msBINType != null && msBINType.equals("SDK")) {
				broadUpdatePro.getUpdatePro(1);
			}
		}
		// Clearing these means the in-loop check `mInputStream != null` fails after a finish.
		mInputStream = null;
		mOutputStream = null;
	}

	/**
	 * Runs the whole update on a worker thread. Four command/OK handshakes come first, then one
	 * YModem transfer for the first map that has an "SDK" or "APP" key. Every branch that handles
	 * a key returns, so later list entries are never used.
	 */
	public class RefreshVCIThread implements Runnable {
		private BluetoothSocket socket;
		private List<Map<String, BinInfo>> bininfoList = new ArrayList<Map<String, BinInfo>>();

		public RefreshVCIThread(List<Map<String, BinInfo>> list,
				BluetoothSocket socket) {
			bininfoList = list;
			this.socket = socket;
		}

		/**
		 * Each step writes a command and polls available() every 50 ms. A step that gets no OK
		 * aborts through setStart(true) and threadFinish(0).
		 */
		@Override
		public void run() {
			try {
				Boolean ok = false;

				BluetoothConnect.getInstance().getDataTransfer()
						.setStart(false);
				mInputStream = socket.getInputStream();
				mOutputStream = socket.getOutputStream();
				// The transfer counters and end flags are reset so that a previous run can't skip
				// the header or the ending sequence.
				mbYmodemIndex = 0;
				mnYmodemBlock = 0;
				mbFileIsEnd = false;
				mbYmodemIsEnd = false;
				mbFlowIsEnd = false;

				mOutputStream
						.write(CMMD_START_UPDATE_VCI, 0, CMMD_START_UPDATE_VCI.length);
				LogMds.d(TAG, "send CMMD_START_UPDATE_VCI");
				int count = 0;
				int nSize;
				byte[] receiveMessage = new byte[128];
				// First handshake: up to ten polls, about half a second, waiting for OK after
				// CMMD_START_UPDATE_VCI.
				for (; count < 10; count++) {
					Arrays.fill(receiveMessage, (byte) 0x00);
					nSize = mInputStream.available();
					LogMds.d(TAG, "read CMMD_START_UPDATE_VCI nSize:" + nSize);
					if (nSize > 0) {
						nSize = mInputStream.read(receiveMessage);
						LogMds.d(TAG, "read CMMD_START_UPDATE_VCI nSize:" + nSize);
						LogMds.d(TAG, "ok success" + byte2HexStr(receiveMessage));
						// checkOK only matches when OK is at the start of what this read returned.
						ok = checkOK(receiveMessage);
						if (ok == true) {
							LogMds.d(TAG, "ok success" + byte2HexStr(receiveMessage));
							break;
						}
					}
					Thread.sleep(50);
				}
				if (count >= 10) {
					LogMds.d(TAG, "CMMD_START_UPDATE_VCI fail");
					BluetoothConnect.getInstance().getDataTransfer()
							.setStart(true);
					threadFinish(0);
					return;
				}
				LogMds.d(TAG, "go on");
				// Sends the same frame as DataSender1 step 0 and again expects OK.
				byte[] sendMessage = new byte[5];
				sendMessage[0] = 0x05;
				sendMessage[1] = 0x00;
				sendMessage[2] = 0x05;
				sendMessage[3] = (byte) 0xAA;
				sendMessage[4] = (byte) 0xB4;
				mOutputStream.write(sendMessage, 0, sendMessage.length);
				ok = false;
				for (int n = 0; n < 10; n++) {
					LogMds.d(TAG, "send buff");
					Arrays.fill(receiveMessage, (byte) 0x00);
					nSize = mInputStream.available();
					if (nSize > 0) {
						nSize = mInputStream.read(receiveMessage);
						LogMds.d(TAG, "read buff" + byte2HexStr(receiveMessage));
						ok = checkOK(receiveMessage);
						if (ok == true) {
							break;
						}
					}
					Thread.sleep(50);
				}
				if (ok == false) {
					LogMds.d(TAG, "0x05, 0x00, 0x05, 0xAA, 0xB4 fail");
					BluetoothConnect.getInstance().getDataTransfer()
							.setStart(true);
					threadFinish(0);
					return;
				}
				// The restart and force steps each poll up to eleven times.
				mOutputStream
						.write(CMMD_RESTART, 0, CMMD_RESTART.length);
				LogMds.d(TAG, "send CMMD_RESTART");
				count = 0;
				while (count <= 10) {
					Arrays.fill(receiveMessage, (byte) 0x00);
					nSize = mInputStream.available();
					if (nSize > 0) {
						nSize = mInputStream.read(receiveMessage);
						LogMds.d(TAG, "read CMMD_RESTART" + byte2HexStr(receiveMessage));
						ok = checkOK(receiveMessage);
						if (ok == true) {
							break;
						}
					}
					count++;
					Thread.sleep(50);
				}
				if (ok == false) {
					LogMds.d(TAG, "CMMD_RESTART fail");
					BluetoothConnect.getInstance().getDataTransfer()
							.setStart(true);
					threadFinish(0);
					return;
				}
				LogMds.d(TAG, "send CMMD_BLUETOOTH_COMMUNICATION_FORCE");
				// The final handshake; after this OK the image is chosen.
				mOutputStream.write(CMMD_BLUETOOTH_COMMUNICATION_FORCE, 0,
						CMMD_BLUETOOTH_COMMUNICATION_FORCE.length);
				// 发送force命令
				count = 0;
				while (count <= 10) {
					Arrays.fill(receiveMessage, (byte) 0x00);
					nSize = mInputStream.available();
					if (nSize > 0) {
						nSize = mInputStream.read(receiveMessage);
						LogMds.d(TAG, "read CMMD_BLUETOOTH_COMMUNICATION_FORCE" + byte2HexStr(receiveMessage));
						ok = checkOK(receiveMessage);
						if (ok == true) {
							break;
						}
					}
					count++;
					Thread.sleep(50);
				}
				if (ok == false) {
					LogMds.d(TAG, "CMMD_BLUETOOTH_COMMUNICATION_FORCE fail");
					BluetoothConnect.getInstance().getDataTransfer()
							.setStart(true);
					threadFinish(0);
					return;
				}
				// Maps with neither key are skipped and the next entry is tried.
				if (bininfoList.size() > 0) {
					for (int i = 0; i < bininfoList.size(); i++) {
						Map<String, BinInfo> mMap = new HashMap<String, BinInfo>();
						mMap = bininfoList.get(i);
						// The SDK image is tried before APP when a map holds both keys.
						if (mMap.get("SDK") != null) {
							msBINType = "SDK";

							mbYmodemIndex = 0;
							mnYmodemBlock = 0;
							mbFileIsEnd = false;
							mbYmodemIsEnd = false;
							mbFlowIsEnd = false;
							msHardFile = mMap.get("SDK").getURLVer();
							File file = new File(msHardFile);
							// Proceeds only if the URL names an existing regular file; otherwise
							// the run ends with threadFinish(0).
							if (file == null
									|| (file != null && file.exists())
									&& (file != null && file.isFile())) {
								LogMds.d(TAG, msHardFile);
								mOutputStream
										.write(CMMD_DOWNLOAD_SDK, 0,
												CMMD_DOWNLOAD_SDK.length);
								Thread.sleep(300);
								LogMds.d(TAG, "send CMMD_DOWNLOAD_SDK");
								// Waits for the device to answer 0x43 as the first byte. That byte
								// is consumed here and not passed on, so the header goes out only
								// when the device sends its next 0x43 or 0x06.
								for (count = 0; count <= 10; count++) {
									Arrays.fill(receiveMessage, (byte) 0x00);
									nSize = mInputStream.available();
									if (nSize > 0) {
										nSize = mInputStream
												.read(receiveMessage);
										LogMds.d(TAG,
												"read CMMD_DOWNLOAD_SDK"
														+ byte2HexStr(receiveMessage));
										ok = (receiveMessage[0] == 0x43 ? true
												: false);
										if (ok) {
											break;
										}
									}
									Thread.sleep(300);
								}
								if (count >= 10) {
									BluetoothConnect.getInstance()
											.getDataTransfer()
											.setStart(true);
									threadFinish(0);
									return;
								}

								// This loop relies on mIsReceiving still being true from
								// ReadVCIInfo. It feeds each read to receiveDataAnalyse until a
								// handler clears the flag or the socket or stream is gone.
								while (mIsReceiving) {
									if (socket.isConnected()
											&& mInputStream != null) {
										if (mInputStream.available() > 0) {
											nSize = mInputStream
													.read(receiveMessage);
											LogMds.d(
													TAG,
													"SDK read ack"
															+ nSize
															+ "   "
															+ byte2HexStr(receiveMessage));
											// Step 0 is passed, so any OK received before the end
											// makes DataSender1 resend the 0xAA frame.
											receiveDataAnalyse(0, nSize,
													receiveMessage);
											Arrays.fill(receiveMessage,
													(byte) 0x00);
										}
									} else {
										mIsReceiving = false;
									}

									Thread.sleep(300);
								}

								BluetoothConnect.getInstance()
										.getDataTransfer().setStart(true);
								// After the SDK transfer the thread finishes without looking at
								// further list entries.
								threadFinish(1);
								return;
							} else {
								BluetoothConnect.getInstance()
										.getDataTransfer().setStart(true);
								threadFinish(0);
								return;
							}
						} else if (mMap.get("APP") != null) {
							// Same flow as SDK, but with CMMD_DOWNLOAD_APP and a 100 ms poll while
							// waiting for 0x43.
							msBINType = "APP";
							msHardFile = mMap.get("APP").getURLVer();
							File file = new File(msHardFile);
							if (file == null
									|| (file != null && file.exists())
									&& (file != null && file.isFile())) {
								LogMds.d(TAG, msHardFile);

								mbYmodemIndex = 0;
								mnYmodemBlock = 0;
								mbFileIsEnd = false;
								mbYmodemIsEnd = false;
								mbFlowIsEnd = false;

								mOutputStream
										.write(CMMD_DOWNLOAD_APP, 0,
												CMMD_DOWNLOAD_APP.length);
								LogMds.d(TAG, "send CMMD_DOWNLOAD_APP");
								for (count = 0; count <= 10; count++) {
									Arrays.fill(receiveMessage, (byte) 0x00);
									nSize = mInputStream.available();
									if (nSize > 0) {
										nSize = mInputStream
												.read(receiveMessage);
										LogMds.d(TAG,
												"read CMMD_DOWNLOAD_APP"
														+ byte2HexStr(receiveMessage));
										ok = (receiveMessage[0] == 0x43 ? true
												: false);
										if (ok) {
											break;
										}
									}
									Thread.sleep(100);
								}
								if (count >= 10) {
									BluetoothConnect.getInstance()
											.getDataTransfer()
											.setStart(true);
									threadFinish(0);
									return;
								}

								// Same receive loop as the SDK path, with the same dependence on
								// mIsReceiving.
								while (mIsReceiving) {
									if (socket.isConnected()
											&& mInputStream != null) {
										if (mInputStream.available() > 0) {
											nSize = mInputStream
													.read(receiveMessage);
											LogMds.d(TAG,
													"APP read ack"
															+ nSize
															+ "   "
															+ byte2HexStr(receiveMessage));
											receiveDataAnalyse(0, nSize,
													receiveMessage);
											Arrays.fill(receiveMessage,
													(byte) 0x00);
										}
									} else {
										mIsReceiving = false;
									}

									Thread.sleep(300);
								}
								BluetoothConnect.getInstance()
										.getDataTransfer().setStart(true);
								threadFinish(0);
								return;
							} else {
								BluetoothConnect.getInstance()
										.getDataTransfer().setStart(true);
								threadFinish(0);
								return;
							}
						}
					}
				}
				// Reached only when the list is empty or no map has either key; threadFinish is
				// not called on this path.
				BluetoothConnect.getInstance().getDataTransfer().setStart(true);
			} catch (IOException e) {
				e.printStackTrace();
				// A stream failure or interrupt stops receiving and goes through the shared
				// finish.
				mIsReceiving = false;
				catchException = true;
				threadFinish(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
				mIsReceiving = false;
				catchException = true;
				threadFinish(0);
			}
		}
	}

	/**
	 * Returns the worker thread without starting it; the caller must call start() on it.
	 */
	public Thread start(List<Map<String, BinInfo>> list,
			BluetoothSocket mSocket) {
		return new Thread(new RefreshVCIThread(list, mSocket));
	}

}
