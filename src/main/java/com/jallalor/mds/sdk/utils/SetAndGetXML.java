/*
 * Stores lists of BinInfo records as XML under WorkPath.mVciDataPath + fileName, in APPBINInfo.xml
 * or SDKBINInfo.xml depending on the kind string. getBINinfos parses a file with a pull parser,
 * saveBINinfos rewrites the whole file, and UpdateXML reads the list, appends the record if its
 * version is new, then saves. The element meaning shifts with the kind: for "APP", name holds the
 * APP BIN version and base the SDK BIN version; for "SDK", name holds the SDK BIN version and base
 * the PCB version; url always holds the URL. Any other kind string yields an empty list, no write,
 * or false.
 */
package com.jallalor.mds.sdk.utils;

import android.util.Xml;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.download.vci.BinInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class SetAndGetXML {

    /**
     * 读取XML文件
     *
     * @param fileName 子目录名
     * @param BINType  "APP" 或 "SDK"
     * @return BIN信息列表
     * @throws Throwable
     */
    public static List<BinInfo> getBINinfos(String fileName, String BINType) throws Throwable {

        // The method returns this list, empty but never null, when the kind is unknown or the file
        // is missing.
        List<BinInfo> binInfos = new ArrayList<BinInfo>();
        File file = null;
        // BINType is dereferenced directly, so it must be non-null.
        if (BINType.equals("APP"))
            file = new File(WorkPath.mVciDataPath + fileName + "/APPBINInfo.xml");
        else if (BINType.equals("SDK"))
            file = new File(WorkPath.mVciDataPath + fileName + "/SDKBINInfo.xml");
        else {
            LogMds.d("XML", "BINType error!");
            return binInfos;
        }
        if (!file.exists()) {
            LogMds.d("XML", "File not found!");
            return binInfos;
        }

        XmlPullParser pullParser = Xml.newPullParser();

        InputStream it = new FileInputStream(file);
        pullParser.setInput(it, "UTF-8");

        int eventType = pullParser.getEventType();
        BinInfo binInfo = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // Fires once at the start, so replacing the still-empty list loses nothing.
                    binInfos = new ArrayList<BinInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = pullParser.getName();
                    if ("bininfo".equals(name)) {
                        binInfo = new BinInfo();
                        // Takes the first attribute, which saveBINinfos writes as id holding the
                        // kind, so each bininfo element needs at least one attribute.
                        binInfo.setBINType(pullParser.getAttributeValue(0));
                    }
                    // Child tags outside a bininfo element are ignored because binInfo is null
                    // there.
                    if (binInfo != null) {
                        if ("name".equals(name)) {
                            if (BINType.equals("APP")) {
                                // nextText consumes the text and stops on the closing tag, so the
                                // loop's next() moves past that tag.
                                binInfo.setAPPBINVer(pullParser.nextText());
                            } else if (BINType.equals("SDK")) {
                                binInfo.setSDKBINVer(pullParser.nextText());
                            }
                        }

                        if ("base".equals(name)) {
                            if (BINType.equals("APP")) {
                                binInfo.setSDKBINVer(pullParser.nextText());
                            } else if (BINType.equals("SDK")) {
                                binInfo.setPCBVer(pullParser.nextText());
                            }
                        }

                        if ("url".equals(name)) {
                            binInfo.setURLVer(pullParser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("bininfo".equals(pullParser.getName())) {
                        // After the loop, inArray is true only when a match broke out of it; each
                        // miss resets it to false. Example: with "V1.0" stored, a new "v1.0"
                        // matches case-insensitively and is dropped, so the first occurrence wins.
                        boolean inArray = false;
                        if (binInfos != null && binInfos.size() != 0) {
                            inArray = true;

                            for (int i = 0; i < binInfos.size(); i++) {
                                if (BINType.equals("APP")) {
                                    if (binInfos.get(i).getAPPBINVer().equalsIgnoreCase(binInfo.getAPPBINVer())) {
                                        inArray = true;
                                        break;
                                    }
                                } else if (BINType.equals("SDK")) {
                                    if (binInfos.get(i).getSDKBINVer().equalsIgnoreCase(binInfo.getSDKBINVer())) {
                                        inArray = true;
                                        break;
                                    }
                                }

                                inArray = false;
                            }
                        }

                        if (!inArray) {
                            binInfos.add(binInfo);
                        }
                        // Clearing the record makes any tags between bininfo elements ignored
                        // until the next bininfo opens.
                        binInfo = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = pullParser.next();
        }

        it.close();

        return binInfos;
    }

    public static void saveBINinfos(List<BinInfo> binInfos, String fileName,
                                    String BINType) throws Throwable {
        File file = null;

        if (BINType.equals("APP"))
            file = new File(WorkPath.mVciDataPath + fileName + "/APPBINInfo.xml");
        else if (BINType.equals("SDK"))
            file = new File(WorkPath.mVciDataPath + fileName + "/SDKBINInfo.xml");
        else {
            LogMds.d("XML", "BINType error!");
            return;
        }
        // mkdir creates only the last directory level, so WorkPath.mVciDataPath must already
        // exist.
        if (!file.exists()) {
            new File(WorkPath.mVciDataPath + fileName + "/").mkdir();
            file.createNewFile();
        } else {
            file.delete();
            file.createNewFile();
        }

        OutputStream os = new FileOutputStream(file);
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(os, "UTF-8");
        // Writes an XML declaration with UTF-8 encoding and standalone set to true.
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "bininfos");
        for (BinInfo binInfo : binInfos) {
            serializer.startTag("", "bininfo");
            // This id attribute is what getBINinfos reads back as the BIN type through attribute
            // index 0.
            serializer.attribute("", "id", BINType == null ? "" : BINType);

            serializer.startTag("", "name");
            // A null version is written as empty text, so it reads back as "" rather than null.
            if (BINType.equals("APP")) {
                serializer.text(binInfo.getAPPBINVer() == null ? ""
                        : binInfo.getAPPBINVer());
            } else if (BINType.equals("SDK")) {
                serializer.text(binInfo.getSDKBINVer() == null ? ""
                        : binInfo.getSDKBINVer());
            }

            serializer.endTag("", "name");

            serializer.startTag("", "base");
            if (BINType.equals("APP")) {
                serializer.text(binInfo.getSDKBINVer() == null ? ""
                        : binInfo.getSDKBINVer());
            } else if (BINType.equals("SDK")) {
                serializer.text(binInfo.getPCBVer() == null ? ""
                        : binInfo.getPCBVer());
            }

            serializer.endTag("", "base");

            serializer.startTag("", "url");
            serializer.text(binInfo.getURLVer() == null ? ""
                    : binInfo.getURLVer());
            serializer.endTag("", "url");

            serializer.endTag("", "bininfo");
        }

        serializer.endTag("", "bininfos");
        serializer.endDocument();
        os.flush();
        os.close();
    }

    /**
     * Returns false only when the record's type is neither "SDK" nor "APP"; exceptions from
     * reading or writing propagate to the caller.
     */
    public static Boolean UpdateXML(BinInfo info, String fileName)
            throws Throwable {
        Boolean flag = true;
        List<BinInfo> binInfos = new ArrayList<BinInfo>();
        if (info.getBINType().equals("SDK")) {
            binInfos = getBINinfos(fileName, "SDK");
            boolean inArray = false;

            // getBINinfos never returns null, so in practice this branch covers the empty list,
            // where the record is added without a search.
            if (binInfos == null || binInfos.size() == 0) {
                binInfos.add(info);
            } else {
                // Uses the same match loop as getBINinfos: for example, stored "1.2" versus new
                // "1.2" matches, nothing is added, and the file is still rewritten.
                inArray = true;
                for (int i = 0; i < binInfos.size(); i++) {
                    if (binInfos.get(i).getSDKBINVer()
                            .equalsIgnoreCase(info.getSDKBINVer())) {
                        inArray = true;
                        break;
                    }

                    inArray = false;
                }

                if (!inArray) {
                    binInfos.add(info);
                }
            }
            // Saves the full list even when nothing was added.
            saveBINinfos(binInfos, fileName, "SDK");
        } else if (info.getBINType().equals("APP")) {
            binInfos = getBINinfos(fileName, "APP");

            boolean inArray = false;

            if (binInfos == null || binInfos.size() == 0) {
                binInfos.add(info);
            } else {
                inArray = true;

                for (int i = 0; i < binInfos.size(); i++) {
                    if (binInfos.get(i).getAPPBINVer()
                            .equalsIgnoreCase(info.getAPPBINVer())) {
                        inArray = true;
                        break;
                    }

                    inArray = false;
                }

                if (!inArray) {
                    binInfos.add(info);
                }
            }
            saveBINinfos(binInfos, fileName, "APP");
        } else {
            flag = false;
        }

        return flag;
    }
}
