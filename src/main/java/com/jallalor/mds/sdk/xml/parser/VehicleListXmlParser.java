/*
 * Turns vehicle-menu XML, from files or strings, into VehicleMenu objects, using the StrTable map
 * given at construction to resolve caption and active_note keys. The three-argument parseMenuList
 * and parseUpdate can decrypt the file with FunctionCrypto first. They then walk the top-level
 * menu tags and hand each one to parseChildMenu, which recurses to build the child tree.
 * parseChildMenu also records each nested menu's vw_key against its caption in mVwMenuMap, which
 * getVwMenuMap exposes; parseMenuList replaces that map at its start, while parseUpdate adds to
 * it. Parse and I/O errors are printed rather than thrown, so callers get whatever was built
 * before the failure.
 */
package com.jallalor.mds.sdk.xml.parser;

import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/***
 * 解析获取车系或车型列表的XML文件
 */
public class VehicleListXmlParser {
    private final String TAG = VehicleListXmlParser .class.getSimpleName();

    /**
     * String table shared by every parse method and set only by the constructors; caption and
     * active_note attribute values are looked up in it.
     */
    private Map<String, StrTable> mapStrTable;
    /**
     * When non-null, becomes the parent of each top-level menu built by the three-argument
     * parseMenuList; no other method reads it.
     */
    private VehicleMenu mVehicleMenuParent;

    /**
     * Maps vw_key to its caption text and is filled only for nested menus in parseChildMenu; a
     * repeated key keeps the last caption, and a menu without vw_key is stored under a null key,
     * which HashMap allows.
     */
    private Map<String, String> mVwMenuMap;

    /**
     * 若需要VW车种的功能数据
     * @return
     */
    public Map<String, String> getVwMenuMap() {
        // Returns null until parseMenuList or parseChildMenu creates the map; the field itself is
        // returned, so later parses change what the caller holds.
        return mVwMenuMap;
    }

    /**
     *  初始化
     *
     * @param strTable
     * 			字符表对象
     */
	public VehicleListXmlParser(Map<String, StrTable> strTable){
		// No parent menu is set, so top-level menus from parseMenuList get no parent.
		this.mapStrTable = strTable;
	}
	
    /**
     * 初始化
     *
     * @param strTable
     * 			字符表对象
     * @param parent
     * 			父车系 如终端列表 parent 是品牌车系
     */
	public VehicleListXmlParser(Map<String, StrTable> strTable,VehicleMenu parent){
		this.mapStrTable = strTable;	
		this.mVehicleMenuParent = parent;	
	}
	
	
	/**
	 * 解析获取车系或车型列表(Path:/program/xxx/ss.xml)
	 *
	 * @param filepath
	 * @return
	 * <br>null：filepath文件不存在或解析出错
	 */
	@Deprecated
	public List<VehicleMenu> parseMenuList(String filepath){
		// Created only when the parser reports START_DOCUMENT, so a missing file or a failure
		// before the first event returns null.
		List<VehicleMenu> menuList = null;   
		VehicleMenu currMennu = null;
		InputStream inputStream = null;
	    try {   
	        XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
	        inputStream = new FileInputStream(filepath);  			// 获取ss.xml文件的输入流
	        xmlPullParser.setInput(inputStream, "UTF-8");   		// 设置输入流 并指明编码方式
	        int event = xmlPullParser.getEventType();   			// 获得事件类型
	        // Counter used as each menu's name in document order: the first menu tag is named "0",
	        // the second "1", and so on.
	        int menuId = 0;
	        while(event != XmlPullParser.END_DOCUMENT){   			// 读取xml内容，直到文档结尾为止
	        	String name = xmlPullParser.getName();
	            switch(event){   
		    		case XmlPullParser.START_TAG:
		                if("menu".equals(name)){ 
		                	currMennu = new VehicleMenu();
		                	currMennu.setName( String.valueOf(menuId) );
	                		currMennu.setCaptionStrTable( 
	                				StrTableParse.getStrTableContent(mapStrTable, xmlPullParser.getAttributeValue(null, "caption")));
	                		currMennu.setIcon( xmlPullParser.getAttributeValue(null, "icon"));
	                		currMennu.setPath( xmlPullParser.getAttributeValue(null, "path") );
	                		currMennu.setspecial( xmlPullParser.getAttributeValue(null, "special") );
	                		menuId++;
		                }
		                break;
		                
		            case XmlPullParser.END_TAG:
		            		if("menu".equals(name) ){
				            		// Menus are listed when their end tag is reached, not when
				            		// their start tag is read.
				            		menuList.add(currMennu);
				            		currMennu = null;
		            		}
		            		break;
					case XmlPullParser.START_DOCUMENT:
						menuList = new ArrayList<VehicleMenu>();
						break;
		        }   
		        // next() is used rather than nextTag(), so START_DOCUMENT and text events pass
		        // through the switch without an exception.
		        event = xmlPullParser.next();   
	        }   
	    }
	    catch (XmlPullParserException e) {   
	    	e.printStackTrace();
	    } catch (FileNotFoundException e) { 
	    	e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    return menuList;   
	}
	
	
	/**
	 * 解析获取车系或车型列表(Path:/program/xxx/ss.xml)
	 *
	 * @param path
	 * @param filePath
	 * @param isEncrypt
	 * @return
	 * <br>null：path路径为空
	 */
	public List<VehicleMenu> parseMenuList(String path, String filePath, boolean isEncrypt){
		Log.i(TAG, "parseMenuList: " + path + filePath);
		// A null or empty path returns null, while a missing file or a failed decryption returns
		// an empty list, so callers can tell the two cases apart.
		if(TextUtils.isEmpty(path)){
			return null;
		}

		// Replaced on every call, so vw_key captions from an earlier parse are dropped before this
		// file's nested menus refill the map.
		mVwMenuMap = new HashMap<String, String>();

		List<VehicleMenu> menuList = new ArrayList<VehicleMenu>();
		VehicleMenu currMennu = null;
		InputStream inputStream = null;
		try {
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			// The decrypt branch runs only when the caller asks for it and the file is detected as
			// encrypted; otherwise the file is opened as plain UTF-8 XML.
			if(isEncrypt && FunctionCrypto.isEncryptedFile(path + filePath)){
				byte[] encryResult = ImportDataFile.readFromFileByte(path, filePath);//读取文件到内存
				String xmlContent = null;
				if(encryResult != null && !encryResult.equals("")){//进行解密，得到XML原文字串
					try {
						// If decryption throws, xmlContent stays null and the method returns the
						// empty list at the check below.
						xmlContent = FunctionCrypto.Decrypt(encryResult, Config.SECRETKEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(xmlContent != null){
					inputStream = new StringInputStream(xmlContent);
				}
			}else{
				inputStream = new FileInputStream(path + File.separator + filePath);  			// 获取ss.xml文件的输入流
			}

			if(inputStream == null){
				return menuList;
			}
			xmlPullParser.setInput(inputStream, "UTF-8");   		// 设置输入流 并指明编码方式
			int event = xmlPullParser.getEventType();   			// 获得事件类型
			// nextTag() throws once it reaches the document end or non-whitespace text, so the
			// loop normally ends in the catch below, which still returns the menus added so far.
			while(event != XmlPullParser.END_DOCUMENT){   			// 读取xml内容，直到文档结尾为止
				String name = xmlPullParser.getName();
				switch(event){
					case XmlPullParser.START_TAG:
						if("menu".equals(name)){
							currMennu = new VehicleMenu();
							// Top-level menus take the parent given to the constructor; nested
							// menus get their parent in parseChildMenu.
							if(mVehicleMenuParent != null){
								currMennu.setParent(mVehicleMenuParent);
							}
							currMennu.setMunuId(xmlPullParser.getAttributeValue(null, "id"));
							currMennu.setCaptionStrTable(
									StrTableParse.getStrTableContent(mapStrTable, xmlPullParser.getAttributeValue(null, "caption")));
							currMennu.setFlag(xmlPullParser.getAttributeValue(null, "flag"));
							currMennu.setPath(xmlPullParser.getAttributeValue(null, "path") );
							currMennu.setIcon(xmlPullParser.getAttributeValue(null, "icon"));
							currMennu.setScanVin(xmlPullParser.getAttributeValue("", "scan_vin"));
							currMennu.setVw_key(xmlPullParser.getAttributeValue(null, "vw_key"));
							currMennu.setClearAllDtc(xmlPullParser.getAttributeValue(null, "clear_all_dtc"));
							currMennu.setDisplay(xmlPullParser.getAttributeValue(null, "display"));
							currMennu.setActiveNote(StrTableParse.getString(mapStrTable, xmlPullParser.getAttributeValue(null, "active_note")));
							// Steps past this menu's own start tag, otherwise parseChildMenu would
							// read that same tag and build the menu as its own child. On return
							// the cursor rests on this menu's end tag, so the nextTag at the loop
							// bottom moves to the next sibling.
							event = xmlPullParser.nextTag();
							parseChildMenu(currMennu, xmlPullParser);
							// Added only after its children are attached, keeping document order
							// among top-level menus.
							menuList.add(currMennu);
						}
						break;

					default:
						break;
				}
				event = xmlPullParser.nextTag();
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return menuList;
	}

	/**
	 * 解析目录子菜单
	 * @param parMenu
	 * @param xmlPullParser
	 */
	protected void parseChildMenu(VehicleMenu parMenu, XmlPullParser xmlPullParser){
		// Expects the cursor on the first tag after parMenu's start tag and leaves it on parMenu's
		// end tag. Trace for <menu A><menu B/><menu C/></menu>: at B's start it builds B and steps
		// to B's end tag, where the recursive call returns at once with no children. nextTag then
		// reaches C, which is handled the same way, and then A's end tag, where childCnt is 2, so
		// B and C are attached to A.
		try {
			List <VehicleMenu> childList = new ArrayList<VehicleMenu>();
			VehicleMenu mn = null;
			int event = xmlPullParser.getEventType();
			int childCnt = 0;
			while(event != XmlPullParser.END_DOCUMENT) {
				String name = xmlPullParser.getName();
				switch (event) {
					case XmlPullParser.START_TAG:
						if ("menu".equals(name)) {
							mn = new VehicleMenu();
							mn.setParent(parMenu);
							mn.setMunuId(xmlPullParser.getAttributeValue(null, "id"));
							// Resolved with getString for mVwMenuMap, while the menu itself keeps
							// the StrTable entry returned by getStrTableContent.
							String caption = StrTableParse.getString(mapStrTable, xmlPullParser.getAttributeValue(null, "caption"));
							mn.setCaptionStrTable(
									StrTableParse.getStrTableContent(mapStrTable, xmlPullParser.getAttributeValue(null, "caption")));
							mn.setPath(xmlPullParser.getAttributeValue(null, "path"));
							mn.setIcon(xmlPullParser.getAttributeValue(null, "icon"));
							mn.setScanVin(xmlPullParser.getAttributeValue("", "scan_vin"));
							String vw_key = xmlPullParser.getAttributeValue(null, "vw_key");
                            mn.setVw_key(vw_key);
							mn.setClearAllDtc(xmlPullParser.getAttributeValue(null, "clear_all_dtc"));
							mn.setActiveNote(StrTableParse.getString(mapStrTable, xmlPullParser.getAttributeValue(null, "active_note")));
							// Advances past this child's start tag for the same reason as in
							// parseMenuList, before the recursive call below.
							event = xmlPullParser.nextTag();

							/** 收集vw_key对应的Caption */
							if (mVwMenuMap == null) {
								mVwMenuMap = new HashMap<String, String>();
							}
							// Only nested menus reach this line, so the vw_key of a top-level menu
							// from parseMenuList or parseUpdate never enters the map.
							mVwMenuMap.put(vw_key, caption);;

							parseChildMenu(mn, xmlPullParser);
							childList.add(mn);
							childCnt++;
						}
						break;

					case XmlPullParser.END_TAG:
						if ("menu".equals(name)) {
							// A menu with no child menus leaves its childs unset and returns with
							// the cursor on its own end tag.
							if (childCnt <= 0) {
								return;
							}
							if (xmlPullParser.getAttributeCount() > 0) {
								break;
							}
							// The children are attached only here, once the parent's end tag is
							// reached.
							parMenu.setChilds(childList);

							return;
						}
						break;
					default:
						break;
				}
				event = xmlPullParser.nextTag();
			}
		}catch (NumberFormatException e){
			// An error ends this level without attaching the children gathered so far, and the
			// caller carries on from wherever the cursor stopped.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (XmlPullParserException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 由菜单内容解析菜单Bean
	 * @param menuXmlStr
	 * @return
	 */
	public VehicleMenu parseMenu(String menuXmlStr){
		InputStream inputStream = null;
		// Created up front and always returned, so a failed parse yields a menu with unset fields
		// instead of null; a null string throws NullPointerException, which is not caught here.
		VehicleMenu mennu = new VehicleMenu();
	    try {   
	        XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
	        inputStream = new ByteArrayInputStream(menuXmlStr.getBytes()); //由菜单内容获取输入流
	        xmlPullParser.setInput(inputStream, "UTF-8");   		// 设置输入流 并指明编码方式
	        int event = xmlPullParser.getEventType();   			// 获得事件类型
	        while(event != XmlPullParser.END_DOCUMENT){   			// 读取xml内容，直到文档结尾为止
	        	String name = xmlPullParser.getName();
	            switch(event){   
		    		case XmlPullParser.START_TAG:
		                // Every menu tag writes into the same object, so with several menu tags
		                // the last one's attributes win, including nulls for attributes that tag
		                // lacks.
		                if("menu".equals(name)){
		                	mennu.setCaptionStrTable( 
	                				StrTableParse.getStrTableContent(mapStrTable, xmlPullParser.getAttributeValue(null, "caption")));
		                	mennu.setFlag( xmlPullParser.getAttributeValue(null, "flag"));
		                	mennu.setPath( xmlPullParser.getAttributeValue(null, "path") );
		                	mennu.setIcon(xmlPullParser.getAttributeValue(null, "icon"));
		                	mennu.setVw_key(xmlPullParser.getAttributeValue(null,"vw_key"));
		                	mennu.setDisplay(xmlPullParser.getAttributeValue(null,"display"));
		                	mennu.setActiveNote(StrTableParse.getString(mapStrTable, xmlPullParser.getAttributeValue(null, "active_note")));
		                }
		                break;
		        }   
		        // nextTag() throws at the document end, and the catch below ends the loop while
		        // keeping the filled menu.
		        event = xmlPullParser.nextTag();   
	        }   
	    }
	    catch (XmlPullParserException e) {   
	    	e.printStackTrace();
	    } catch (NumberFormatException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    return mennu;   
	}
	
	/**
	 * 由菜单内容解析出老版功能的Caption
	 * @param menuXmlStr
	 * 
	 */
	public String parseCaption(String menuXmlStr){
		InputStream inputStream = null;
		// The result is the raw caption attribute with no string-table lookup; it stays "" when no
		// menu tag is read.
		String caption = "";
	    try {
	        XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
	        inputStream = new ByteArrayInputStream(menuXmlStr.getBytes()); //由菜单内容获取输入流
	        if(inputStream == null){
	        	return "";
	        }
	        xmlPullParser.setInput(inputStream, "UTF-8");   		// 设置输入流 并指明编码方式
	        int event = xmlPullParser.getEventType();   			// 获得事件类型
	        while(event != XmlPullParser.END_DOCUMENT){   			// 读取xml内容，直到文档结尾为止
	        	String name = xmlPullParser.getName();
	            switch(event){   
	    		case XmlPullParser.START_TAG:
	                if("menu".equals(name)){
	                	// A later menu tag overwrites an earlier one, and a menu tag without a
	                	// caption attribute sets the result to null.
	                	caption = xmlPullParser.getAttributeValue(null, "caption");
	                }
	                break;
	        }   
	        event = xmlPullParser.nextTag();   
	        }   
	   } catch (XmlPullParserException e) {
	    	e.printStackTrace();
	    } catch (NumberFormatException e){
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    return caption; 
	}

	/**
	 * 解析菜单文件，按caption属性收集菜单
	 * @param path
	 * @param filePath
	 * @param isEncrypt
	 * @return
	 * <br>null：path路径为空
	 */
	public Map<String, VehicleMenu> parseUpdate(String path, String filePath, boolean isEncrypt) {
		// An empty path returns null; a missing or undecryptable file returns an empty map
		// instead.
		if(path == "" || path.length() <=0) {
			return null;
		}
		// Keyed by the raw caption attribute of each top-level menu rather than its resolved text;
		// these menus carry children but no parent.
		Map<String, VehicleMenu> caption_menu = new HashMap<String, VehicleMenu>();
		VehicleMenu currMennu = null;
		InputStream inputStream = null;
		try {
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			// Loads and decrypts the file the same way as the three-argument parseMenuList.
			if(isEncrypt && FunctionCrypto.isEncryptedFile(path + filePath)){
				byte[] encryResult = ImportDataFile.readFromFileByte(path, filePath);//读取文件到内存
				String xmlContent = null;
				if(encryResult != null && !encryResult.equals("")){//进行解密，得到XML原文字串
					try {
						xmlContent = FunctionCrypto.Decrypt(encryResult, Config.SECRETKEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(xmlContent != null){
					inputStream = new StringInputStream(xmlContent);
				}
			}else{
				inputStream = new FileInputStream(path + File.separator + filePath);  			// 获取ss.xml文件的输入流
			}

			if(inputStream == null){
				return caption_menu;
			}
			xmlPullParser.setInput(inputStream, "UTF-8");   		// 设置输入流 并指明编码方式
			int event = xmlPullParser.getEventType();   			// 获得事件类型
			while(event != XmlPullParser.END_DOCUMENT){   			// 读取xml内容，直到文档结尾为止
				String name = xmlPullParser.getName();

				switch(event){
					case XmlPullParser.START_TAG:
						if("menu".equals(name)){
							currMennu = new VehicleMenu();

							currMennu.setCaptionStrTable(
									StrTableParse.getStrTableContent(mapStrTable, xmlPullParser.getAttributeValue(null, "caption")));
							currMennu.setFlag(xmlPullParser.getAttributeValue(null, "flag"));
							currMennu.setPath(xmlPullParser.getAttributeValue(null, "path") );
							currMennu.setIcon(xmlPullParser.getAttributeValue(null, "icon"));
							currMennu.setVw_key(xmlPullParser.getAttributeValue(null, "vw_key"));
							currMennu.setDisplay(xmlPullParser.getAttributeValue(null, "display"));
							currMennu.setActiveNote(StrTableParse.getString(mapStrTable, xmlPullParser.getAttributeValue(null, "active_note")));
							String captionKey = xmlPullParser.getAttributeValue(null, "caption");
							event = xmlPullParser.nextTag();
							// parseChildMenu adds nested vw_key captions to mVwMenuMap without
							// clearing it, so entries pile onto any map left by earlier calls.
							parseChildMenu(currMennu, xmlPullParser);
							// The key is read from this menu's start tag before parseChildMenu
							// moves the cursor; two menus whose keys match leave only the
							// last one in the map.
							caption_menu.put(captionKey, currMennu);
						}
						break;

					default:
						break;
				}
				// As in parseMenuList, nextTag() throws at the document end; the catch keeps the
				// entries already put in the map.
				event = xmlPullParser.nextTag();
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return caption_menu;
	}
}
