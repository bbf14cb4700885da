/*
 * Converts the freeze-frame data stream entries carried by a UIShowData into DataStreamInfo rows
 * on a worker thread, then hands the finished list back through a handler message.
 * ParseFreezeFrameDataStreamData stores the input and a fresh ScanFreezeFrameDataStreamInfo in
 * fields, then runs buildDataStreamList on the inherited thread pool. That method decodes each
 * entry's protocol bytes into ID and state bodies. It fills caption, group, limits and unit from
 * the freeze-frame data stream groups, and maps the state text through the string table. Once the
 * list is stored in the holder, ParseHandler passes the holder to the callback's
 * parseFreezeFrameDataStreamInfoSuccess.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseFunctionPresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import com.jallalor.mds.sdk.xml.model.StrTable;

public class ParseFreezeFrameDataStreamInfo extends BaseFunctionPresenter {
	private static final int PARSE_DARA_STREAM_FINISH = 1;

	private Handler mHandler;

	private UIShowData mUIShowData;

	private ScanFreezeFrameDataStreamInfo mScanFreezeFrameDataStreamInfo;

	private List<DataStreamInfo> dataStreamInfos;

	protected IParseFunctionDataCallback mCallback;

	private String buildConfigFlavor;

	public ParseFreezeFrameDataStreamInfo(IParseFunctionDataCallback
									              functionDataCallback, String configFlavor
	) {
		mHandler = new ParseHandler(this);
		mCallback = functionDataCallback;
		buildConfigFlavor = configFlavor;
	}

	/**
	 * Each call replaces the stored input and the result holder, and the worker reads both from
	 * these fields rather than from locals.
	 */
	public void ParseFreezeFrameDataStreamData(final UIShowData
			                                           mFreezeFrameDataStreamData) {
		mUIShowData = mFreezeFrameDataStreamData;
		mScanFreezeFrameDataStreamInfo = new ScanFreezeFrameDataStreamInfo();

		mThreadPool.execute(new Runnable() {
			public void run() {
				buildDataStreamList(mUIShowData);
			}
		});
	}

	/**
	 * Starts from a new empty list on every call, so a null input still produces and delivers an
	 * empty list. Only entries whose analysed param type is 0 are decoded; any other type adds
	 * nothing.
	 */
	public void buildDataStreamList(UIShowData mStreamData) {
		dataStreamInfos = new ArrayList();
		if (null != mStreamData) {
			for (int i = 0; i < mStreamData.getVectorValue().size(); i++) {
				String dataStreamStr = mStreamData.getVectorValue().get(i);
				ParamInfo paramInfo = Function.analyseParam(dataStreamStr);

				if (paramInfo.getType() == 0) {
					Vector<Byte> mDsProtocolData = ProtocolDataMap.
							getProtocolDataByLabel(paramInfo.getValue());

					// A label with no stored protocol data ends the whole outer loop, not just
					// this entry, and rows built from earlier entries are still delivered.
					if (null == mDsProtocolData)
						break;

					int dataLength = mDsProtocolData.size();

					ProtocolHeader protocolHeader = new ProtocolHeader();
					Vector<ProtocolTwoBody> vecProtocolTwoBody = new Vector<>();

					// Fills protocolHeader and vecProtocolTwoBody in place; when it returns false
					// this entry adds no rows.
					boolean bFlag = Function.getTwoDataByProtocolData
							(mDsProtocolData, protocolHeader,
									vecProtocolTwoBody);
					if (bFlag) {
						int dsCount = vecProtocolTwoBody.size();

						for (int j = 0; j < dsCount; j++) {
							DataStreamInfo dataStreamInfo = new DataStreamInfo();
							Vector<Byte> IDData = null;
							String strID = "";
							String strState = "";
							ProtocolTwoBody mTwoBody = vecProtocolTwoBody.get(j);
							IDData = mTwoBody.getIDData().getVectorValue();
							strID = Function.byteArrayToString(IDData);

							// For these three flavors the row ID is the decoded ID text; for any
							// other flavor it is the 1-based position within this entry, so the
							// third body shows "3". The group lookup below uses the decoded ID in
							// every case.
							if (buildConfigFlavor.equals
									("IMS_ANCHE") ||
									buildConfigFlavor.equals
											("IMS_ANCHE_D92") ||
									buildConfigFlavor.equals
											("IMS_JBTOBD")) {
								dataStreamInfo.setStrID(strID);
							} else {
								dataStreamInfo.setStrID
										(String.valueOf(j + 1));
							}

							Map<String, DataStreamGroup>
									mapDataStreamGroup = FunctionList.getMapFreezeFrameDataStreamGroup();

							DataStream mDataStream = null;
							if (mapDataStreamGroup != null) {
								Set<String> mSetStrKey = mapDataStreamGroup.keySet();
								// The first group in key-set order whose data stream map contains
								// the ID supplies group caption, caption and limits; if none
								// matches, mDataStream stays null and those fields stay unset.
								for (String strKey : mSetStrKey) {
									DataStreamGroup mDataStreamGroup = mapDataStreamGroup.get(strKey);
									mDataStream = mDataStreamGroup.getMapDataStream().get(strID);
									if (mDataStream != null) {
										//输出各数据流组名称
										dataStreamInfo.setStrGroup(mDataStreamGroup.getStrCaption());
										//输出各数据流的相关信息
										dataStreamInfo.setStrCaption(mDataStream.getCaption());
										dataStreamInfo.setStrMinValue(mDataStream.getMinValue());
										dataStreamInfo.setStrMaxValue(mDataStream.getMaxValue());
										break;
									}
								}
							}
							strState = Function.byteArrayToString
									(vecProtocolTwoBody.get(j).getStateData().
											getVectorValue());
							//读取数据状态——静态
							Map<String, StrTable> strValueMapStrId = FunctionList.getMapStrTable();
							// The decoded state text and the string table go to changeToStringID,
							// and the returned text becomes the row value.
							strState = Function.changeToStringID
									(strState, strValueMapStrId);

							//数据
							dataStreamInfo.setStrValue(strState);
							if (mDataStream != null) {
								dataStreamInfo.setStrUnit(mDataStream.getUnit());
							}
							dataStreamInfos.add(dataStreamInfo);
						}
					}
				}

			}
		}

		// Runs on the worker thread after the loop, and the message makes the callback run in
		// handleMessage rather than here.
		mScanFreezeFrameDataStreamInfo.setDataStreamList(dataStreamInfos);
		mHandler.sendEmptyMessage(PARSE_DARA_STREAM_FINISH);
	}

	private static class ParseHandler extends BaseHandler<ParseFreezeFrameDataStreamInfo> {
		private ParseFreezeFrameDataStreamInfo mParseFreezeFrameDataStreamInfo;

		ParseHandler(ParseFreezeFrameDataStreamInfo ref) {
			super(ref);
			this.mParseFreezeFrameDataStreamInfo = getRef();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PARSE_DARA_STREAM_FINISH:

					mParseFreezeFrameDataStreamInfo.mCallback.
							parseFreezeFrameDataStreamInfoSuccess(
									mParseFreezeFrameDataStreamInfo.
											mScanFreezeFrameDataStreamInfo);
					break;
			}
		}
	}
}
