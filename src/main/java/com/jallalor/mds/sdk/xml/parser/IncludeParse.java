/*
 * Reads the INCLUDE.xml file in a given folder into a list of IncludeBean entries, one per include
 * element, each holding that element's file attribute. A single shared instance comes from
 * getInstance, and parseDTCLib does all the work: it picks a decrypting or plain input stream,
 * walks the pull-parser events, and closes the stream in the finally block whatever happens.
 */
package com.jallalor.mds.sdk.xml.parser;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.xml.model.IncludeBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IncludeParse {

	private static IncludeParse mIncludeParse;

	private IncludeParse(){

	}

	/**
	 * Double-checked locking: the synchronized block runs only while no instance exists, and the
	 * second null test stops two threads that both passed the first test from each creating an
	 * instance.
	 */
	public static IncludeParse getInstance(){
		if (mIncludeParse == null) {
			synchronized (IncludeParse.class) {
				if (mIncludeParse == null) {
					mIncludeParse = new IncludeParse();
				}
			}
		}

		return  mIncludeParse;
	}

	public List<IncludeBean> parseDTCLib(String dataStreamFolderPath) {        //解析该文件夹下的INCLUDE.xml
		String mscanFilePath = dataStreamFolderPath + File.separator + "INCLUDE.xml";
		XmlPullParser injector;
		InputStream is = null;
		List<IncludeBean> listBean;
		IncludeBean item = null;
		listBean = new ArrayList<>();
		// A missing file gives null, while a file that is present but fails to parse gives the
		// list built so far, possibly empty, so callers can tell the two cases apart.
		if (false == new File(mscanFilePath).exists()) {
			return null;
		}
		try {
			injector = XmlPullParserFactory.newInstance().newPullParser();
			// Decryption is used only when the debug state says data is encrypted and the file
			// itself is detected as encrypted; otherwise the file is read as plain UTF-8 XML.
			if (DebugState.getInstance().isEncrypted() && FunctionCrypto.isEncryptedFile(mscanFilePath)) {
				byte[] content = ImportDataFile.readFromFileByte(mscanFilePath, "");

				String strContent = "";
				if (content != null && content.length != 0) {
					try {
						strContent = FunctionCrypto.Decrypt(content, Config.SECRETKEY);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				if (null != strContent) {
					is = new StringInputStream(strContent);
				}

			} else {
				is = new FileInputStream(mscanFilePath);
			}

			injector.setInput(is, "UTF-8");

			int type = injector.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				try {
					String nodeName = injector.getName();
					switch (type) {
						case XmlPullParser.START_DOCUMENT:

							break;
						case XmlPullParser.START_TAG:
							// A self-closing include element with file a.xml still produces both a
							// start and an end event, so it yields one bean with file name a.xml.
							if ("include".equals(nodeName)) {
								item = new IncludeBean();
								item.setFileName(injector.getAttributeValue(null, "file"));

							}
							break;

						case XmlPullParser.END_TAG:
							// Only a closing </include> adds the item built at its start tag,
							// and each item is added once.
							if ("include".equals(nodeName) && item != null) {
								listBean.add(item);
								item = null;
							}
							break;
						default:
							break;
					}
					type = injector.next();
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
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return listBean;
	}
}
