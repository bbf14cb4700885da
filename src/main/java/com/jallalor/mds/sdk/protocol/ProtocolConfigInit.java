/*
 * Turns diagnostic configuration held in VCICfg objects and in FunctionList static state into
 * length-prefixed text records and hands each record to native code through
 * ProtocolJNI.initProtocolConfig. Each public Init method walks one collection and builds a string
 * in which every field is written as four uppercase hex digits giving the text length, followed by
 * the text itself. InitCallFunction then wraps that string in a binary header and sends it, tagged
 * with one of the record-type constants. Most methods send one record per map entry, while
 * InitCommand, InitECUInformationFormula and InitFreezeFrameDSFormula send a single record for the
 * whole collection, led by a count. The two formula methods also store any format formula they
 * compute back into the model objects they read.
 */
package com.jallalor.mds.sdk.protocol;

import com.jallalor.mds.sdk.utils.LogMds;
import com.jallalor.mds.sdk.xml.model.Command;
import com.jallalor.mds.sdk.xml.model.ConfigResourceStruct;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.DataStreamParam;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VCIParam;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ProtocolConfigInit {
	/**
	 * Used as the log tag for the LogMds.d calls in InitECUInformationFormula.
	 */
	public static String TAG = ProtocolConfigInit.class.getName();
	
	/**
	 * The same interface name is passed as the first argument of every
	 * ProtocolJNI.initProtocolConfig call, so the record types below are told apart only by
	 * destinationAddr.
	 */
	public static final String CALL_INTI_FUNCTION_INTERFACE = "init_config_from_xml";
	
	/**
	 * Record-type codes passed as destinationAddr, numbered from 0 to 11. Each one is the previous
	 * value plus one, worked out once when the class is initialised, so for example DTC_CONFIG is
	 * 5 and FREEZE_DATA_STREAM_FORMULA is 11.
	 */
	public static int VCI_CONFIG = 0x0000;
	public static int IDLE_CONFIG = VCI_CONFIG + 0x0001;
	public static int ACTIVE_ECU_CONFIG = IDLE_CONFIG + 0x0001;
	public static int PROTOCOL_CONFIG = ACTIVE_ECU_CONFIG + 0x0001;
	public static int SPECIFIC_COMMAND_CONFIG = PROTOCOL_CONFIG + 0x0001;
	public static int DTC_CONFIG = SPECIFIC_COMMAND_CONFIG + 0x0001;
	public static int FREEZE_DTC_CONFIG = DTC_CONFIG + 0x0001;
	public static int FREEZE_DS_CONFIG = FREEZE_DTC_CONFIG + 0x0001;
	public static int PROCESS_FUN_CONFIG = FREEZE_DS_CONFIG + 0x0001;
	public static int SECURITY_ACCESS_CONFIG = PROCESS_FUN_CONFIG + 0x0001;
	public static int ECU_INFORMATION_FORMULA = SECURITY_ACCESS_CONFIG + 0x0001;
	public static int FREEZE_DATA_STREAM_FORMULA = ECU_INFORMATION_FORMULA + 0x0001;

	public ProtocolConfigInit() {
	}
	
	/**
	 * Packs strValue into a buffer laid out as a 4-byte marker, a 4-byte little-endian payload
	 * length, the payload bytes and one trailing byte, then passes the buffer to native code. For
	 * example, the value "0002ab" (6 bytes) yields 15 bytes: 01 00 00 00 06 00 00 00, then the six
	 * payload bytes, then 00.
	 */
	private static void InitCallFunction(int destinationAddr, String strValue) {
		int valueLen = strValue.getBytes().length;
		// The buffer is 8 header bytes plus the payload plus one extra byte. That extra byte is
		// never written, so it keeps the zero that Java gives every new array element.
		int strCommandLen = valueLen + 8 + 1;
		
		byte[] byCommandBuffer = new byte[strCommandLen];
		
		// Header: fixed type marker
		byCommandBuffer[0] = (byte) 0x01;
		byCommandBuffer[1] = (byte) 0x00;
		byCommandBuffer[2] = (byte) 0x00;
		byCommandBuffer[3] = (byte) 0x00;
		if ((8+valueLen) >= strCommandLen) {
			return;
		}
		
		// Payload length, little-endian
		byCommandBuffer[4] = (byte)(0x000000FF & valueLen);
		// For a payload of 300 bytes (0x12C), bytes 4 to 7 become 2C 01 00 00.
		byCommandBuffer[5] = (byte)((0x0000FF00 & valueLen) >> 8);
		byCommandBuffer[6] = (byte)((0x00FF0000 & valueLen) >> 16);
		// 0xFF000000 is a negative int literal, so the right shift extends the sign bit. The
		// (byte) cast keeps only the low eight bits, which are the wanted top byte of valueLen.
		byCommandBuffer[7] = (byte)((0xFF000000 & valueLen) >> 24);
		
		// Uses the same no-argument getBytes() as the length calculation, so the platform default
		// charset is applied consistently and valueLen matches this array's length.
		byte[] byCMDbuffer = strValue.getBytes();
		
		// Copy payload after the header
		byte[] byNow = new byte[valueLen];
		// Only valueLen bytes are copied, so the count comes from the encoded byte length, not from
		// the String length.
		System.arraycopy(byCMDbuffer, 0, byNow, 0, valueLen);
		// The payload starts right after the 8-byte header and fills the buffer up to the final
		// zero byte.
		System.arraycopy(byNow, 0, byCommandBuffer, 0+8, valueLen);
		
		// The record-type constant travels as destinationAddr alongside the fixed interface name.
		ProtocolJNI.initProtocolConfig(CALL_INTI_FUNCTION_INTERFACE, destinationAddr, byCommandBuffer);
	}
	
	/**
	 * Sends one VCI_CONFIG record per VCIParam entry. Each record holds 14 length-prefixed fields
	 * in a fixed order: id, template number, communication type, voltage, level, logic, receive
	 * pin, send pin, CAN frame mode, ECU baud rate, VCI baud rate, CAN sampling array, CAN filter
	 * ID group number and CAN filter ID. Reordering these appends changes the record layout.
	 */
	public static void InitVCIParamConfig(VCICfg objVCICFG) {
		Map<String, VCIParam> mapVCIParam = null;
		Map.Entry<String, VCIParam> entry = null;
		VCIParam objTmp = null;
		mapVCIParam = objVCICFG.getMapVCIParam();
		// A null map sends nothing, and an empty map also sends nothing because the loop never
		// runs. A null value inside the map would throw a NullPointerException at the first getter
		// call.
		if (mapVCIParam == null) {
			return;
		}
		
		for (Iterator<Map.Entry<String, VCIParam>> iterator = mapVCIParam.entrySet().iterator(); iterator
				.hasNext();) {
			entry = iterator.next();
			// A fresh buffer is created per entry, so each record carries only its own parameter
			// set.
			StringBuffer strTmp = new StringBuffer();
			String strAdaptID;
			
			objTmp = entry.getValue();
			// Null fields become an empty string and are written as "0000". This keeps later
			// fields in their positions instead of leaving a field out.
			if(objTmp.getId()==null){
				strAdaptID = "";
			}else{
				strAdaptID = objTmp.getId();
			}
			// For an id of "CAN1" this appends "0004CAN1". The prefix counts UTF-16 chars, whereas
			// InitCallFunction's header counts encoded bytes, so the two agree only for
			// single-byte characters. Lengths above 0xFFFF would print more than four digits.
			strTmp.append(String.format("%04X", strAdaptID.length()));
			strTmp.append(strAdaptID);
			
			String strID2;
			if(objTmp.getStrTemplateNumber()==null){
				strID2 = "";
			}else{
				strID2 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID2.length()));
			strTmp.append(strID2);

			String strCommunicationType;
			if(objTmp.getCommunicationType()==null){
				strCommunicationType = "";
			}else{
				strCommunicationType = objTmp.getCommunicationType();
			}
			strTmp.append(String.format("%04X", strCommunicationType.length()));
			strTmp.append(strCommunicationType);
			
			String strVoltage;
			if(objTmp.getVoltage()==null){
				strVoltage = "";
			}else{
				strVoltage = objTmp.getVoltage();
			}
			strTmp.append(String.format("%04X", strVoltage.length()));
			strTmp.append(strVoltage);
			
			String strLevel;
			if(objTmp.getLevel()==null){
				strLevel = "";
			}else{
				strLevel = objTmp.getLevel();
			}
			strTmp.append(String.format("%04X", strLevel.length()));
			strTmp.append(strLevel);
			
			String strLogic;
			if(objTmp.getLogic()==null){
				strLogic = "";
			}else{
				strLogic = objTmp.getLogic();
			}
			strTmp.append(String.format("%04X", strLogic.length()));
			strTmp.append(strLogic);
			
			String strReceivePin;
			if(objTmp.getReceivePin()==null){
				strReceivePin = "";
			}else{
				strReceivePin = objTmp.getReceivePin();
			}
			strTmp.append(String.format("%04X", strReceivePin.length()));
			strTmp.append(strReceivePin);
			
			String strSendPin;
			if(objTmp.getSendPin()==null){
				strSendPin = "";
			}else{
				strSendPin = objTmp.getSendPin();
			}
			strTmp.append(String.format("%04X", strSendPin.length()));
			strTmp.append(strSendPin);
			
			String strCanFrameMode;
			if(objTmp.getCanFrameMode()==null){
				strCanFrameMode = "";
			}else{
				strCanFrameMode = objTmp.getCanFrameMode();
			}
			strTmp.append(String.format("%04X", strCanFrameMode.length()));
			strTmp.append(strCanFrameMode);
			
			String strECUBaudRate;
			if(objTmp.getECUBaudRate()==null){
				strECUBaudRate = "";
			}else{
				strECUBaudRate = objTmp.getECUBaudRate();
			}
			strTmp.append(String.format("%04X", strECUBaudRate.length()));
			strTmp.append(strECUBaudRate);
			
			String strVCIBaudRate;
			if(objTmp.getVCIBaudRate()==null){
				strVCIBaudRate = "";
			}else{
				strVCIBaudRate = objTmp.getVCIBaudRate();
			}
			strTmp.append(String.format("%04X", strVCIBaudRate.length()));
			strTmp.append(strVCIBaudRate);
			
			String strCanSamplingArray;
			if(objTmp.getCanSamplingArray()==null){
				strCanSamplingArray = "";
			}else{
				strCanSamplingArray = objTmp.getCanSamplingArray();
			}
			strTmp.append(String.format("%04X", strCanSamplingArray.length()));
			strTmp.append(strCanSamplingArray);
			
			String strCanFilterIDGroupNum;
			if(objTmp.getStrCanFilterIdGroupNum()==null){
				strCanFilterIDGroupNum = "";
			}else{
				strCanFilterIDGroupNum = objTmp.getStrCanFilterIdGroupNum();
			}
			strTmp.append(String.format("%04X", strCanFilterIDGroupNum.length()));
			strTmp.append(strCanFilterIDGroupNum);
			
			String strCanFilterID;
			if(objTmp.getCanFilterID()==null){
				strCanFilterID = "";
			}else{
				strCanFilterID = objTmp.getCanFilterID();
			}

			strTmp.append(String.format("%04X", strCanFilterID.length()));
			strTmp.append(strCanFilterID);
			// Each entry is sent as soon as it is built, in the iteration order of the map
			// returned by getMapVCIParam.
			InitCallFunction(VCI_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Sends one IDLE_CONFIG record per idle-link entry: the ID, the template number, then every
	 * string of that entry's config list. All of these use the same four-hex-digit length prefix.
	 */
	public static void InitIdleLinksCfg(VCICfg objVCICFG) {
		Map<String, ConfigResourceStruct> mapIdleLinksCfgs = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapIdleLinksCfgs = objVCICFG.getMapIdleLinksCfgs();
		if (mapIdleLinksCfgs == null) {
			return;
		}
		
		for (Iterator<Map.Entry<String, ConfigResourceStruct>> iterator = mapIdleLinksCfgs
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			StringBuffer strTmp = new StringBuffer();
			String strID;
			
			objTmp = entry.getValue();
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			// No count of list items is written, so the record simply ends after the last item.
			// GetConfigList must not return null here, or size() throws a NullPointerException.
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strIdleLinksCfg;
				// A null list item is sent as an empty field ("0000") rather than skipped, so the
				// positions of later items stay the same.
				if(strList.get(i)==null){
					strIdleLinksCfg = "";
				}else{
					strIdleLinksCfg = strList.get(i);
				}
				strTmp.append(String.format("%04X", strIdleLinksCfg.length()));
				strTmp.append(strIdleLinksCfg);
			}
			InitCallFunction(IDLE_CONFIG, strTmp.toString());
		}
	}

	/**
	 * Same layout as the idle-link records (ID, template number, config list items), but read from
	 * getMapActiveParams and sent as ACTIVE_ECU_CONFIG.
	 */
	public static void InitActiveParam(VCICfg objVCICFG) {
		Map<String, ConfigResourceStruct> mapActiveParams = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapActiveParams = objVCICFG.getMapActiveParams();
		if (mapActiveParams == null) {
			return;
		}
		
		for (Iterator<Entry<String, ConfigResourceStruct>> iterator = mapActiveParams
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			
			StringBuffer strTmp = new StringBuffer();
			String strID;
			objTmp = entry.getValue();
			
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strActiveConfigStr;
				if(strList.get(i)==null){
					strActiveConfigStr = "";
				}else{
					strActiveConfigStr = strList.get(i);
				}
				
				strTmp.append(String.format("%04X", strActiveConfigStr.length()));
				strTmp.append(strActiveConfigStr);
			}
			// One call per entry, so a map with three entries produces three separate native
			// calls.
			InitCallFunction(ACTIVE_ECU_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Builds PROTOCOL_CONFIG records from getMapProtocols, one per entry, in the ID, template
	 * number, config items layout.
	 */
	public static void InitProtocolCfg(VCICfg objVCICFG) {
		Map<String, ConfigResourceStruct> mapProtocols = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapProtocols = objVCICFG.getMapProtocols();
		if (mapProtocols == null) {
			return;
		}
		
		for (Iterator<Entry<String, ConfigResourceStruct>> iterator = mapProtocols
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			
			StringBuffer strTmp = new StringBuffer();
			String strID;
			objTmp = entry.getValue();
			
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strProtocolStr;
				if(strList.get(i)==null){
					strProtocolStr = "";
				}else{
					strProtocolStr = strList.get(i);
				}
				strTmp.append(String.format("%04X", strProtocolStr.length()));
				strTmp.append(strProtocolStr);
			}
			InitCallFunction(PROTOCOL_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Unlike the VCICfg-based methods, the source here is FunctionList's static DTC map, so this
	 * needs no argument. The record layout matches the other ConfigResourceStruct records and is
	 * sent as DTC_CONFIG.
	 */
	public static void InitDTCConfig() {
		Map<String, ConfigResourceStruct> mapDTCConfigs = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapDTCConfigs = FunctionList.getMapDTCConfigs();
		if (mapDTCConfigs == null) {
			return;
		}
		
		for (Iterator<Entry<String, ConfigResourceStruct>> iterator = mapDTCConfigs
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			
			StringBuffer strTmp = new StringBuffer();
			String strID;
			objTmp = entry.getValue();
			
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strDTCConfig;
				if(strList.get(i)==null){
					strDTCConfig = "";
				}else{
					strDTCConfig = strList.get(i);
				}
				strTmp.append(String.format("%04X", strDTCConfig.length()));
				strTmp.append(strDTCConfig);
			}
			InitCallFunction(DTC_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Reads FunctionList.getMapFreezeDTCConfigs and sends each entry as a FREEZE_DTC_CONFIG record
	 * with the shared ID, template number, config items layout.
	 */
	public static void InitFreezeDTCConfig() {
		Map<String, ConfigResourceStruct> mapFreezeDTCConfigs = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapFreezeDTCConfigs = FunctionList.getMapFreezeDTCConfigs();
		if (mapFreezeDTCConfigs == null) {
			return;
		}
		
		for (Iterator<Entry<String, ConfigResourceStruct>> iterator = mapFreezeDTCConfigs
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			
			StringBuffer strTmp = new StringBuffer();
			String strID;
			objTmp = entry.getValue();
			
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strFreezeDTCConfig;
				if(strList.get(i)==null){
					strFreezeDTCConfig = "";
				}else{
					strFreezeDTCConfig = strList.get(i);
				}
				strTmp.append(String.format("%04X", strFreezeDTCConfig.length()));
				strTmp.append(strFreezeDTCConfig);
			}
			InitCallFunction(FREEZE_DTC_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Reads FunctionList.getMapFreezeDSConfigs and sends each entry as a FREEZE_DS_CONFIG record
	 * with the same layout.
	 */
	public static void InitFreezeDSConfig() {
		Map<String, ConfigResourceStruct> mapFreezeDSConfigs = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapFreezeDSConfigs = FunctionList.getMapFreezeDSConfigs();
		if (mapFreezeDSConfigs == null) {
			return;
		}
		
		for (Iterator<Entry<String, ConfigResourceStruct>> iterator = mapFreezeDSConfigs
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			
			StringBuffer strTmp = new StringBuffer();
			String strID;
			objTmp = entry.getValue();
			
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strFreezeDSConfig;
				if(strList.get(i)==null){
					strFreezeDSConfig = "";
				}else{
					strFreezeDSConfig = strList.get(i);
				}
				strTmp.append(String.format("%04X", strFreezeDSConfig.length()));
				strTmp.append(strFreezeDSConfig);
			}
			InitCallFunction(FREEZE_DS_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Packs every command, in index order, into one SPECIFIC_COMMAND_CONFIG record. The record
	 * starts with the command count, and each command then contributes four fields: buffer offset,
	 * reserved, length and command text.
	 */
	public static void InitCommand() {
		List<String> mapCommandIndexToID = FunctionList.getArrayCommandIndexToId();
		if (mapCommandIndexToID == null) {
			return;
		}
		
		int number = mapCommandIndexToID.size();
		// An empty index list sends no record at all, not even an empty count.
		if(number > 0 ){
			StringBuffer strTmp = new StringBuffer();
			// The count is itself sent as text. For 3 commands, strID is "0x0003" (six
			// characters), so the record begins "00060x0003".
			String strID = String.format("0x%04X", number);
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			Command objTmp = null;
			for(int i=0; i<mapCommandIndexToID.size(); i++){
				// Commands are looked up by the ID stored at each index, so the list order sets
				// the order in which commands appear in the record.
				objTmp = FunctionList.GetCommandById(mapCommandIndexToID.get(i));
				// IDs with no matching Command add no fields. The count written above is the list
				// size, so it includes these skipped IDs.
				if(objTmp==null){
					continue;
				}
				
				String strID3;
				if(objTmp.getStrBufferOffset()==null){
					strID3 = "";
				}else{
					strID3 = objTmp.getStrBufferOffset();
				}
				strTmp.append(String.format("%04X", strID3.length()));
				strTmp.append(strID3);
				
				String strReserved;
				if(objTmp.getStrReserved()==null){
					strReserved = "";
				}else{
					strReserved = objTmp.getStrReserved();
				}
				strTmp.append(String.format("%04X", strReserved.length()));
				strTmp.append(strReserved);
				
				String strLength;
				if(objTmp.getStrLength()==null){
					strLength = "";
				}else{
					strLength = objTmp.getStrLength();
				}
				strTmp.append(String.format("%04X", strLength.length()));
				strTmp.append(strLength);
				
				String strCommand;
				if(objTmp.getStrCommand()==null){
					strCommand = "";
				}else{
					strCommand = objTmp.getStrCommand();
				}
				strTmp.append(String.format("%04X", strCommand.length()));
				strTmp.append(strCommand);
			}
			InitCallFunction(SPECIFIC_COMMAND_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Reads getMapProcessFunConfigs from the given VCICfg and sends each entry as a
	 * PROCESS_FUN_CONFIG record in the ID, template number, config items layout.
	 */
	public static void InitProcessFunctionCfgs(VCICfg objVCICFG) {
		Map<String, ConfigResourceStruct> mapProcessFunConfigs = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapProcessFunConfigs = objVCICFG.getMapProcessFunConfigs();
		if (mapProcessFunConfigs == null) {
			return;
		}
		
		for (Iterator<Entry<String, ConfigResourceStruct>> iterator = mapProcessFunConfigs
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			StringBuffer strTmp = new StringBuffer();
			String strID;
			objTmp = entry.getValue();
			
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strProcessFunConfig;
				if(strList.get(i)==null){
					strProcessFunConfig = "";
				}else{
					strProcessFunConfig = strList.get(i);
				}
				strTmp.append(String.format("%04X", strProcessFunConfig.length()));
				strTmp.append(strProcessFunConfig);
			}
			InitCallFunction(PROCESS_FUN_CONFIG, strTmp.toString());	
		}
	}

	/**
	 * Sends one ECU_INFORMATION_FORMULA record covering every ECU information group. The record
	 * holds the group count, then for each group its ID, the number of EcuInfo entries gathered
	 * from the group and all its nested sub-groups, and six fields per entry.
	 */
	public static void InitECUInformationFormula() {
		Map<String, EcuInformationGroup> mapECUInformation = FunctionList.getMapECUInformation();
		if (mapECUInformation == null) {
			return;
		}
		
		int number = mapECUInformation.size();
		// With no groups, nothing is sent.
		if(number > 0 ){
			StringBuffer strTmp = new StringBuffer();
			String strID = String.format("0x%04X", number);
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			Map.Entry<String, EcuInformationGroup> entry = null;
			EcuInformationGroup objTmp = null;			

			for (Iterator<Entry<String, EcuInformationGroup>> iterator =
					mapECUInformation.entrySet().iterator(); iterator.hasNext();) {
				entry = iterator.next();
				objTmp = entry.getValue();
				String strID3;
				if(objTmp.getID()==null){
					strID3 = "";
				}else{
					strID3 = objTmp.getID();
				}
				strTmp.append(String.format("%04X", strID3.length()));
				strTmp.append(strID3);
				// Collect the EcuInfo entries of all sub-groups and of this group
				TreeMap<String, EcuInfo> mapEcuInfoTemp = new TreeMap<String, EcuInfo>();
				// parsesubgroup gathers the EcuInfo entries from every level below this group
				// first.
				Map<String, EcuInformationGroup> map = objTmp.getMapSubEcuInformationGroup();
				Map<String, EcuInfo> mapEcuInfo = new TreeMap<String, EcuInfo>();
				if(map !=null){
					mapEcuInfo = parsesubgroup(map);
				}
				// The group's own entries are added last, so they replace any sub-group entry with
				// the same key.
				if(objTmp.getMapEcuInfo()!=null && objTmp.getMapEcuInfo().size()>0){
					mapEcuInfo.putAll(objTmp.getMapEcuInfo());
				}
				LogMds.d(TAG, "===ecuinfo.size==" + mapEcuInfo.size());
				// strID is reused here for the entry count, for example "0x0002" for two entries.
				strID = String.format("0x%04X", mapEcuInfo.size());
				strTmp.append(String.format("%04X", strID.length()));
				strTmp.append(strID);
				Map.Entry<String, EcuInfo> entry2 = null;
				// The merged map is a TreeMap with String keys, so entries are sent in text order
				// of their keys; "10" comes before "9".
				for(Iterator<Entry<String, EcuInfo>> iterator2 = 
						mapEcuInfo.entrySet().iterator(); iterator2.hasNext();){
					entry2 = iterator2.next();
					EcuInfo value = entry2.getValue();
					LogMds.d(TAG, "===ID==" + value.getnID());
					DataStreamParam objEcuInfoParam = value.getObjEcuInfoParam();
					try {
						// A key of "12" is sent as "0x000C". If the key is not a decimal integer,
						// the stack trace is printed and strID keeps whatever it last held: the
						// entry count for the first entry, or the previous entry's format text
						// after that.
						int ecuInfoKeyInt = Integer.valueOf("" + entry2.getKey());
						strID = String.format("0x%04X", ecuInfoKeyInt);
					} catch (Exception e) {
						e.printStackTrace();
					}
					strTmp.append(String.format("%04X", strID.length()));
					strTmp.append(strID);
					
					String strCommand;
					// objEcuInfoParam is used without a null check, unlike the freeze-frame
					// method, which writes placeholder fields for a missing param.
					if(objEcuInfoParam.getStrCommand()==null){
						strCommand = "";
					}else{
						strCommand = objEcuInfoParam.getStrCommand();
					}
					strTmp.append(String.format("%04X", strCommand.length()));
					strTmp.append(strCommand);
					
					String strValidByteOffset;
					if(objEcuInfoParam.getStrValidByteOffset()==null){
						strValidByteOffset = "";
					}else{
						strValidByteOffset = objEcuInfoParam.getStrValidByteOffset();
					}
					strTmp.append(String.format("%04X", strValidByteOffset.length()));
					strTmp.append(strValidByteOffset);
					
					String strValidByteNumber;
					if(objEcuInfoParam.getStrValidByteNumber()==null){
						strValidByteNumber = "";
					}else{
						strValidByteNumber = objEcuInfoParam.getStrValidByteNumber();
					}
					strTmp.append(String.format("%04X", strValidByteNumber.length()));
					strTmp.append(strValidByteNumber);
					
					String strCaculateType;
					if(objEcuInfoParam.getStrCaculateType()==null){
						strCaculateType = "";
					}else{
						strCaculateType = objEcuInfoParam.getStrCaculateType();
					}
					strTmp.append(String.format("%04X", strCaculateType.length()));
					strTmp.append(strCaculateType);

					String strFormatFormula;
					strFormatFormula = objEcuInfoParam.getStrFormatFormula();
					// When no format formula has been stored yet, one is derived from the raw
					// formula through FunctionList.getFormatSwitch. It is saved with
					// setStrFormatFormula, so later calls send the cached value without converting
					// again.
					if(strFormatFormula==null){
						String tmp = "";
						if(objEcuInfoParam.getStrFormula()==null){
							tmp = "";
						}else{
							tmp = objEcuInfoParam.getStrFormula();
						}
						strFormatFormula = FunctionList.getFormatSwitch(tmp);
						objEcuInfoParam.setStrFormatFormula(strFormatFormula);
					}
					strTmp.append(String.format("%04X", strFormatFormula.length()));
					strTmp.append(strFormatFormula);
					
					// strID is reused once more for the format field. That is why a failed key
					// parse for the next entry repeats this format text.
					if(objEcuInfoParam.getStrFormat()==null){
						strID = "";
					}else{
						strID = objEcuInfoParam.getStrFormat();
					}

					strTmp.append(String.format("%04X", strID.length()));
					strTmp.append(strID);
				}
			}
			// All groups are sent in a single native call made after the outer loop.
			InitCallFunction(ECU_INFORMATION_FORMULA, strTmp.toString());
		}
	}

	/**
	 * Sends one FREEZE_DATA_STREAM_FORMULA record for all freeze-frame data stream groups. The
	 * record holds the group count, then for each group its ID, its stream count and six formula
	 * fields per stream, in the same layout as the ECU information record.
	 */
	public static void InitFreezeFrameDSFormula() {
		Map<String, DataStreamGroup> mapFreezeFrameDataStreamGroup = 
			FunctionList.getMapFreezeFrameDataStreamGroup();
		if (mapFreezeFrameDataStreamGroup == null) {
			return;
		}
		
		int number = mapFreezeFrameDataStreamGroup.size();
		
		if(number > 0 ){
			StringBuffer strTmp = new StringBuffer();
			String strID = String.format("0x%04X", number);
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			Map.Entry<String, DataStreamGroup> entry = null;
			
			DataStreamGroup objTmp = null;
			for (Iterator<Entry<String, DataStreamGroup>> iterator =
				mapFreezeFrameDataStreamGroup.entrySet().iterator(); iterator.hasNext();) {
				entry = iterator.next();
				objTmp = entry.getValue();
				
				String strID3;
				if(objTmp.getStrID()==null){
					strID3 = "";
				}else{
					strID3 = objTmp.getStrID();
				}
				strTmp.append(String.format("%04X", strID3.length()));
				strTmp.append(strID3);
				
				Map<String, DataStream> mapDataStream = objTmp.getMapDataStream();
				// getMapDataStream is used without a null check, and its size is sent as text;
				// five streams become "0x0005".
				int number2 = mapDataStream.size();
				strID = String.format("0x%04X", number2);
				strTmp.append(String.format("%04X", strID.length()));
				strTmp.append(strID);
				
				Map.Entry<String, DataStream> entry2 = null;
				for(Iterator<Entry<String, DataStream>> iterator2 = 
						mapDataStream.entrySet().iterator(); iterator2.hasNext();){
					entry2 = iterator2.next();
					DataStream value = entry2.getValue();
					DataStreamParam objDataStreamParam = value.getObjDataStreamParam();
					
					// The key must parse as a decimal integer. There is no try block here, so a
					// NumberFormatException leaves the method and no record is sent. The separate
					// strID2 variable leaves strID untouched.
					String strID2 = String.format("0x%04X", Integer.valueOf(entry2.getKey()));
					strTmp.append(String.format("%04X", strID2.length()));
					strTmp.append(strID2);
					
					if(objDataStreamParam == null){
						// Twenty-four zeros are six empty "0000" fields standing in for command,
						// offset, byte number, calculate type, format formula and format. This
						// keeps the stream's field count equal to that of a stream with a param.
						strTmp.append("000000000000000000000000");
						continue;
					}
					
					String strCommand;
					if(objDataStreamParam.getStrCommand()==null){
						strCommand = "";
					}else{
					strCommand = objDataStreamParam.getStrCommand();
					}
					strTmp.append(String.format("%04X", strCommand.length()));
					strTmp.append(strCommand);
					
					String strValidByteOffset;
					if(objDataStreamParam.getStrValidByteOffset()==null){
						strValidByteOffset = "";
					}else{
						strValidByteOffset = objDataStreamParam.getStrValidByteOffset();
					}
					strTmp.append(String.format("%04X", strValidByteOffset.length()));
					strTmp.append(strValidByteOffset);
					
					String strValidByteNumber;
					if(objDataStreamParam.getStrValidByteNumber()==null){
						strValidByteNumber = "";
					}else{
						strValidByteNumber = objDataStreamParam.getStrValidByteNumber();
					}
					strTmp.append(String.format("%04X", strValidByteNumber.length()));
					strTmp.append(strValidByteNumber);
					
					String strCaculateType;
					if(objDataStreamParam.getStrCaculateType()==null){
						strCaculateType = "";
					}else{
						strCaculateType = objDataStreamParam.getStrCaculateType();
					}
					strTmp.append(String.format("%04X", strCaculateType.length()));
					strTmp.append(strCaculateType);

					String strFormatFormula;
					strFormatFormula = objDataStreamParam.getStrFormatFormula();
					// As in the ECU information method, a missing format formula is converted from
					// the raw formula once and then cached on the param object.
					if(strFormatFormula==null){
						String tmp = "";
						if(objDataStreamParam.getStrFormula()==null){
							tmp = "";
						}else{
							tmp = objDataStreamParam.getStrFormula();
						}
						strFormatFormula = FunctionList.getFormatSwitch(tmp);
						objDataStreamParam.setStrFormatFormula(strFormatFormula);
					}
					strTmp.append(String.format("%04X", strFormatFormula.length()));
					strTmp.append(strFormatFormula);
					
					String strFormat;
					if(objDataStreamParam.getStrFormat()==null){
						strFormat = "";
					}else{
						strFormat = objDataStreamParam.getStrFormat();
					}
					strTmp.append(String.format("%04X", strFormat.length()));
					strTmp.append(strFormat);
				}
			}
			InitCallFunction(FREEZE_DATA_STREAM_FORMULA, strTmp.toString());
		}
	}
	
	/**
	 * Sends each entry of getMapSecurityAccessConfigs as a SECURITY_ACCESS_CONFIG record in the
	 * ID, template number, config items layout.
	 */
	public static void InitSecurityAccessConfig(VCICfg objVCICFG) {
		Map<String, ConfigResourceStruct> mapSecurityAccessConfigs = null;
		Map.Entry<String, ConfigResourceStruct> entry = null;
		ConfigResourceStruct objTmp = null;
		mapSecurityAccessConfigs = objVCICFG.getMapSecurityAccessConfigs();
		if (mapSecurityAccessConfigs == null) {
			return;
		}
		
		for (Iterator<Entry<String, ConfigResourceStruct>> iterator = mapSecurityAccessConfigs
				.entrySet().iterator(); iterator.hasNext();) {
			StringBuffer strTmp = new StringBuffer();
			String strID;
			entry = iterator.next();
			objTmp = entry.getValue();
			
			if(objTmp.getStrID()==null){
				strID = "";
			}else{
				strID = objTmp.getStrID();
			}
			strTmp.append(String.format("%04X", strID.length()));
			strTmp.append(strID);
			
			String strID3;
			if(objTmp.getStrTemplateNumber()==null){
				strID3 = "";
			}else{
				strID3 = objTmp.getStrTemplateNumber();
			}
			strTmp.append(String.format("%04X", strID3.length()));
			strTmp.append(strID3);
			List<String> strList = objTmp.GetConfigList();
			for (int i = 0; i < strList.size(); i++) {
				String strSaConfig;
				if(strList.get(i)==null){
					strSaConfig = "";
				}else{
					strSaConfig = strList.get(i);
				}
				strTmp.append(String.format("%04X", strSaConfig.length()));
				strTmp.append(strSaConfig);
			}
			InitCallFunction(SECURITY_ACCESS_CONFIG, strTmp.toString());
		}
	}
	
	/**
	 * Flattens a tree of ECU information groups into a single TreeMap of EcuInfo by key. It
	 * recurses depth-first, adding each sub-group's nested descendants before that sub-group's own
	 * entries. It always returns a new map, which is empty when the input is null.
	 */
	private static Map<String, EcuInfo> parsesubgroup(
			Map<String, EcuInformationGroup> mapSubEcuInformationGroup){
		Map<String, EcuInfo> mapEcuInfo= new TreeMap<String, EcuInfo>();
		if(mapSubEcuInformationGroup == null){
			return mapEcuInfo;
		}
		// A null group value in the map would throw a NullPointerException at the next line.
		for(String id : mapSubEcuInformationGroup.keySet()){
			EcuInformationGroup subgroup = mapSubEcuInformationGroup.get(id);
			if(subgroup.getMapSubEcuInformationGroup() != null){
				// Entries merged later overwrite earlier ones with the same key. Deeper entries
				// are merged before their parent's own entries, so a parent's entry wins over a
				// descendant's.
				mapEcuInfo.putAll(parsesubgroup(subgroup.getMapSubEcuInformationGroup()));
			}
			if(subgroup.getMapEcuInfo() != null){
				mapEcuInfo.putAll(subgroup.getMapEcuInfo());
			}
		}
		return mapEcuInfo;
	}
}
