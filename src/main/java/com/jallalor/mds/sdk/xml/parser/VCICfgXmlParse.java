/*
 * Reads a VCI configuration XML file, decrypting it first when it is encrypted and decryption is
 * enabled, and builds one VCICfg from it with a pull parser. parse walks the top-level elements
 * and routes each to a handler: step-bearing elements go to MainXmlParse.parseStep, and parameter
 * blocks go to parserVCIParam or ParserConfigStruct, which read the children and stop on the
 * matching end tag. The collections created at the start of the document are attached to the
 * VCICfg at once, so later additions appear in the returned object. After an activate block is
 * parsed, its CallProtocol parameters are rewritten with length-prefixed command data taken from
 * mapCommands.
 */
package com.jallalor.mds.sdk.xml.parser;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.utils.LogMds;
import com.jallalor.mds.sdk.utils.StepType;
import com.jallalor.mds.sdk.xml.function.CallProtocolStep;
import com.jallalor.mds.sdk.xml.function.ECUActivate;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.function.StepInfo;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.BrushAndWriteEcuInfo;
import com.jallalor.mds.sdk.xml.model.Command;
import com.jallalor.mds.sdk.xml.model.ConfigResourceStruct;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VCIParam;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VCICfgXmlParse {
	private static final String TAG = "==VCICfgXmlParse";
	/**
	 * Lookup table handed to each MainXmlParse that parse creates; the no-argument constructor
	 * leaves it null.
	 */
	private Map<String, StrTable> mapStrTable;
	/**
	 * Created fresh at each START_DOCUMENT, so a parser from an earlier parse call is never
	 * reused.
	 */
	protected MainXmlParse mainXmlParse;
	/**
	 * Insertion-ordered and keyed by the VCI_param ID attribute; a repeated ID replaces the
	 * earlier entry but keeps its original position.
	 */
	protected Map<String, VCIParam> mapVCIParam;
	/**
	 * Filled as command elements are read and used by getCommandById, so it must hold the commands
	 * before an activate block refers to them.
	 */
	private Map<String, Command> mapCommands;

	/**
	 * This map and the four after it hold the generic blocks read by ParserConfigStruct, each
	 * keyed by its ID attribute.
	 */
	private Map<String, ConfigResourceStruct> mapActiveParams;
	private Map<String, ConfigResourceStruct> mapProtocols;
	private Map<String, ConfigResourceStruct> mapProcessFunConfigs;
	private Map<String, ConfigResourceStruct> mapSecurityAccessConfigs;
	private Map<String, ConfigResourceStruct> mapIdleLinksCfgs;
	private Map<String, FunctionUnit> mapIdleFunction;

	/*** 刷写ECU xml解析 ***/
	private ArrayList<AppDemoBin> mAppDamoBinList;
	private List<BrushAndWriteEcuInfo> mAppBrushWriteECUList;

	public VCICfgXmlParse() {
	}

	public VCICfgXmlParse(Map<String, StrTable> mapStrTable) {
		this.mapStrTable = mapStrTable;
	}

	/**
	 * Returns null for an empty path or when decryption yields no text; otherwise returns the
	 * VCICfg as far as it was filled, even when a parse or I/O error stops the scan.
	 */
	public VCICfg parse(String strXMLPath) {

		if (strXMLPath.length() <= 0 || strXMLPath == "") {
			return null;
		}
		VCICfg vciCfg = null;
		XmlPullParserFactory factory;

		Map<String, FunctionUnit> mapFunction = new HashMap<String, FunctionUnit>();
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream readerStream = null;

			// The file is decrypted only when decryption is switched on and the file itself is
			// detected as encrypted; in every other case it is opened directly from disk.
			if (DebugState.getInstance().isEncrypted()
					&& FunctionCrypto.isEncryptedFile(strXMLPath)) {

				byte[] byteCon = ImportDataFile.readFromFileByte(strXMLPath, "");

				String xmlStr = null;
				if (null != byteCon && !byteCon.equals("")) {
					try {
						// A failure here is printed and leaves xmlStr null, which makes parse
						// return null below.
						xmlStr = FunctionCrypto.Decrypt(byteCon, Config.SECRETKEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (xmlStr != null) {
					readerStream = new StringInputStream(xmlStr);
				}
			} else {
				readerStream = new FileInputStream(strXMLPath);
			}

			if (readerStream == null)
				return null;

			// The decrypted text is fed to the parser through a byte stream and decoded as UTF-8.
			parser.setInput(readerStream, "UTF-8");
			int eventType = parser.getEventType();
			List<FunctionUnit> listFunctionUnit = null;
			int commandNum = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				// All collections are created here rather than in the constructor, so each call to
				// parse starts with empty maps, and the map created before the try block is
				// replaced.
				case XmlPullParser.START_DOCUMENT:
					vciCfg = new VCICfg();
					listFunctionUnit = new ArrayList<FunctionUnit>();
					mapFunction = new HashMap<String, FunctionUnit>();
					mapVCIParam = new LinkedHashMap<String, VCIParam>();
					mapCommands = new LinkedHashMap<String, Command>();
					mapActiveParams = new LinkedHashMap<String, ConfigResourceStruct>();
					mapProtocols = new LinkedHashMap<String, ConfigResourceStruct>();
					mapProcessFunConfigs = new LinkedHashMap<String, ConfigResourceStruct>();
					mapSecurityAccessConfigs = new LinkedHashMap<String, ConfigResourceStruct>();
					mapIdleLinksCfgs = new LinkedHashMap<String, ConfigResourceStruct>();

					/*** 刷写ECU xml解析 ***/
					mAppDamoBinList = new ArrayList<AppDemoBin>();
					mAppBrushWriteECUList = new ArrayList<BrushAndWriteEcuInfo>();

					// The setters receive the live collections, so entries added while later tags
					// are handled become visible through vciCfg.
					vciCfg.setFunctionUintList(listFunctionUnit);
					vciCfg.setMapIdleFunction(mapFunction);
					vciCfg.setMapVCIParam(mapVCIParam);
					vciCfg.setMapCommand(mapCommands);
					vciCfg.setMapActiveParams(mapActiveParams);
					vciCfg.setMapProtocols(mapProtocols);
					vciCfg.setMapProcessFunConfigs(mapProcessFunConfigs);
					vciCfg.setMapSecurityAccessConfigs(mapSecurityAccessConfigs);
					vciCfg.setMapIdleLinksCfgs(mapIdleLinksCfgs);
					vciCfg.setAppDemoBinList(mAppDamoBinList);
					vciCfg.setAppBrushWriteECUList(mAppBrushWriteECUList);
					mainXmlParse = new MainXmlParse(mapStrTable);
					break;
				case XmlPullParser.START_TAG:
					// Top-level element names match case-insensitively, but the child names inside
					// VCI_param and the config blocks match exactly.
					if ("activate".equalsIgnoreCase(nodeName)) {
						ECUActivate activate = new ECUActivate();
						activate.setIdleFunction(parser.getAttributeValue(null, "idle_function"));
						activate.setFilePath(parser.getAttributeValue(null, "file_load_path"));
						activate.setQuitFunction(parser.getAttributeValue(null, "quit_function"));
						// Moves onto the first child so that parseStep starts inside the activate
						// element instead of on its start tag.
						parser.nextTag();
						FunctionUnit function = mainXmlParse.parseStep(parser, "activate");
						LogMds.i(TAG, "=function=" + function);
						// Each activate block gets the same fixed ID and goes to the ordered
						// function list rather than to mapFunction.
						function.setStrId("__Active_ECU_Function__");
						function.setEcuActivate(activate);
						// Runs at once, so only command elements that appear earlier in the
						// document can be resolved into this function's parameters.
						initCallProtocolParamCoammd(function);
						listFunctionUnit.add(function);

					} else if ("WaitTime".equalsIgnoreCase(nodeName)) {
						FunctionUnit function = new FunctionUnit();
						function.setStrId("__Wait_Function__");

						// A missing Value attribute gives 0 seconds; a non-numeric one throws
						// NumberFormatException, which is caught below and ends the scan early.
						function.setWaitSeconds(Integer.parseInt(parser.getAttributeValue(null, "Value") == null ? "0" : parser
								.getAttributeValue(null, "Value")));
						listFunctionUnit.add(function);
					} else if ("function".equalsIgnoreCase(nodeName)) {
						String functionID = parser.getAttributeValue(null, "ID");
						parser.nextTag();
						FunctionUnit function = mainXmlParse.parseStep(parser, "function");
						function.setStrId(functionID);
						// Plain function elements are stored by ID, and a repeated ID replaces the
						// earlier function.
						mapFunction.put(functionID, function);

					} else if (("command").equalsIgnoreCase(nodeName)) {
						Command command = new Command();
						command.setStrID(parser.getAttributeValue(null, "ID"));
						command.setStrBufferOffset(parser.getAttributeValue(null, "buffer_offset"));
						command.setStrReserved(parser.getAttributeValue(null, "reserved"));
						command.setStrLength(parser.getAttributeValue(null, "length"));
						// The index is the running count in lowercase hex, so the eleventh command
						// gets "a"; a repeated ID still advances the count.
						command.setStrIndex(String.format("%x", commandNum));
						// nextText takes the element's text and leaves the parser on its end tag.
						command.setStrCommand(parser.nextText());
						mapCommands.put(command.getStrID(), command);
						commandNum++;
					} else if ("VCI_param".equalsIgnoreCase(nodeName)) {
						String strID = parser.getAttributeValue(null, "ID");
						String strTemplateNumber = parser.getAttributeValue(null, "template_number");
						parser.nextTag();
						VCIParam param = parserVCIParam(parser, "VCI_param");
						param.setId(strID);
						param.setStrTemplateNumber(strTemplateNumber);
						mapVCIParam.put(param.getId(), param);
					} else if ("active_param".equalsIgnoreCase(nodeName)) {
						String strID = parser.getAttributeValue(null, "ID");
						String strTemplateNumber = parser.getAttributeValue(null, "template_number");
						parser.nextTag();
						ConfigResourceStruct params = ParserConfigStruct(parser, "active_param");
						params.setStrID(strID);
						params.setStrTemplateNumber(strTemplateNumber);
						mapActiveParams.put(params.getStrID(), params);
					} else if ("protocol".equalsIgnoreCase(nodeName)) {
						String strID = parser.getAttributeValue(null, "ID");
						String strTemplateNumber = parser.getAttributeValue(null, "template_number");
						parser.nextTag();
						ConfigResourceStruct params = ParserConfigStruct(parser, "protocol");
						params.setStrID(strID);
						params.setStrTemplateNumber(strTemplateNumber);
						mapProtocols.put(params.getStrID(), params);
					} else if ("process_fun_config".equalsIgnoreCase(nodeName)) {
						String strID = parser.getAttributeValue(null, "ID");
						String strTemplateNumber = parser.getAttributeValue(null, "template_number");
						parser.nextTag();
						ConfigResourceStruct params = ParserConfigStruct(parser, "process_fun_config");
						params.setStrID(strID);
						params.setStrTemplateNumber(strTemplateNumber);
						mapProcessFunConfigs.put(params.getStrID(), params);
					} else if ("security_access_config".equalsIgnoreCase(nodeName)) {
						String strID = parser.getAttributeValue(null, "ID");
						String strTemplateNumber = parser.getAttributeValue(null, "template_number");
						parser.nextTag();
						ConfigResourceStruct params = ParserConfigStruct(parser, "security_access_config");
						params.setStrID(strID);
						params.setStrTemplateNumber(strTemplateNumber);
						mapSecurityAccessConfigs.put(params.getStrID(), params);
					} else if ("idle_links_cfg".equalsIgnoreCase(nodeName)) {
						String strID = parser.getAttributeValue(null, "ID");
						String strTemplateNumber = parser.getAttributeValue(null, "template_number");
						parser.nextTag();
						ConfigResourceStruct params = ParserConfigStruct(parser, "idle_links_cfg");
						params.setStrID(strID);
						params.setStrTemplateNumber(strTemplateNumber);
						mapIdleLinksCfgs.put(params.getStrID(), params);
					}

					// 解析 protocol.so

					else if ("protocol_so".equalsIgnoreCase(nodeName)) {
						// Only the last protocol_so element is kept, because each one overwrites
						// both values on vciCfg.
						String strSOName = parser.getAttributeValue(null, "name");
						String strSOPath = parser.getAttributeValue(null, "path");
						parser.nextTag();
						vciCfg.setProtocolSoName(strSOName);
						vciCfg.setProtocolSoPath(strSOPath);
					}
					/*** 刷写ECU xml解析 ***/
					else if ("app_demo_bin".equalsIgnoreCase(nodeName)) {

						// app_demo_bin and brush_write_ecu are read only from their attributes,
						// and each occurrence is appended in document order.
						AppDemoBin vo = new AppDemoBin();
						String id = parser.getAttributeValue(null, "id");
						String name = parser.getAttributeValue(null, "name");
						String path = parser.getAttributeValue(null, "path");
						String section = parser.getAttributeValue(null, "section");
						String type = parser.getAttributeValue(null, "type");
						parser.nextTag();
						vo.setId(id);
						vo.setAppDemoBinName(name);
						vo.setAppDemoBinPath(path);
						vo.setType(type);
						vo.setSection(section);
						mAppDamoBinList.add(vo);
					} else if ("brush_write_ecu".equalsIgnoreCase(nodeName)) {
						BrushAndWriteEcuInfo vo = new BrushAndWriteEcuInfo();
						String section = parser.getAttributeValue(null, "section");
						String type = parser.getAttributeValue(null, "type");
						String address = parser.getAttributeValue(null, "address");
						String filetype = parser.getAttributeValue(null, "filetype");
						parser.nextTag();
						vo.setType(type);
						vo.setSection(section);
						vo.setAddress(address);
						vo.setFileType(filetype);
						mAppBrushWriteECUList.add(vo);
					}
					break;
				// When the root end tag is reached, the config is returned at once; other end tags
				// fall through to default and are ignored.
				case XmlPullParser.END_TAG:
					if ("VCICfg".equals(nodeName)) {
						return vciCfg;
					}
				default:
					break;

				}
				// A nested element that no handler consumes still passes through this loop, so a
				// known tag name at any depth is processed.
				eventType = parser.next();
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return vciCfg;
	}

	/**
	 * 初始化CallProtlParam命令索引和长度
	 */
	private void initCallProtocolParamCoammd(FunctionUnit function) {
		// Resets the step cursor before iterating, so every step of the function is visited from
		// the first one.
		StepInfo step = null;
		function.setCurrentStep(-1);
		while ((step = (StepInfo) function.getNextStep()) != null) {
			// 1: CallProtocol步骤
			if (step.getStepType() == StepType.ST_CALL_PROTOCOL) {
				CallProtocolStep pro = (CallProtocolStep) step;
				List<ParamInfo> params = pro.getParamInfo();
				for (int i = 0; i < params.size(); i++) {
					// Only parameters of type 8 are rewritten, and their value is read as a
					// comma-separated list of command IDs.
					if (params.get(i).getType() == 8) {
						StringBuffer sb = new StringBuffer();
						// For value "A,B" the count is 2, so result is "0x0002" and the new value
						// is "0006" + "0x0002" + the command data appended by getCommandById.
						String result = String.format("0x%04X",
								getCommandById(params.get(i).getValue(), sb));
						params.get(i).setValue(
								String.format("%04X", result.length()) + result + sb);
					}
				}
			}
		}
	}

	/**
	 * 通过CommandId获得命令总buffer
	 */
	private int getCommandById(String id, StringBuffer sb) {
		// Returns the number of comma-separated IDs, including IDs missing from mapCommands, which
		// add nothing to sb; a null or empty id gives 0 and leaves sb unchanged.
		if (id != null && !id.isEmpty()) {
			String[] ids = id.split(",");
			for (int i = 0; i < ids.length; i++) {
				Command command = mapCommands.get(ids[i]);
				if (command != null) {
					// Each field is written as its length in four uppercase hex digits followed by
					// its text, so a buffer_offset of "10" becomes "000210", followed in the same
					// way by reserved, length and the command text.
					sb.append(String.format("%04X", command.getStrBufferOffset()
							.length()));
					sb.append(command.getStrBufferOffset());
					sb.append(String.format("%04X", command.getStrReserved()
							.length()));
					sb.append(command.getStrReserved());
					sb.append(String.format("%04X", command.getStrLength().length()));
					sb.append(command.getStrLength());
					sb.append(String.format("%04X", command.getStrCommand().length()));
					sb.append(command.getStrCommand());
				}
			}
			return ids.length;
		}
		return 0;
	}

	/**
	 * 解析VCI_param节点
	 */
	protected VCIParam parserVCIParam(XmlPullParser parser, String strTAG) {
		// Reads the children of a VCI_param element that start at the parser's current position
		// and fills the matching fields; unknown child names are skipped.
		VCIParam param = new VCIParam();
		try {
			int eventType = parser.getEventType();
			boolean done = false;
			// The loop stops on the end tag named strTAG and does not advance past it, so the
			// caller's next() moves on from there.
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("communication_type".equals(nodeName)) {
						// Each recognised child must contain only text, because nextText throws on
						// nested elements; the error is caught and the fields read so far are
						// returned.
						param.setCommunicationType(parser.nextText());
					} else if ("voltage".equals(nodeName)) {
						param.setVoltage(parser.nextText());
					} else if ("level".equals(nodeName)) {
						param.setLevel(parser.nextText());
					} else if ("logic".equals(nodeName)) {
						param.setLogic(parser.nextText());
					} else if ("receive_pin".equals(nodeName)) {
						param.setReceivePin(parser.nextText());
					} else if ("send_pin".equals(nodeName)) {
						param.setSendPin(parser.nextText());
					} else if ("CAN_frame_mode".equals(nodeName)) {
						param.setCanFrameMode(parser.nextText());
					} else if ("ECU_baud_rate".equals(nodeName)) {
						param.setECUBaudRate(parser.nextText());
					} else if ("VCI_baud_rate".equals(nodeName)) {
						param.setVCIBaudRate(parser.nextText());
					} else if ("CAN_sampling".equals(nodeName)) {
						param.setCanSampling(parser.nextText());
					} else if ("CAN_fiter_id_group_num".equals(nodeName)) {
						param.setStrCanFilterIdGroupNum(parser.nextText());
					} else if ("CAN_filter_id".equals(nodeName)) {
						param.setCanFilterID(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// The END_TAG case falls through to default; that does nothing more here,
					// since setting done is the only effect.
					if (strTAG.equals(nodeName))
						done = true;
				default:
					break;
				}
				if (!done)
					eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * 解析Active_param, Protocol, process_fun_config, security_access_config
	 * idle_links_cfg
	 */
	private ConfigResourceStruct ParserConfigStruct(XmlPullParser parser, String strTAG) {
		// Generic reader for the config blocks: the child element names are discarded and only
		// their text values are added, in document order.
		ConfigResourceStruct param = new ConfigResourceStruct();
		try {
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Every child start tag is read as text, so children must not contain further
					// elements; otherwise the exception is caught and the struct is returned as
					// far as it was filled.
					param.AddConfig(parser.nextText());
					break;
				case XmlPullParser.END_TAG:
					// Stops on the end tag named strTAG and leaves the parser there, as
					// parserVCIParam does, so parse continues from that point.
					if (strTAG.equals(nodeName))
						done = true;
				default:
					break;
				}
				if (!done)
					eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return param;
	}
}
