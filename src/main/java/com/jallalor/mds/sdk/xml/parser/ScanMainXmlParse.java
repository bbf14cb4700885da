/*
 * Parses a scanning module's Main.xml and then trims the shared data held in FunctionList to what
 * the module configuration allows. parseScanMain reads Main.xml, follows include elements into
 * string tables or further XML files, and turns function elements into FunctionUnit entries. It
 * then calls filerDataStreamLib to filter data-stream groups and menu entries. parseEcuInfoMain
 * runs that parse and then keeps one ECU per information group, while filterFunctionID and
 * filerSpeedDataStreamLib are further filters a caller can apply afterwards. The string table
 * field and the flavor flag are read during parsing, so they take effect only if set beforehand.
 */
package com.jallalor.mds.sdk.xml.parser;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ScanDataStreamLib;
import com.jallalor.mds.sdk.xml.model.SpeedMonitor;
import com.jallalor.mds.sdk.xml.model.SpeedMonitorId;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *	扫描功能的Main.xml解析
 *
 */
public class ScanMainXmlParse extends MainXmlParse {
	private final static String TAG = "==ScanMainXmlParse";

	/**
	 * Only the exact value IMS_SECURE makes filerDataStreamLib take each library's secure ID list;
	 * null or any other value selects the ordinary list.
	 */
	private String buildConfigFlavor; //版本标记，IMS_SECURE时使用安全数据流ID列表
	
	/**
	 * 设置StrTable
	 * @param mapStrTable
	 */
	public void setStrTable(Map<String, StrTable> mapStrTable){
		this.mapStrTable = mapStrTable;
	}

	public void setBuildConfigFlavor(String flavor) {
		this.buildConfigFlavor = flavor;
	}
	
	/** 解析主菜单
	 * 
	 * @param path Main.xml文件所在的文件夹路径
	 * @param module 模块设置关键字
	 */
	public void parseEcuInfoMain(String path, String  module) {
		// Order matters: filterEcuInfoID works on the ECU information that parsing leaves in
		// FunctionList.
		parseScanMain(path);
		filterEcuInfoID(module);    //根据“模块设置关键字”过滤出ECU
	}
	
	/**
	 * 解析主菜单
	 * @param path Main.xml文件所在的文件夹路径
	 */
	public void parseScanMain(String path) {
		InputStream is = null;
		try {
			XmlPullParser injectorMainXML = XmlPullParserFactory.newInstance().newPullParser();
			// When encrypted, Main.xml is read through ImportDataFile and decrypted into a string;
			// if reading gives nothing or decryption fails, no stream is opened.
			if (DebugState.getInstance().isEncrypted()) {
				byte[] content = ImportDataFile.readFromFileByte(path, "Main.xml");
				if(null != content && content.length > 0) {
					String strContent = null;
					try {
						strContent = FunctionCrypto.Decrypt(content, Config.SECRETKEY);
					} catch (Exception e) {
                        e.printStackTrace();
                    }
					if (null != strContent) {
						is = new StringInputStream(strContent);
					}
				}
			} else {
				is = new FileInputStream(path + "/Main.xml");	
			}
			
			// With no stream there is nothing to parse, and returning here also skips the
			// filerDataStreamLib call at the end.
			if(null == is) {
				return;
			}
			
			injectorMainXML.setInput(is, "UTF-8");
			int type = injectorMainXML.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				try {
					String nodeName = injectorMainXML.getName();
					switch (type) {
						case XmlPullParser.START_DOCUMENT:

							break;
						case XmlPullParser.START_TAG:
							if ("include".equals(nodeName)) {
								try {
									//获取include的文件路径
									String brandPath =  injectorMainXML.getAttributeValue(null, "file");//与Main.xml同级目录下
									// substring(0, 2) throws when the file attribute is missing or
									// shorter than two characters; the catch below then skips only
									// this include, and parsing continues.
									String strTemp = brandPath.substring(0, 2);
									String brandPathTem =  parsePath(path + "/" +brandPath);
									// Only paths starting with ./ go through parsePath and may be
									// treated as a string table; any other path is joined to the
									// Main.xml folder as given and parsed as XML.
									if (strTemp.equals("./")){		//以./开头的相对路径
										if(brandPath.contains("StrTable.txt")){
											// The string table already in FunctionList is copied
											// first and merged back after the new file is parsed,
											// so where a key is in both, the earlier entry wins;
											// an existing K1 keeps its text even if the new
											// StrTable.txt also defines K1.
											Map<String,StrTable> mapStrTableSave = new HashMap<>();
											mapStrTableSave.putAll(FunctionList.getMapStrTable());

											mapStrTable.clear();
											mapStrTable = StrTableParse.parse(brandPathTem,
													null, DebugState.getInstance().isEncrypted());
											mapStrTable.putAll(mapStrTableSave);

											FunctionList.setMapStrTable(mapStrTable);
											mapStrTableSave.clear();
										}else{
											parseIncludeXml(brandPathTem);
										}
									}else{
										parseIncludeXml(path+ "/" +injectorMainXML.getAttributeValue(null, "file"));
									}

								}catch (Exception e){
									e.printStackTrace();
								}
							} else if ("function".equals(nodeName)) {
								//解析功能步骤
								Map<String, FunctionUnit> mapFunction = FunctionList.getMapFunction();
								// The ID attribute is read before nextTag moves past the function
								// start tag, because attributes belong to the current tag; a
								// function whose ID is already in the map replaces the earlier
								// entry.
								String strKey = injectorMainXML.getAttributeValue(null, "ID");
								injectorMainXML.nextTag();
								FunctionUnit functionUnit = parseStep(injectorMainXML, "function");
								// Every function parsed from Main.xml gets this same fixed step
								// ID, whatever its ID attribute.
								functionUnit.setStrId("__QUIT_ECU_FUNCTION_NAME__");
								initCommandIdToIndex(functionUnit);
								mapFunction.put(strKey, functionUnit);
							}
							break;

						case XmlPullParser.END_TAG:
							break;
						default:
							break;
					}
					// nextTag skips whitespace-only text but raises XmlPullParserException on any
					// other text, which the outer catch reports and which ends the loop;
					// filerDataStreamLib still runs afterwards.
					type = injectorMainXML.nextTag();
				} catch (NumberFormatException e) {
					e.printStackTrace();
					break;
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			} 
		} catch (XmlPullParserException | FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if(null != is) {
					is.close();
				}
			} catch (IOException e) {
                e.printStackTrace();
            }
		}
		filerDataStreamLib();
	}
	
	/**
	 * 过滤功能菜单
	 * @param mainScanMenuList 过滤ID列表
	 */
	public void filterFunctionID(List<String> mainScanMenuList){
		// Keeps the menu entries whose IDs are in the given list, in their original menu order; a
		// null list leaves the menu empty.
		List<MainScanMenu> listAllFunctionInfo = FunctionList.getMainScanMenuList();
		List<MainScanMenu> listFunctionInfo = new ArrayList<>();
		int length = listAllFunctionInfo.size();
		for(int index = 0; index < length; index ++){
					MainScanMenu basicFunctionInfo = listAllFunctionInfo.get(index);
					if (null != basicFunctionInfo
							&& null != mainScanMenuList 
							&& mainScanMenuList.contains(basicFunctionInfo.getId())) {
						listFunctionInfo.add(listAllFunctionInfo.get(index));
					}
		}
								
		FunctionList.setMainScanMenuList(listFunctionInfo);
	}

	/**
	 * With a non-empty ScanDataStreamLib list, only the groups it names survive, each cut down to
	 * its listed data-stream IDs, or kept whole when the chosen ID list is empty. Without such a
	 * list, every group is dropped and the data-stream menu entries are removed.
	 */
	private void filerDataStreamLib() {
		List<ScanDataStreamLib> listDataStreamLib = FunctionList.getScanDataStreamLibs();

		if(null != listDataStreamLib && listDataStreamLib.size() != 0) {
			//按照ScanDataStreamLib配置，对数据流分组内容进行过滤
			DataStreamGroup dataStreamGroup = null;
			Map<String, DataStreamGroup> mapDataStreamGroupOld;
			Map<String, DataStreamGroup> mapDataStreamGroupNew = new HashMap<String, DataStreamGroup>();
			List<String> listDataStreamId = null;
			mapDataStreamGroupOld = FunctionList.getMapDataStreamGroup();
			
			for(ScanDataStreamLib scanDataStreamLib : listDataStreamLib) {
				String strGroupId = scanDataStreamLib.getGroupId();
				
				if(mapDataStreamGroupOld.containsKey(strGroupId)) {
					dataStreamGroup = mapDataStreamGroupOld.get(strGroupId);
					Map mapDataStream = dataStreamGroup.getMapDataStream();
					if(buildConfigFlavor != null && buildConfigFlavor.equals("IMS_SECURE")) { //IMS版
						listDataStreamId = scanDataStreamLib.getSecureScanDataIdList();
					} else {	//非IMS版
						listDataStreamId = scanDataStreamLib.getScanDataIdList();
					}

					// The LinkedHashMap follows the order of listDataStreamId, so IDs B then A
					// over a group holding A, B and C give a map with B then A; listed IDs missing
					// from the group are skipped.
					if(null != listDataStreamId && listDataStreamId.size() != 0) {										
						Map mapNewDataStream = new LinkedHashMap<>();
	
						for(String strDataStreamId : listDataStreamId) {
							if(mapDataStream.containsKey(strDataStreamId)) {
								mapNewDataStream.put(strDataStreamId, mapDataStream.get(strDataStreamId));
							}
						}
						dataStreamGroup.setMapDataStream(mapNewDataStream);
					}
					mapDataStreamGroupNew.put(strGroupId, dataStreamGroup);
				}
			}	
			FunctionList.setMapDataStreamGroup(mapDataStreamGroupNew);
		} else {
			FunctionList.getMapDataStreamGroup().clear();

			List<MainScanMenu> listMainMenu = FunctionList.getMainScanMenuList();
			if(null != listMainMenu) {
				for(int i = 0; i < listMainMenu.size(); i ++) {
					//如果是数据流，则过滤掉。
					if (listMainMenu.get(i).getCaption().contains("数据流") ||
							listMainMenu.get(i).getFunction().toUpperCase().contains("DATASTREAM")) {
						listMainMenu.remove(i);

						// Stepping i back after a removal makes the loop check the entry that
						// shifted into slot i; in menu A, DS1, DS2, B, removing DS1 at index 1
						// moves DS2 to index 1, and without i-- it would be skipped.
						i--;
					}
				}
			}
		}
	}

	/**
	 * 按照SpeedMonitor配置过滤数据流
	 */
	public void filerSpeedDataStreamLib() {

		// Works like filerDataStreamLib but takes its groups and IDs from the SpeedMonitor: each
		// listed entry rebuilds its group's map with at most its one data-stream ID, and a missing
		// or empty ID list drops every group and the data-stream menu entries.
		SpeedMonitor speedMonitor = FunctionList.getSpeedMonitor();
		if(speedMonitor != null
				&& speedMonitor.getSpeedMonitorIdList() != null
				&& speedMonitor.getSpeedMonitorIdList().size() != 0) {

			DataStreamGroup dataStreamGroup = null;
			Map<String, DataStreamGroup> mapDataStreamGroupOld;
			Map<String, DataStreamGroup> mapDataStreamGroupNew = new HashMap<String, DataStreamGroup>();
			mapDataStreamGroupOld = FunctionList.getMapDataStreamGroup();

			for(SpeedMonitorId scanDataStreamLib : speedMonitor.getSpeedMonitorIdList()) {
				String strGroupId = scanDataStreamLib.getDsGroupId();
				if(mapDataStreamGroupOld.containsKey(strGroupId)) {
					dataStreamGroup = mapDataStreamGroupOld.get(strGroupId);
					if(dataStreamGroup != null) {
						Map mapDataStream = dataStreamGroup.getMapDataStream();

						Map mapNewDataStream = new LinkedHashMap<>();
						String strDataStreamId = scanDataStreamLib.getDsId();
						if(mapDataStream.containsKey(strDataStreamId)) {
							mapNewDataStream.put(strDataStreamId, mapDataStream.get(strDataStreamId));
						}
						dataStreamGroup.setMapDataStream(mapNewDataStream);
					}
					mapDataStreamGroupNew.put(strGroupId, dataStreamGroup);
				}
			}
			FunctionList.setMapDataStreamGroup(mapDataStreamGroupNew);

		} else {
			FunctionList.getMapDataStreamGroup().clear();

			List<MainScanMenu> listMainMenu = FunctionList.getMainScanMenuList();
			if(null != listMainMenu) {
				for(int i = 0; i < listMainMenu.size(); i ++) {
					//如果是数据流，则过滤掉。
					if (listMainMenu.get(i).getCaption().contains("数据流") ||
							listMainMenu.get(i).getFunction().toUpperCase().contains("DATASTREAM")) {
						listMainMenu.remove(i);

						i--;
					}
				}
			}
		}
	}

	/**
	 * 过滤模块,保证一个页面只有一个模块
	 * @param ecuInfoID 模块名称
	 */
	private void filterEcuInfoID(String ecuInfoID) {

		Map<String,EcuInformationGroup> mapEcuInformationAll = FunctionList.getMapECUInformation();
		Iterator<String> it = mapEcuInformationAll.keySet().iterator();
		while(it.hasNext()){
			String strKey = it.next();

			EcuInformationGroup ecuInformationGroup = mapEcuInformationAll.get(strKey);
			Map<String, EcuInfo> listEcuInformationAll = ecuInformationGroup.getMapEcuInfo();

			EcuInfo ecuInformation = new EcuInfo();
			// Because the parameter itself is reassigned, getVinCfgId is called at most once, and
			// its ID is then used for every remaining group.
			if (null == ecuInfoID || ecuInfoID.equals("")) {		//判断是否存在模块设置关键字，若不存在，则使用VIN配置ID
				ecuInfoID = FunctionList.getVinCfgId();
			}
			ecuInformation = listEcuInformationAll.get(ecuInfoID);

			// A group without the chosen ID is left unchanged; a group with it is reduced to that
			// single entry.
			if (null != ecuInformation) {
				listEcuInformationAll.clear();
				listEcuInformationAll.put(ecuInfoID, ecuInformation);
			}
		}
	}

}
