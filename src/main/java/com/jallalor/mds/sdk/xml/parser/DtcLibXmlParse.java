/*
 * Loads diagnostic trouble code definitions from XML library files under Config.BrandPath. Each
 * file is either decrypted with Config.SECRETKEY or read as plain XML. A lazily created singleton
 * keeps one private and one public library location, set by setLibConfig. The getPrivateLibDtc and
 * getPublicLibDtc calls stream through the matching file to find one DTC by ID. parseDTCLib
 * instead reads a whole library, named by the first include IncludeParse reports, into maps keyed
 * by library ID and then DTC ID, resolving text through the string table given to setMapStrTable.
 * Parse and I/O errors are printed, and whatever was built so far is returned.
 */
package com.jallalor.mds.sdk.xml.parser;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.IncludeBean;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DtcLibXmlParse {
    /**
     * String table that parseDTCLib uses to resolve DTC captions and description text; it is null
     * until setMapStrTable is called.
     */
    private Map<String, StrTable> mapStrTable;

    private static Map<String, Dtc> mDtcs;
    private DtcLibXmlParse() {
    }
    /**
     * Each library's name and path stay null until setLibConfig receives a non-empty name for it;
     * usePrivateLibDtc and usePubicLibDtc require both to be set.
     */
    private String mPrivateLibName = null;
    private String mPrivateLibPath = null;
    private String mPublicLibName = null;
    private String mPublicLibPath = null;

    /**
     * An empty name leaves that library's earlier settings untouched, so this call can add or
     * replace a library but never clear one. A non-empty subpath is appended directly to
     * Config.BrandPath with no separator inserted.
     */
    public void setLibConfig(String privateLibName,String privateLibSubPath
            ,String publicLibName,String publicLibSubPath){

        if(!TextUtils.isEmpty(privateLibName)){
            mPrivateLibName = privateLibName;
            if(TextUtils.isEmpty(privateLibSubPath)){
                mPrivateLibPath = Config.BrandPath;
            }else{
                mPrivateLibPath = Config.BrandPath+privateLibSubPath;
            }
        }

        if(!TextUtils.isEmpty(publicLibName)){
            mPublicLibName = publicLibName;
            if(TextUtils.isEmpty(publicLibSubPath)){
                mPublicLibPath = Config.BrandPath;
            }else{
                mPublicLibPath = Config.BrandPath+publicLibSubPath;
            }
        }

    }

    public static DtcLibXmlParse mInstance;
    /**
     * The instance is created on the first call; the second null check inside the lock stops two
     * threads that both saw null from each constructing one.
     */
    public static DtcLibXmlParse getInstance(){
        if(null == mInstance){
            synchronized (DtcLibXmlParse.class){
                if(null == mInstance){
                    mInstance = new DtcLibXmlParse();
                }
            }
        }
        return mInstance;
    }

    private String mFileName;
    private String mFilePath;

    /**
     * True only after setLibConfig has been given a non-empty private library name.
     */
    public boolean usePrivateLibDtc(){
        return !TextUtils.isEmpty(mPrivateLibPath) && !TextUtils.isEmpty(mPrivateLibName) ;
    }

    public boolean usePubicLibDtc(){
        return !TextUtils.isEmpty(mPublicLibPath) && !TextUtils.isEmpty(mPublicLibName) ;
    }

    /**
     * Returns null when the library file does not exist or holds no DTC with this ID.
     */
    public Dtc getPrivateLibDtc(String dtcID,String caption){
        return parserDtcLibXml(mPrivateLibPath,mPrivateLibName,dtcID,caption);
    }

    public Dtc getPublicLibDtc(String dtcID,String caption){
        return parserDtcLibXml(mPublicLibPath,mPublicLibName,dtcID,caption);
    }

    public Map<String, StrTable> getMapStrTable() {
        return mapStrTable;
    }



    public void setMapStrTable(Map<String, StrTable> mapStrTable) {
        this.mapStrTable = mapStrTable;
    }

    /**
     * When debug state reports encryption and the file is recognised as encrypted, the whole file
     * is read, decrypted to a string and wrapped in a stream; otherwise the file is opened
     * directly. If decryption throws, parserData keeps its empty value and an empty stream comes
     * back. Any exception while opening yields null, which callers must check.
     */
    private InputStream getDtcLibXmlInputStream(String file){
        InputStream in = null;
        try {
            if(DebugState.getInstance().isEncrypted()&& FunctionCrypto.isEncryptedFile(file)){
                byte[] buffers = ImportDataFile.readFromFileByte(file, "");
                String parserData = "";
                if (buffers == null || buffers.equals("")) {
                    parserData = "";
                } else {
                    try {
                        parserData = FunctionCrypto.Decrypt(buffers, Config.SECRETKEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (parserData != null) {
                    in = new StringInputStream(parserData);
                }
            }else{
                in = new FileInputStream(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }


    /**
     * Builds the file path as path + separator + fileName. It then walks parser events until it
     * reaches the matching DTC's first text, the end of the first DTC_lib, or the end of the
     * document.
     */
    private Dtc parserDtcLibXml(String path,String fileName,String dtcID,String caption) {
        String file = path + File.separator + fileName;
        if (!new File(file).exists()) {
            return null;
        }
        FunctionList.getMapMenu();
        FunctionList.getMapFunction();
        InputStream in = null;
        Dtc dtc = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            in = getDtcLibXmlInputStream(file);
            // One more attempt is made when the first open returns null; a second null ends the
            // lookup with null.
            if (in == null) {
                in = getDtcLibXmlInputStream(file);
            }

            if(in == null){
                return null;
            }

            parser.setInput(in, "UTF-8");

            int eventType = parser.getEventType();

            // Keeps the text of the latest link_file element seen before the match, and that text
            // is copied onto the found Dtc.
            String linkFile = null;//链接文件
            boolean inLinkFile = false;
            String strDescription = null;
            boolean isFind = false;
            boolean isFindthenBreak = false;
            // isFindthenBreak is checked again before parser.next(), so a finished search stops
            // without advancing the parser.
            while (eventType != XmlPullParser.END_DOCUMENT && !isFindthenBreak) {

                String label = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Reset on every start tag, so only text read directly after an opening
                        // link_file tag is taken as the link.
                        inLinkFile = "link_file".equals(label);
                        if ("DTC".equals(label)) {
                            String strID = parser.getAttributeValue(null, "ID");
                            // The ID must match exactly. The caller's caption argument names the
                            // attribute read as the description, and the caption attribute becomes
                            // the fault code.
                            if(strID.equals(dtcID)){
                                isFind = true;
                                dtc = new Dtc();
                                dtc.setId(strID);
                                dtc.setFaultCode(parser.getAttributeValue(null, "caption"));
                                strDescription = parser.getAttributeValue(null, caption);
                                dtc.setStrLinkFile(linkFile);
                            }else{
                                isFind = false;
                                strDescription = null;
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // During a TEXT event getName returns null, so the enclosing element is
                        // tracked from the preceding start tag.
                        if (inLinkFile) {
                            linkFile = parser.getText();
                        }
                        if (!isFind) {
                            break;
                        }
                        // If the named attribute is missing or empty, the element text is used
                        // instead, but only when it holds no newline or tab. Indentation text such
                        // as "\n    " is therefore ignored and leaves the description unset.
                        if (TextUtils.isEmpty(strDescription)) {
                            String text = parser.getText();
                            if (text != null && text.indexOf('\n') < 0 && text.indexOf('\t') < 0) {
                                dtc.setDescription(text);
                            }
                        } else {
                            dtc.setDescription(strDescription);
                        }
                        // the first text after the matching DTC ends the search
                        isFindthenBreak = true;
                        break;
                    case XmlPullParser.END_TAG:
                        inLinkFile = false;
                        // Closing the first DTC_lib ends the search, so DTCs in any later DTC_lib
                        // element of the same file are never examined.
                        if("DTC_lib".equals(label)){
                            isFindthenBreak = true;
                        }
                        break;
                }
                if(!isFindthenBreak)
                    eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (NumberFormatException | IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null unless a DTC with the requested ID was reached.
        return dtc;
    }

    /**
     * Only the first include's file is read. With no includes the result is an empty map, while a
     * named file that does not exist gives null, so callers must handle both.
     */
    public Map<String, Map<String, Dtc>> parseDTCLib(String strPath){
        List<IncludeBean> includeList = IncludeParse.getInstance().parseDTCLib(strPath);
        if(includeList==null || includeList.size()==0)
            return new HashMap<String, Map<String, Dtc>>();
        String file = strPath + File.separator + includeList.get(0).getFileName();
        Map<String, Map<String, Dtc>> map = new HashMap<String, Map<String, Dtc>>();
        if (!new File(file).exists()) {
            return null;
        }
        InputStream in = null;
        XmlPullParser parser;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            if(DebugState.getInstance().isEncrypted()&& FunctionCrypto.isEncryptedFile(file)){
                byte[] buffers = ImportDataFile.readFromFileByte(file, "");
                String parserData = "";
                // With no bytes read, the empty string is parsed; if decryption throws, parserData
                // also stays empty.
                if (buffers == null || buffers.length == 0) {
                    parserData = "";
                } else {
                    try {
                        parserData = FunctionCrypto.Decrypt(buffers, Config.SECRETKEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (parserData != null) {
                    in = new StringInputStream(parserData);
                }
            }else{
                in = new FileInputStream(file);
            }
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            Dtc dtc = null;
            Map<String, Dtc> mapDTC = null;
            String strID = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String label = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Fault code and description are resolved through mapStrTable. A DTC found
                        // before any DTC_lib start leaves mapDTC null and is dropped at its end
                        // tag.
                        if ("DTC".equals(label)) {
                            dtc = new Dtc();
                            dtc.setId(parser.getAttributeValue(null, "ID"));
                            dtc.setFaultCode(StrTableParse.getString(mapStrTable, parser.getAttributeValue(null, "caption")));
                        }else if("DTC_lib".equals(label)){
                            // A LinkedHashMap keeps DTCs in file order, and each DTC_lib start
                            // discards the previous library's map reference after it has been
                            // stored.
                            mapDTC = new LinkedHashMap<String, Dtc>();
                            strID = parser.getAttributeValue(null, "ID");
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        // Text counts only while a DTC element is open and only when it has no
                        // newline or tab; a later qualifying text replaces an earlier one.
                        if (dtc != null) {
                            if (text != null && text.indexOf('\n') < 0 && text.indexOf('\t') < 0) {
                                dtc.setDescription(StrTableParse.getString(mapStrTable, text.isEmpty()?"":text));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Stored under its ID, so a repeated ID replaces the earlier DTC while
                        // keeping the first one's position. Clearing dtc stops text after the
                        // closing tag from overwriting its description.
                        if ("DTC".equals(label) && dtc!=null && mapDTC!=null) {
                            mapDTC.put(dtc.getId(), dtc);
                            dtc = null;
                        }else if("DTC_lib".equals(label)&&!strID.isEmpty()){
                            map.put(strID, mapDTC);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException | IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

}
