/*
 * Reads the live vehicle speed by loading the diagnostic configuration, queuing the speed-monitor
 * function on the inherited analyse presenter, and keeping only numeric data stream values.
 * readRealTimeSpeed registers this presenter as the analyse presenter's ECU callback and parses
 * the string table and scan-main configuration. It then initialises the protocol tables and looks
 * up the function bound to the speed monitor's scan menu. UI messages of type 3 and 4 go to
 * ParseSpeedFromDataStream, which was given this presenter as its callback. Numeric values reach
 * realTimeSpeed through SpeedHandler, completion maps to exitReadSpeed, and parse errors map to
 * readSpeedError.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.views.IScanActionEcuCallback;
import com.jallalor.mds.sdk.base.BaseFunctionPresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.diagnosis.datastream.ParseSpeedFromDataStream;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.protocol.ProtocolConfigInit;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DataInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.SpeedMonitor;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.parser.ScanMainXmlParse;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.util.List;
import java.util.Map;

public class ReadCarSpeedPresenter extends BaseFunctionPresenter implements IParseRealTimeDataStreamCallback,
		IScanActionEcuCallback {
	private static final int REAL_SPEED = 0;
	private Handler mHandler;
	private IReadCarSpeedPresenter mCallBack;
	private ParseSpeedFromDataStream mReadSpeedFromDataStream;

	public ReadCarSpeedPresenter(Activity mActivity, IReadCarSpeedPresenter iReadCarSpeedPresenter) {
		mHandler = new SpeedHandler(this);
		mCallBack = iReadCarSpeedPresenter;
		mReadSpeedFromDataStream = new ParseSpeedFromDataStream(mActivity, this);
	}

	/**
	 * 读取实时车速
	 */
	public void readRealTimeSpeed(String configPath, String buildFlavor) {
		mAnalysePresenter.setScanActionEcuCallback(this);
		// The configuration is parsed before the protocol tables are initialised and before
		// FunctionList is queried for the speed monitor and menus.
		parseEcuMainInfo(configPath, buildFlavor);
		initProtocolConfig();
		SpeedMonitor mSpeedMonitor = FunctionList.getSpeedMonitor();
		if (mSpeedMonitor != null) {
			String scanMenuId = mSpeedMonitor.getScanMenuId();
			String mStrFuncId = "";
			List<MainScanMenu> mMainScanMenuList = FunctionList.getMainScanMenuList();
			// The first menu whose non-null ID equals the speed monitor's scan menu ID supplies
			// the function ID; with no match the ID stays empty.
			for (MainScanMenu mainMenu : mMainScanMenuList) {
				if (mainMenu.getId() != null && mainMenu.getId().equals(scanMenuId)) {
					mStrFuncId = mainMenu.getFunction();
					break;
				}
			}
			FunctionUnit unit = FunctionList.GetFunctionUnitById(mStrFuncId);
			// If no unit is found, nothing is queued and neither callback method is called, so the
			// caller receives no result.
			if (unit != null) {
				mAnalysePresenter.setFunctionId(scanMenuId);
				mAnalysePresenter.putAnalyseQueue(unit);
			}
		} else {
			mCallBack.readSpeedError("配置信息错误");
		}
	}

	/**
	 * 解析ECU信息
	 */
	private void parseEcuMainInfo(String configPath, String buildFlavor) {
		Map<String, StrTable> mStrTableMap;
		// The string table is read from StrTable.txt under configPath, using the encryption flag
		// from DebugState, and is handed to the scan-main parser before it parses.
		mStrTableMap = StrTableParse.parse(configPath, "StrTable.txt", DebugState.getInstance().isEncrypted());
		// The shared protocol data map is emptied before this parse runs.
		ProtocolDataMap.clear();
		ScanMainXmlParse parse = new ScanMainXmlParse();
		parse.setBuildConfigFlavor(buildFlavor);
		parse.setStrTable(mStrTableMap);
		parse.parseScanMain(configPath);
		parse.filerSpeedDataStreamLib();
	}

	private void initProtocolConfig() {
		ProtocolConfigInit.InitCommand();
		ProtocolConfigInit.InitDTCConfig();
		ProtocolConfigInit.InitFreezeDTCConfig();
		ProtocolConfigInit.InitFreezeDSConfig();
		ProtocolConfigInit.InitECUInformationFormula();
		ProtocolConfigInit.InitFreezeFrameDSFormula();
	}

	/**
	 * 停止读速
	 */
	public void stopReadSpeed() {
		mReadSpeedFromDataStream.stop();
	}

	@Override
	public void notifyActiveResult(UIShowData uiShowData) {

	}

	@Override
	public void showUIMsg(UIShowData uiShowData) {

		// Type 3 goes to parseDataStream and type 4 to showDataStreamData; other types are
		// ignored.
		if (uiShowData.getType() == 3) {
			mReadSpeedFromDataStream.parseDataStream(uiShowData);

		} else if (uiShowData.getType() == 4) {
			mReadSpeedFromDataStream.showDataStreamData(uiShowData);
		}
	}

	@Override
	public void realTimeDateStream(DataStreamInfo dataStreamInfo) {
		boolean digit = false;
		String value = dataStreamInfo.getStrValue();
		//正则，判断速度为数字
		if (value != null)
			digit = value.matches("^[0-9]+(.[0-9]+)?$");
		if (digit) {
			// The value is sent as a message, so realTimeSpeed is called from
			// SpeedHandler.handleMessage rather than on the thread that delivered the data stream.
			Message message = mHandler.obtainMessage();
			message.what = REAL_SPEED;
			message.obj = value;
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void parseDataStreamInfoSuccess(List<DataStreamInfo> dataStreamInfos) {
		Log.e("TAG", "ReadRealTimeFinish()");
		mCallBack.exitReadSpeed();
	}

	@Override
	public void parseDtcInfoSuccess(DtcInfo dtcInfo) {

	}

	@Override
	public void parseFreezeFrameInfoSuccess(List<DataInfo> dataInfoList) {

	}

	@Override
	public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo mScanFreezeFrameDataStreamInfo) {

	}

	@Override
	public void parseVersionInfoDataSuccess(DataInfo dataInfo) {

	}

	@Override
	public void parseEcuInfoSuccess(List<ECUInfo> list) {

	}

	@Override
	public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo mAnCheEcuInfo) {

	}

	@Override
	public void parseDataProcess(int currentPercent, int maxPercent) {

	}

	@Override
	public void parseError(String error) {
		mCallBack.readSpeedError(error);
	}

	private static class SpeedHandler extends BaseHandler<ReadCarSpeedPresenter> {
		private final ReadCarSpeedPresenter mRef;

		SpeedHandler(ReadCarSpeedPresenter ref) {
			super(ref);
			mRef = getRef();
		}

		@Override
		public void handleMessage(Message msg) {
			// Only REAL_SPEED is handled, and its obj is the speed string already checked in
			// realTimeDateStream.
			switch (msg.what) {
				case REAL_SPEED:
					String speed = (String) msg.obj;
					mRef.mCallBack.realTimeSpeed(speed);
					break;
				default:
					break;
			}
		}

	}

}
