/*
 * Reads a menu XML file with an XML Pull parser and turns each "menu" element into a VehicleGroup
 * whose caption is resolved through the string table map given to the constructor. Both methods
 * walk the events the same way: the list is created at document start, a group is filled at the
 * menu start tag and added at its end tag. sideParse also reads the "type" attribute. Errors are
 * printed and whatever list exists at that point is returned.
 */
package com.jallalor.mds.sdk.xml.parser;

import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析车系列表 XML 文件（在此使用 XML Pull 解析方式）
 */
public class VehicleGroupListXmlParser {
	/**
	 * Lookup table shared by both methods to turn a caption attribute into its text via
	 * StrTableParse.
	 */
	private Map<String, StrTable> mapStrTable;

	public VehicleGroupListXmlParser(Map<String, StrTable> mapStrTable) {
		this.mapStrTable = mapStrTable;
	}

	/**
	 * @param filePath
	 *            文件路径
	 * @return 车系组数据
	 */
	public List<VehicleGroup> parse(String filePath) {
		List<VehicleGroup> vehicleGroups = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			try (FileInputStream stream = new FileInputStream(filePath)) {
				parser.setInput(stream, "UTF-8");
				int eventCode = parser.getEventType();
				VehicleGroup vehicleGroup = null;
				// Counter for group names; it is local, so each call numbers its menus from 0
				// again.
				int id = 0;
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					String tagName = parser.getName();
					switch (eventCode) {
						// The parser reports START_DOCUMENT as its first event, so the list exists
						// before any menu tag is handled.
						case XmlPullParser.START_DOCUMENT:
							vehicleGroups = new ArrayList<VehicleGroup>();
							break;
						case XmlPullParser.START_TAG:
							if ("menu".equals(tagName)) {
								vehicleGroup = new VehicleGroup();
								// Names are start-tag order indexes, e.g. the third menu in the
								// file gets "2".
								vehicleGroup.setName(String.valueOf(id++));
								vehicleGroup.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
								vehicleGroup.setCaptionStr(StrTableParse.getStrTableContent(mapStrTable, parser.getAttributeValue(null, "caption")));
								vehicleGroup.setIcon(parser.getAttributeValue(null, "icon"));
								vehicleGroup.setPath(parser.getAttributeValue(null, "path"));
							}
							break;
						case XmlPullParser.END_TAG:
							if ("menu".equals(tagName)) {
								// A group is added only at its end tag, so a file that stops
								// inside a menu does not include that group.
								vehicleGroups.add(vehicleGroup);
								vehicleGroup = null;
							}
							break;
					}
					eventCode = parser.next();
				}
			}
		} catch (XmlPullParserException | FileNotFoundException e) {
			// If the file cannot be opened, the list was never created and null is returned; a
			// later parse error returns the groups added so far.
			e.printStackTrace();
		} catch (NumberFormatException | IOException e) {
			e.printStackTrace();
		}
		return vehicleGroups;
	}

	/**
	 * @param filePath
	 *            文件路径
	 * @return 获取侧边菜单的列表
	 */
	public List<VehicleGroup> sideParse(String filePath) {
		List<VehicleGroup> vehicleGroups = null;
		int id = 0; // 记录索引
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			try (FileInputStream stream = new FileInputStream(filePath)) {
				parser.setInput(stream, "UTF-8");
				int eventCode = parser.getEventType();
				VehicleGroup vehicleGroup = null;
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					String tagName = parser.getName();
					switch (eventCode) {
						case XmlPullParser.START_DOCUMENT:
							vehicleGroups = new ArrayList<VehicleGroup>();
							break;
						case XmlPullParser.START_TAG:
							if ("menu".equals(tagName)) {
								vehicleGroup = new VehicleGroup();
								// Same numbering as in parse: the index counts menu start tags
								// from 0.
								vehicleGroup.setName(String.valueOf(id++));
								vehicleGroup.setCaption(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
								vehicleGroup.setCaptionStr(StrTableParse.getStrTableContent(mapStrTable, parser.getAttributeValue(null, "caption")));
								vehicleGroup.setIcon(parser.getAttributeValue(null, "icon"));
								vehicleGroup.setPath(parser.getAttributeValue(null, "path"));
								// This is the only attribute that parse does not read.
								vehicleGroup.setType(parser.getAttributeValue(null, "type"));
							}
							break;
						case XmlPullParser.END_TAG:
							if ("menu".equals(tagName)) {
								vehicleGroups.add(vehicleGroup);
								vehicleGroup = null;
							}
							break;
					}
					eventCode = parser.next();
				}
			}
		} catch (XmlPullParserException | FileNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException | IOException e) {
			e.printStackTrace();
		}

		// May be null or partial, as in parse.
		return vehicleGroups;
	}

}
