/*
 * Static helpers for a vehicle-diagnosis SDK. Most of the code reads reply frames stored in
 * ProtocolDataMap under a label and unpacks them into ProtocolHeader and ProtocolBody objects or
 * plain byte vectors. It then turns the extracted text into string-keyed maps or a ScanBean with
 * DTCs looked up in a parsed DTC library. The frame parsers share one layout: status bytes at 0 to
 * 2, a 4-byte big-endian total length at 3 to 6, then a length-prefixed jump block and a
 * length-prefixed tip block, followed by length-prefixed bodies. Other members map configuration
 * keywords to int codes, convert between hex text and bytes, and test strings against regexes. A
 * few members start an APK install, write extracted data to a file, or store a decryption key in
 * Config.SECRETKEY.
 */
package com.jallalor.mds.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.scan.ScanBean;
import com.jallalor.mds.sdk.model.scan.ScanCodeStateBean;
import com.jallalor.mds.sdk.model.scan.ScanEventStateBean;
import com.jallalor.mds.sdk.model.scan.ScanResultBean;
import com.jallalor.mds.sdk.model.scan.ScanSystemBean;
import com.jallalor.mds.sdk.model.scan.ScanSystemStateBean;
import com.jallalor.mds.sdk.protocol.AnalyseQueue;
import com.jallalor.mds.sdk.protocol.ProtocolBody;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.xml.function.FunctionStep;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.function.StopStep;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.parser.DtcLibXmlParse;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Function {

    public final static String ACTIVE_ECU_FUNCTION_NAME = "__Active_ECU_Function__";
    public final static String UI_LABEL_DATA_STREAM_DATA_DLG = "";
    public final static String SCAN_RESET_ACTIVE_NAME = "scan_reset_active";
    public final static String QUIT_ECU_FUNCTION_NAME = "__QUIT_ECU_FUNCTION_NAME__";
    private final static String TAG = "==Function";
    /**
     * 1024 * 1000 * 3 = 3,072,000.
     */
    public final static int PROTOCOL_INPUT_SIZE = 1024 * 1000 * 3;
    /**
     * 1024 * 10 = 10,240 bytes. getJumpAndTipInfoByProtocolData rejects a tip-state-2 frame whose
     * whole length is above this.
     */
    public final static int PROTOCOL_RETRUN_SIZE = 1024 * 10;
    public final static String WAIT_FUNCTION_NAME = "__Wait_Function__";

    /**
     * 描述：获取DLG Type
     *
     * @param dlgType
     * @return
     */
    public static int getDlgType(String dlgType) {
        // Matching ignores case, so "WAIT_DLG" gives 0. Any other text gives -1. A null dlgType
        // throws, because equalsIgnoreCase is called on it.
        int nTemp = -1;
        if (dlgType.equalsIgnoreCase("wait_dlg")) {
            nTemp = 0;
        } else if (dlgType.equalsIgnoreCase("yes|no")) {
            nTemp = 1;
        } else if (dlgType.equalsIgnoreCase("ok")) {
            nTemp = 2;
        } else if (dlgType.equalsIgnoreCase("TIMING")) {
            nTemp = 3;
        } else if (dlgType.equalsIgnoreCase("edit_dlg")) {
            nTemp = 6;
        } else if (dlgType.equalsIgnoreCase("input_dlg")) {
            nTemp = 7;
        }
        return nTemp;
    }

    /**
     * 描述：获取显示类型
     *
     * @param showType
     * @return
     */
    public static int getShowType(String showType) {
        // The first seven keywords must match exactly, including case. The rest are compared
        // ignoring case. Unmatched text returns 0, and a null showType throws.
        int nTemp = 0;
        if (showType.equals("show_dtc")) {
            nTemp = ShowType.ST_SHOW_DTC;
        } else if (showType.equals("show_his_dtc")) {
            nTemp = ShowType.ST_SHOW_HIS_DTC;
        } else if (showType.equals("show_freeze_frame_dtc")) {
            nTemp = ShowType.ST_SHOW_FRAME_DTC;
        } else if (showType.equals("show_freeze_frame_data_stream")) {
            nTemp = ShowType.ST_SHOW_FREEZE_FRAME_DATA_STREAM;
        } else if (showType.equals("data_stream_select")) {
            nTemp = ShowType.ST_SHOW_DATA_STREAM_SELECT;
        } else if (showType.equals("read_data_stream")) {
            nTemp = ShowType.ST_SHOW_READ_DATA_STREAM_DATA;
        } else if (showType.equals("show_Ecu_information")) {
            nTemp = ShowType.ST_SHOW_ECU_INFORATION;
        } else if (showType.equalsIgnoreCase("special_function_list")) {
            nTemp = ShowType.ST_SPECIAL_FUNCTION_LIST;
        } else if (showType.equalsIgnoreCase("maintence_period_select")) {
            nTemp = ShowType.ST_SHOW_MAINTENCE_PERIOD_SET;
        } else if (showType.equalsIgnoreCase("special_function_list")) {
            nTemp = ShowType.ST_SPECIAL_FUNCTION_LIST;
        } else if (showType.equalsIgnoreCase("show_vw_data_stream")) {
            nTemp = ShowType.ST_SHOW_VW_DATA_STREAM;
        } else if (showType.equalsIgnoreCase("update_vw_data_stream")) {
            nTemp = ShowType.ST_UPDATE_VW_DATA_STREAM;
        } else if (showType.equalsIgnoreCase("show_File_information")) {
            nTemp = ShowType.ST_FILE_SELECT;
        }
        return nTemp;
    }

    /**
     * 描述：获取对齐方式
     *
     * @param ctrlAlign
     * @return
     */
    public static int getCtrlAlign(String ctrlAlign) {
        // A null alignment and any unknown word both give -1.
        int nTemp = -1;
        if (ctrlAlign == null)
            return nTemp;
        // Lowercasing first lets "Center" or "LEFT" match the lowercase literals below.
        ctrlAlign = ctrlAlign.toLowerCase(Locale.getDefault());
        LogMds.v("xu--", ctrlAlign);
        if (ctrlAlign.equals("center")) {
            nTemp = CtrlAlign.CA_CENTER;
        } else if (ctrlAlign.equals("left")) {
            nTemp = CtrlAlign.CA_LEFT;
        } else if (ctrlAlign.equals("right")) {
            nTemp = CtrlAlign.CA_RIGHT;
        }
        return nTemp;
    }

    /**
     * 描述：获取boolean值
     *
     * @param bool
     * @return
     */
    public static boolean getBoolean(String bool) {
        // Only the exact lowercase "true" yields true. "TRUE", null and any other text give false.
        boolean bRet = false;
        if (bool == null)
            return false;
        if ("true".equals(bool)) {
            bRet = true;
        } else if ("false".equals(bool)) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 描述：获取boolean值
     *
     * @param bool
     * @return
     */
    public static boolean getBooleanDefaultTrue(String bool) {
        // The reverse default of getBoolean: only "false", in any case, yields false. Null, empty
        // or any other text yields true.
        boolean bRet = true;
        if (bool == null)
            return true;
        if ("true".equalsIgnoreCase(bool)) {
            bRet = true;
        } else if ("false".equalsIgnoreCase(bool)) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 判定该数据帧 success--jumpstate--tipstate--sLen(1~2)
     *
     * @param CTData    byte数据
     * @param headData  帧头
     * @param sJumpData jump内容
     * @param sTipData  tip内容
     * @return
     */
    public static boolean getJumpAndTipInfoByProtocolData(Vector<Byte> CTData, ProtocolHeader headData, ProtocolBody sJumpData, ProtocolBody sTipData) {
        // 解析头部数据
        int iCTDataLen = CTData.size();
        // Frame layout: byte 0 is the success flag, byte 1 the jump state and byte 2 the tip
        // state. Bytes 3 to 6 hold the total length, bytes 7 and 8 the jump length sLen1, and the
        // jump bytes start at 9. Next come a 2-byte tip length sLen2 and the tip bytes. A false
        // return means the frame is too short for the part being read. The header may already be
        // filled in when that happens.
        if (iCTDataLen < 9) {
            return false;
        }
        headData.setSuccess(CTData.get(0).byteValue());
        headData.setJumpState(CTData.get(1).byteValue());
        headData.setTipState(CTData.get(2).byteValue());
        // The four bytes are combined big-endian, and each one is masked so its sign bit is not
        // copied into the other positions. Example: bytes 3 to 6 of 00 00 01 02 give 0x0102 = 258.
        int TotalLen = 0x000000FF & CTData.get(6).byteValue() | 0x0000FF00 & CTData.get(5).byteValue() << 8 | 0x00FF0000 & (CTData.get(4).byteValue() << 16) | 0xFF000000 & (CTData.get(3).byteValue() << 24);
        headData.setTotalLen(TotalLen);

        // 看是否能解析内容数据
        if (iCTDataLen < TotalLen) {
            // The vector must hold at least the declared total length before any length field past
            // the header is trusted.
            return false;
        }

        // sLen1 is a 2-byte big-endian length at 7 and 8. The check below makes sure both sLen2
        // bytes at 9+sLen1 and 10+sLen1 can be read.
        int sLen1 = 0x000000FF & CTData.get(8).byteValue() | 0x0000FF00 & CTData.get(7).byteValue() << 8;
        if (iCTDataLen < sLen1 + 7 + 2 + 2) {
            return false;
        }
        // Example: when sLen1 is 3, the jump bytes take 9 to 11 and sLen2 is read from 12 and 13.
        int sLen2 = 0x000000FF & CTData.get(sLen1 + 7 + 2 + 1).byteValue() | 0x0000FF00 & CTData.get(sLen1 + 7 + 2).byteValue() << 8;

        // The jump bytes are copied only when the jump state is positive and the length is
        // non-zero. Otherwise sJumpData keeps the length it had, and that length still shifts the
        // tip offsets below.
        if (headData.getJumpState() > 0 && sLen1 > 0) {
            sJumpData.setsLen(sLen1);
            if (iCTDataLen < 7 + sJumpData.getsLen() + 2) {
                return false;
            }
            Vector<Byte> temp = new Vector<Byte>();
            // The end index 7 + sLen + 2 equals 9 + sLen, so the copy covers exactly sLen bytes
            // starting at 9.
            temp.addAll(CTData.subList(9, 7 + sJumpData.getsLen() + 2));
            sJumpData.setVectorValue(temp);
        }
        // For tip state 1 the tip block starts after the jump block and its 2-byte length.
        // Example: with jump length 3 and tip length 2, the tip bytes are taken from 14 to 15.
        if (headData.getTipState() == 1 && sLen2 > 0) {
            sTipData.setsLen(sLen2);
            if (iCTDataLen < 7 + sJumpData.getsLen() + sTipData.getsLen() + 4) {
                return false;
            }

            Vector<Byte> temp = new Vector<Byte>();
            temp.addAll(CTData.subList(7 + sJumpData.getsLen() + 2 + 2, 7 + sJumpData.getsLen() + sTipData.getsLen() + 2 + 2));
            sTipData.setVectorValue(temp);
        } else if (headData.getTipState() == 2 && sLen2 > 0) {
            sTipData.setsLen(sLen2);
            if (iCTDataLen < 7 + sJumpData.getsLen() + sTipData.getsLen() + 4) {
                return false;
            }
            // This variant also caps the whole frame at PROTOCOL_RETRUN_SIZE, because the tail
            // after the tip is copied in full.
            if (iCTDataLen > Function.PROTOCOL_RETRUN_SIZE) {
                return false;
            }
            Vector<Byte> temp = new Vector<Byte>();
            temp.addAll(CTData.subList(7 + sJumpData.getsLen() + 2 + 2, 7 + sJumpData.getsLen() + sTipData.getsLen() + 2 + 2));
            // This is the single byte of ":" in the platform's default charset.
            temp.add((":").getBytes()[0]);
            temp.addAll(CTData.subList(7 + sJumpData.getsLen() + sTipData.getsLen() + 2 + 2, iCTDataLen));
            sTipData.setVectorValue(temp);
        }
        // A frame whose jump or tip state is zero, or whose lengths are zero, still returns true
        // and leaves the bodies unchanged.
        return true;
    }

    /**
     * Fills in only the three status bytes and the big-endian total length from bytes 3 to 6. It
     * needs 9 bytes but never compares the total length with the array size, so callers must check
     * that themselves.
     */
    public static boolean getHeaderByProtocolData(byte[] CTData, ProtocolHeader headData) {
        // 解析头部数据
        int iCTDataLen = CTData.length;
        if (iCTDataLen < 9) {
            return false;
        }
        headData.setSuccess(CTData[0]);
        headData.setJumpState(CTData[1]);
        headData.setTipState(CTData[2]);
        int TotalLen = 0x000000FF & CTData[6] | 0x0000FF00 & CTData[5] << 8 | 0x00FF0000 & (CTData[4] << 16) | 0xFF000000 & (CTData[3] << 24);
        headData.setTotalLen(TotalLen);
        return true;
    }

    /**
     * Reads the header, skips the jump and tip blocks, and appends one ProtocolBody to vectorData
     * for each 2-byte-length-prefixed record that follows. It returns false as soon as a length or
     * its data runs past the end. Bodies appended before that point stay in vectorData, so callers
     * should discard the vector when false comes back.
     */
    public static boolean getDataByProtocolData(Vector<Byte> CTData, ProtocolHeader headData, Vector<ProtocolBody> vectorData) {
        // 解析头部数据
        int iCTDataLen = CTData.size();
        if (iCTDataLen < 9) {
            return false;
        }
        headData.setSuccess(CTData.get(0).byteValue());
        headData.setJumpState(CTData.get(1).byteValue());
        headData.setTipState(CTData.get(2).byteValue());
        int TotalLen = 0x000000FF & CTData.get(6).byteValue() | 0x0000FF00 & CTData.get(5).byteValue() << 8 | 0x00FF0000 & (CTData.get(4).byteValue() << 16) | 0xFF000000 & (CTData.get(3).byteValue() << 24);
        headData.setTotalLen(TotalLen);

        // 看是否能解析内容数据
        if (iCTDataLen < TotalLen) {
            return false;
        }

        int sLen1 = 0x000000FF & CTData.get(8).byteValue() | 0x0000FF00 & CTData.get(7).byteValue() << 8;
        if (iCTDataLen < sLen1 + 7 + 2 + 2) {
            return false;
        }
        int sLen2 = 0x000000FF & CTData.get(sLen1 + 7 + 2 + 1).byteValue() | 0x0000FF00 & CTData.get(sLen1 + 7 + 2).byteValue() << 8;
        if (iCTDataLen < 7 + sLen1 + 2 + sLen2 + 2) {
            return false;
        }
        // Bodies start after the header, the jump block and the tip block with their length
        // fields. Example: sLen1 3 and sLen2 2 give 7 + 3 + 2 + 2 + 2 = 16.
        int iPos = 7 + sLen1 + 2 + sLen2 + 2;
        while (iPos < iCTDataLen) {
            ProtocolBody sBody = new ProtocolBody();
            Vector<Byte> temp = new Vector<Byte>();
            // A lone trailing byte cannot hold a 2-byte length, so the frame is rejected here.
            if (iPos + 2 > iCTDataLen) {
                return false;
            }
            sLen1 = 0x000000FF & CTData.get(iPos + 1).byteValue() | 0x0000FF00 & CTData.get(iPos).byteValue() << 8;
            iPos += 2;
            // A zero length is allowed. It adds an empty body and moves on by just the 2 length
            // bytes.
            sBody.setsLen(sLen1);
            if (iPos + sBody.getsLen() > iCTDataLen) {
                return false;
            }
            temp.addAll(CTData.subList(iPos, iPos + sBody.getsLen()));
            iPos += sLen1;
            sBody.setVectorValue(temp);
            vectorData.add(sBody);
        }
        return true;
    }

    /**
     * Like getDataByProtocolData, but the records after the tip block are read in pairs. The first
     * record of a pair goes into the ID data and the second into the state data. A pair is added
     * to vectorTwoData only after both records are read, so a trailing unpaired record makes the
     * method return false. Complete pairs read before it are left in the vector.
     */
    public static boolean getTwoDataByProtocolData(Vector<Byte> CTData, ProtocolHeader headData, Vector<ProtocolTwoBody> vectorTwoData) {
        // 解析头部数据
        int iCTDataLen = CTData.size();
        if (iCTDataLen < 9) {
            return false;
        }
        headData.setSuccess(CTData.get(0).byteValue());
        headData.setJumpState(CTData.get(1).byteValue());
        headData.setTipState(CTData.get(2).byteValue());
        int TotalLen = 0x000000FF & CTData.get(6).byteValue() | 0x0000FF00 & CTData.get(5).byteValue() << 8 | 0x00FF0000 & (CTData.get(4).byteValue() << 16) | 0xFF000000 & (CTData.get(3).byteValue() << 24);
        headData.setTotalLen(TotalLen);

        // 看是否能解析内容数据
        if (iCTDataLen < TotalLen) {
            return false;
        }

        int sLen1 = 0x000000FF & CTData.get(8).byteValue() | 0x0000FF00 & CTData.get(7).byteValue() << 8;
        if (iCTDataLen < sLen1 + 7 + 2 + 2) {
            return false;
        }
        int sLen2 = 0x000000FF & CTData.get(sLen1 + 7 + 2 + 1).byteValue() | 0x0000FF00 & CTData.get(sLen1 + 7 + 2).byteValue() << 8;
        if (iCTDataLen < 7 + sLen1 + 2 + sLen2 + 2) {
            return false;
        }
        int iPos = 7 + sLen1 + 2 + sLen2 + 2;
        while (iPos < iCTDataLen) {
            ProtocolTwoBody sTwoBody = new ProtocolTwoBody();
            ProtocolBody sBody = new ProtocolBody();
            Vector<Byte> temp = new Vector<Byte>();
            if (iPos + 2 > iCTDataLen) {
                return false;
            }
            sLen1 = 0x000000FF & CTData.get(iPos + 1).byteValue() | 0x0000FF00 & CTData.get(iPos).byteValue() << 8;
            iPos += 2;
            sBody.setsLen(sLen1);
            // The position is checked against the vector size before subList, so a length that
            // overruns the frame gives false rather than an exception.
            if (iPos < 0 || iPos + sBody.getsLen() > CTData.size())
                return false;
            temp.addAll(CTData.subList(iPos, iPos + sBody.getsLen()));
            iPos += sLen1;
            sBody.setVectorValue(temp);

            sTwoBody.setIDData(sBody);

            sBody = new ProtocolBody();
            temp = new Vector<Byte>();

            // The state record needs its own 2-byte length after the ID data. If the frame ends
            // right after an ID record, this check fails.
            if (iPos + 2 > CTData.size()) {
                return false;
            }
            sLen2 = 0x000000FF & CTData.get(iPos + 1).byteValue() | 0x0000FF00 & CTData.get(iPos).byteValue() << 8;
            iPos += 2;
            sBody.setsLen(sLen2);
            if (iPos < 0 || iPos + sBody.getsLen() > CTData.size())
                return false;
            temp.addAll(CTData.subList(iPos, iPos + sBody.getsLen()));
            iPos += sLen2;
            sBody.setVectorValue(temp);
            sTwoBody.setStateData(sBody);
            vectorTwoData.add(sTwoBody);
        }
        return true;
    }

	/*////////////////////////////////解析工程文件///////////////////////////////*/

    /**
     * 描述：获取协议类型
     *
     * @param strParamType
     * @return
     */
    public static int getParamTypeByStrType(String strParamType) {
        // The first eight keywords ignore case and the later ones must match exactly. Null gives
        // -1. Any other non-null text, including an empty string, falls through to 22.
        if (strParamType == null) {
            return -1;
        }
        if (strParamType.equalsIgnoreCase("protocol_data")) {
            return 0;
        } else if (strParamType.equalsIgnoreCase("function")) {
            return 1;
        } else if (strParamType.equalsIgnoreCase("ui_data_buffer")) {
            return 2;
        } else if (strParamType.equalsIgnoreCase("int")) {
            return 3;
        } else if (strParamType.equalsIgnoreCase("ui_control_data")) {
            return 4;
        } else if (strParamType.equalsIgnoreCase("string")) {
            return 5;
        } else if (strParamType.equalsIgnoreCase("command")) {
            return 8;
        } else if (strParamType.equalsIgnoreCase("function_param")) {
            return 23;
        } else if (strParamType.equals("menu")) {
            return 21;
        } else if (strParamType.equals("system_path")) {
            return 24;
        } else if (strParamType.equals("vw_pin_vin")) {
            return 25;
        } else if (strParamType.equals("fopen")) {
            return 29;
        } else if (strParamType.equals("btn_status")) {
            return 26;
        } else if (strParamType.equals("write_file")) {
            return 30;
        } else if (strParamType.equals("read_curdir")) {
            return 31;
        } else if (strParamType.equals("systems_info")) {
            return 32;
        } else if (strParamType.equals("ecu_brush_data")) {
            return 33;
        } else if (strParamType.equals("ecu_brush_drive_data")) {
            return 34;
        } else if (strParamType.equals("system_time")) {
            return 35;
        } else {
            return 22;
        }
    }

    /**
     * 描述：获取协议类型
     *
     * @param strParamType
     */
    public static int GetFunctionParamType(String strParamType) {
        // Matching ignores case, and null or unknown text gives -1.
        if (strParamType == null)
            return -1;
        int temp = -1;
        if (strParamType.equalsIgnoreCase("INT")) {
            temp = FunctionParamType.FPT_INT;
        } else if (strParamType.equalsIgnoreCase("STRING")) {
            temp = FunctionParamType.FPT_STRING;
        } else if (strParamType.equalsIgnoreCase("COMMAND")) {
            temp = FunctionParamType.FPT_COMMAND;
        }
        return temp;
    }

    /**
     * Null, empty and unknown text all give 0. Only the two control keywords are recognised,
     * ignoring case.
     */
    public static int GetUpdateUIType(String strData) {
        if (strData == null || strData.isEmpty())
            return 0;
        int temp = 0;
        if (strData.equalsIgnoreCase("data_stream_ctrl")) {
            temp = UpdateUIType.UT_UPDATE_DATA_STREAM_CTRL;
        } else if (strData.equalsIgnoreCase("vw_data_stream_ctrl")) {
            temp = UpdateUIType.UT_UPDATE_VW_DATA_STREAM_CTRL;
        }
        return temp;
    }

    /**
     * Null or empty text counts as 0. Any other text must be a plain decimal integer, or
     * Integer.valueOf throws NumberFormatException.
     */
    public static int stringParsetoInt(String intdata) {
        if (intdata == null || "".equals(intdata))
            return 0;
        return Integer.valueOf(intdata);
    }

    /**
     * Splits "label,type,value" at its first two commas, so the value may contain commas of its
     * own. Example: "lbl,3,a,b" gives label "lbl", type 3 and value "a,b".
     */
    public static ParamInfo analyseParam(String strParam) {
        ParamInfo info = new ParamInfo();
        LogMds.i(TAG, "==function=strTemp=" + strParam);
        int nPos = strParam.indexOf(',');
        LogMds.i(TAG, "==function=nPos=" + nPos);
        // With no comma, indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. The same happens below when the second comma is
        // missing.
        String strLabel = strParam.substring(0, nPos);
        LogMds.i(TAG, "==function=strLabel=" + strLabel);
        strParam = strParam.substring(nPos + 1, strParam.length());
        LogMds.i(TAG, "==function=strTemp=" + strParam);
        nPos = strParam.indexOf(',');
        LogMds.i(TAG, "==function=nPos=" + nPos);
        String strType = strParam.substring(0, nPos);
        LogMds.i(TAG, "==function=strType=" + strType);
        String strValue = strParam.substring(nPos + 1, strParam.length());
        LogMds.i(TAG, "==function=strValue=" + strValue);
        info.setLabel(strLabel);
        // The type field must be a decimal integer, or NumberFormatException is thrown.
        info.setType(Integer.valueOf(strType));
        info.setValue(strValue);
        return info;
    }

    /**
     * 描述：将byte的整形称为字符串
     *
     * @param value
     * @return
     */
    public static String byteArrayToString(Vector<Byte> value) {
        //参数简述:	 value---	字 节 数 组 信 息 默 认 是 0X00-	0xFF
        if (value == null) {
            return "";
        }
        // No charset decoding happens here. Each byte becomes one char, so ASCII bytes come
        // through unchanged and the string has the same length as the vector.
        int nLen = value.size();
        StringBuffer strValue = new StringBuffer();
        char[] c = new char[nLen];
        for (int i = 0; i < c.length; i++) {
            c[i] = (char) value.get(i).byteValue();
        }
        strValue.append(c);
        return strValue.toString();
    }

    /**
     * 描述：将配置文件中得stringid，转换成string
     *
     * @param strID    配置文件内容
     * @param mapTable table文件
     * @return
     */
    public static String changeToStringID(String strID, Map<String, StrTable> mapTable) {
        // With a '%' in the input, the pieces between percent signs are string-table ids and the
        // other pieces are literal text. Without one, the input is a comma-separated list of ids
        // whose looked-up strings are joined with commas.
        int nLen = 0;
        String strValue = "";
        if (strID.indexOf("%") != -1) { // ####需要含有多语言的字符串表连接（带参数）
            String[] strData = strID.split("%");
            nLen = strData.length;
            for (int j = 0; j < nLen; j++) {
                // Splitting on '%' puts the ids at odd indexes. Example: "Temp %t1% C" splits into
                // "Temp ", "t1" and " C", which gives "Temp " + lookup(t1) + " C".
                if (j % 2 != 1)
                    strValue += strData[j];
                else
                    strValue += StrTableParse.getString(mapTable, strData[j]);
            }
        } else { // ####一般字符串表连接
            // Example: "a,b" gives lookup(a) + "," + lookup(b). split drops trailing empty pieces,
            // so "a," has only one piece and no trailing comma.
            String[] strData = strID.split(",");
            nLen = strData.length;
            for (int j = 0; j < nLen; j++) {
                strValue += StrTableParse.getString(mapTable, strData[j]);
                if (j != strData.length - 1) {
                    strValue += ",";
                }
            }
        }
        return strValue;
    }

    /**
     * 描述：停止线程函数
     *
     * @param sQue
     */
    public static void stopFunction(AnalyseQueue sQue) {
        // Puts on the queue a unit with a single step, stored at key 0, whose step type is
        // ST_STOP. The thread that takes units from sQue sees it after any units already queued.
        FunctionUnit unit = new FunctionUnit();
        StopStep step = new StopStep();
        step.setStepType(StepType.ST_STOP);
        TreeMap<Integer, FunctionStep> tempMap = new TreeMap<Integer, FunctionStep>();
        tempMap.put(0, step);
        unit.setMapSteps(tempMap);
        sQue.put(unit);
    }

    /**
     * Matching is exact, including case. "lable" and "Text" both map to 0, and null or unknown
     * text gives -1.
     */
    public static int getShowCtrlType(String strData) {
        if (strData == null)
            return -1;
        int temp = -1;
        if (strData.equals("data_stream_ctrl")) {
            temp = 4;
        } else if (strData.equals("vw_data_stream_ctrl")) {
            temp = 8;
        } else if (strData.equals("lable") || strData.equals("Text")) {
            temp = 0;
        } else if (strData.equals("combo_box")) {
            temp = 3;
        } else if (strData.equals("button")) {
            temp = 2;
        }
        return temp;
    }

    /**
     * Each byte becomes two uppercase hex digits followed by a space. Example: {0x0A, (byte) 0xFF}
     * gives "0A FF ", with a trailing space. Null or empty input gives "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    // 根据数据长度化成 0f FF这种
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0 || len <= 0) {
            return "";
        }
        // Stops at whichever is smaller, len or the array length, so a len larger than the array
        // only formats the whole array.
        for (int i = 0; i < src.length && i < len; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    /**
     * Input is uppercased first so lowercase digits map through charToByte. Null or empty input
     * returns null, not an empty array.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Integer division drops an odd final character. Example: "1a2" becomes "1A2", has length
        // 1 and gives {0x1A}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left by 4 and ORed with the low nibble. Example: "3F"
            // gives 0x30 | 0x0F = 0x3F.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Takes one byte from each array item, read from its first two characters only. Items are not
     * uppercased, so they must use 0-9 and A-F, and an item shorter than two characters throws.
     */
    public static byte[] hexStringArrayToBytes(String[] HexItems) {
        if (HexItems == null || HexItems.length <= 0) {
            return null;
        }
        int length = HexItems.length;
        byte cwItems[] = new byte[length];
        for (int i = 0; i < length; i++) {
            char[] hexCode = HexItems[i].toCharArray();
            cwItems[i] = (byte) (charToByte(hexCode[0]) << 4 | charToByte(hexCode[1]));
        }
        return cwItems;
    }

    /**
     * Returns the digit's index in the uppercase table, or -1 for any character that is not in it.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Same header and length checks as the body-vector overload, but only the first
     * length-prefixed record after the tip block is copied, as raw bytes, into vectorData. If no
     * record follows the tip block, it returns true and vectorData stays empty.
     */
    public static boolean getDataByProtocolData(Vector<Byte> CTData, Vector<Byte> vectorData) {

        // 解析头部数据
        int iCTDataLen = CTData.size();
        if (iCTDataLen < 9) {
            return false;
        }

        int temp = 0xFF000000 & (CTData.get(3).byteValue() << 24);
        int temp1 = 0x00FF0000 & (CTData.get(4).byteValue() << 16);
        int temp2 = 0x0000FF00 & CTData.get(5).byteValue() << 8;
        int temp3 = 0x000000FF & CTData.get(6).byteValue();
        int TotalLen = temp3 | temp2 | temp1 | temp;

        // 看是否能解析内容数据
        if (iCTDataLen < TotalLen) {
            return false;
        }

        int sLen1 = 0x000000FF & CTData.get(8).byteValue() | 0x0000FF00 & CTData.get(7).byteValue() << 8;
        if (iCTDataLen < sLen1 + 7 + 2 + 2) {
            return false;
        }
        int sLen2 = 0x000000FF & CTData.get(sLen1 + 7 + 2 + 1).byteValue() | 0x0000FF00 & CTData.get(sLen1 + 7 + 2).byteValue() << 8;
        if (iCTDataLen < 7 + sLen1 + 2 + sLen2 + 2) {
            return false;
        }
        int iPos = 7 + sLen1 + 2 + sLen2 + 2;
        if (iPos < iCTDataLen) {
            ProtocolBody sBody = new ProtocolBody();
            if (iPos + 2 > iCTDataLen) {
                return false;
            }
            sLen1 = 0x000000FF & CTData.get(iPos + 1).byteValue() | 0x0000FF00 & CTData.get(iPos).byteValue() << 8;
            iPos += 2;
            sBody.setsLen(sLen1);
            if (iPos + sBody.getsLen() > iCTDataLen) {
                return false;
            }
            vectorData.addAll(CTData.subList(iPos, iPos + sBody.getsLen()));
        }
        return true;
    }

    /**
     * 描述  ：VW车辆专用解析协议方法
     */
    public static boolean VwgetDataByProtocolData(Vector<Byte> CTData, Vector<Byte> vectorData) {
        // 解析头部数据
        int iCTDataLen = CTData.size();
        if (iCTDataLen < 9) {
            return false;
        }
        int temp = 0xFF000000 & (CTData.get(3).byteValue() << 24);
        int temp1 = 0x00FF0000 & (CTData.get(4).byteValue() << 16);
        int temp2 = 0x0000FF00 & CTData.get(5).byteValue() << 8;
        int temp3 = 0x000000FF & CTData.get(6).byteValue();
        int TotalLen = temp3 | temp2 | temp1 | temp;
        // 看是否能解析内容数据
        if (iCTDataLen < TotalLen) {
            return false;
        }
        int sLen1 = 0x000000FF & CTData.get(8).byteValue() | 0x0000FF00 & CTData.get(7).byteValue() << 8;
        // This variant reads sLen2 from the same two bytes as the others: 9+sLen1 and 10+sLen1.
        if (iCTDataLen < sLen1 + 7 + 3 + 1) {
            return false;
        }
        int sLen2 = 0x000000FF & CTData.get(sLen1 + 7 + 3).byteValue() | 0x0000FF00 & CTData.get(sLen1 + 7 + 2).byteValue() << 8;

        if (iCTDataLen < 7 + sLen1 + sLen2 + 4) {
            return false;
        }
        // No record length is read here. The copy runs from index 7 + sLen1 + sLen2 + 5 to the end
        // of the frame. Example: sLen1 3 and sLen2 2 start the copy at 17.
        int iPos = 7 + sLen1 + sLen2 + 3;
        if (iPos < iCTDataLen) {
            LogMds.i("com.jallalor.mds", "--i----" + iPos + "--size--" + CTData.size());
            iPos += 2;
            try {
                // The size check, backed by the catch, turns a bad start index into a false return
                // rather than an exception.
                if (iPos <= CTData.size()) {
                    vectorData.addAll(CTData.subList(iPos, CTData.size()));
                } else {
                    LogMds.i("com.jallalor.mds", "数据解析有错");
                    return false;
                }
            } catch (Exception e) {
                LogMds.i("com.jallalor.mds", "数据解析有错");
                return false;
            }
        }
        return true;
    }

    /**
     * VW重新载入路径专用方法
     *
     * @param strLabel
     * @return
     */
    public static String analyseReloadPathFromProtocol(String strLabel) {
        // 需要从协议中解析出来的东西
        Vector<Byte> vectorData = new Vector<Byte>();
        // 取值
        Vector<Byte> vectorByte = ProtocolDataMap.getProtocolDataByLabel(strLabel);
        // 尝试解析，并存放在vectorData中，并判断是否解析成功
        if (vectorByte == null) {
            return null;
        }
        // The first record after the tip block is returned as text. A missing label or a malformed
        // frame gives null.
        if (!getDataByProtocolData(vectorByte, vectorData)) {
            return null;
        }
        String strReturn = byteArrayToString(vectorData);
        // 返回协议
        return strReturn;
    }


    /**
     * 描述:给定一个协议标签，把协议解析返回
     * 1、假如无法解析，则返回null
     *
     * @param strLabel 协议标签
     * @return nSysInfo i1:070500022C0100@i2:0705000D2C03016@i3:070500232C080201,0202,0203,0210,0211,0212,0214,0244,0249,023E,0305,031B
     * i1:070500022C0100@i2:56:AA,1D,D5,AE@i3:6A:ABCD,AB%ABCD,ABCD,ABCD%ABCD
     */
    public static Map<String, List<String>> analyseReturnStringForProtocol(String strLabel) {
        // Builds a map from each entry's key to its list of fields, from reply text such as
        // "VIN@i1:0,1,1#AB%CD;i2:0,0,0". The entries are split on ';' and each entry is split on
        // ':', with the first part used as the key. Each later part is split on ',', and a third
        // field of "1#type%code" adds "1", the type and the code. Example: "i1:0,1,1#AB%CD" maps
        // "i1" to [0, 1, 1, AB, CD]. A null return means the label has no data or its frame could
        // not be parsed.
        int temp = 0;
        Map<String, List<String>> nsysInfoMap = new HashMap<String, List<String>>();
        // 需要从协议中解析出来的东西
        Vector<Byte> vectorData = new Vector<Byte>();
        // 取值
        Vector<Byte> vectorByte = ProtocolDataMap.getProtocolDataByLabel(strLabel);
        // 尝试解析，并存放在vectorData中，并判断是否解析成功
        if (vectorByte == null) {
            return null;
        }
        // These three labels carry their payload in the layout read by VwgetDataByProtocolData.
        // All other labels use the first-record extraction.
        if (strLabel.equals("scan_gateway") || strLabel.equals("system_scanning") || strLabel.equals("UpdateSystemsInfo")) {
            if (!VwgetDataByProtocolData(vectorByte, vectorData)) {
                return null;
            }
        } else {
            if (!getDataByProtocolData(vectorByte, vectorData)) {
                return null;
            }
        }

        String sReturnProtocol = byteArrayToString(vectorData);
        LogMds.d("com.jpt.mds", "----sReturnProtocol-----" + sReturnProtocol);

        // 主要针对以@做为结尾的东东，例如 VIN@i1:056:AA@i2:056:AA，第一个协议就是VIN
        String pattern = "@";
        String[] ab = sReturnProtocol.split(pattern);
        String[] subSemicolon;
        // Exactly two '@' parts means a prefix such as a VIN precedes the entries, and the prefix
        // is dropped. With any other count, only the first part is parsed.
        if (ab.length == 2) {
            subSemicolon = ab[1].split(";"); //分割i1
        } else {
            subSemicolon = ab[0].split(";"); //分割i1
        }

        String[] subColon;//分割i1: 056:AA
        for (int i = 0; i < subSemicolon.length; i++) {
            LogMds.i("com.jpt.mds", "----subSemicolon-----" + i + "---" + subSemicolon[i]);
            //i1: 056:AA,1D,D5,AE
            subColon = subSemicolon[i].split(":");

            LogMds.i("com.jpt.mds", "----subColon[0]-----" + subColon[0]);
            // The map is a HashMap, so a key that appears in two entries keeps only the list from
            // the later entry.
            List<String> list = new ArrayList<String>();
            temp = 1;
            while (temp < subColon.length) {
                LogMds.i("com.jpt.mds", "----subColon[" + temp + "]----" + subColon[temp]);
                String[] subComma = subColon[temp].split(","); // ABCD,@,BCDE,...
                int temp2 = 0;
                while (temp2 < subComma.length) {
                    LogMds.i("com.jpt.mds", "----subComma[" + temp2 + "]----" + subComma[temp2]);
                    // Only the third comma field can carry "#". The part before it is always
                    // added, and the type and code after it are added only when that part is "1".
                    if (temp2 == 2) {  //xxx#ABCD,AABB%ddssdsd
                        String[] sub = subComma[temp2].split("#");
                        list.add(sub[0]); // 添进去就行了
                        if (sub[0].equals("1") && sub.length >= 2) { //有dtc
                            String[] subDtc = sub[1].split("%");
                            // If the text after '#' has no '%', subDtc has one element and reading
                            // subDtc[1] throws ArrayIndexOutOfBoundsException.
                            list.add(subDtc[0]);
                            list.add(subDtc[1]);
                        }
                    } else {
                        list.add(subComma[temp2]);
                    }
                    temp2++;
                }
                temp++;
            }
            // 协议加入集合
            nsysInfoMap.put(subColon[0], list);
        }
        // 返回协议
        return nsysInfoMap;
    }

    /**
     * Same parsing and result shape as the single-argument version. Here only "scan_gateway" and
     * "system_scanning" use the VW extraction, and "UpdateSystemsInfo" goes through
     * getDataByProtocolData instead.
     */
    public static Map<String, List<String>> analyseReturnStringForProtocol(String strLabel, boolean CT) {
        int temp = 0;
        Map<String, List<String>> nsysInfoMap = new HashMap<String, List<String>>();
        // 需要从协议中解析出来的东西
        Vector<Byte> vectorData = new Vector<Byte>();
        // 取值
        Vector<Byte> vectorByte = ProtocolDataMap.getProtocolDataByLabel(strLabel);
        // 尝试解析，并存放在vectorData中，并判断是否解析成功
        if (vectorByte == null) {
            return null;
        }
        if (strLabel.equals("scan_gateway")) {
            if (!VwgetDataByProtocolData(vectorByte, vectorData)) {
                return null;
            }
        } else if (strLabel.equals("system_scanning")) {
            if (!VwgetDataByProtocolData(vectorByte, vectorData)) {
                return null;
            }
        } else {
            if (!getDataByProtocolData(vectorByte, vectorData)) {
                return null;
            }
        }
        String sReturnProtocol = byteArrayToString(vectorData);
        LogMds.d("com.jpt.mds", "----sReturnProtocol-----" + sReturnProtocol);

        // 主要针对以@做为结尾的东东，例如 VIN@i1:056:AA@i2:056:AA，第一个协议就是VIN
        String pattern = "@";
        String[] ab = sReturnProtocol.split(pattern);
        String[] subSemicolon;
        if (ab.length == 2) {
            subSemicolon = ab[1].split(";"); //分割i1
        } else {
            subSemicolon = ab[0].split(";"); //分割i1
        }

        String[] subColon;//分割i1: 056:AA
        for (int i = 0; i < subSemicolon.length; i++) {
            LogMds.i("com.jpt.mds", "----subSemicolon-----" + i + "---" + subSemicolon[i]);
            //i1: 056:AA,1D,D5,AE
            subColon = subSemicolon[i].split(":");

            LogMds.i("com.jallalor.mds", "----subColon[0]-----" + subColon[0]);
            List<String> list = new ArrayList<String>();
            temp = 1;
            while (temp < subColon.length) {
                LogMds.i("com.jpt.mds", "----subColon[" + temp + "]----" + subColon[temp]);
                String[] subComma = subColon[temp].split(","); // ABCD,@,BCDE,...
                int temp2 = 0;
                while (temp2 < subComma.length) {
                    LogMds.i("com.jpt.mds", "----subComma[" + temp2 + "]----" + subComma[temp2]);
                    if (temp2 == 2) {  //xxx#ABCD,AABB%ddssdsd
                        String[] sub = subComma[temp2].split("#");
                        list.add(sub[0]); // 添进去就行了
                        if (sub[0].equals("1") && sub.length >= 2) { //有dtc
                            String[] subDtc = sub[1].split("%");
                            list.add(subDtc[0]);
                            list.add(subDtc[1]);
                        }
                    } else {
                        list.add(subComma[temp2]);
                    }
                    temp2++;
                }
                temp++;
            }
            // 协议加入集合
            nsysInfoMap.put(subColon[0], list);
        }
        // 返回协议
        return nsysInfoMap;
    }

    /**
     * 描述  ：扫描协议解析
     */
    public static ScanBean analyseReturnScanProtocol(
            Map<String, String> mapName,
            Map<String, StrTable> strTable,
            String brand, String dtcLibStr, String softVer) {
        // Parses the DTC library text with the shared DtcLibXmlParse instance after handing it
        // strTable. The result is a map from DTC type id to a map from code to Dtc, and parseDtc
        // looks codes up in it.
        DtcLibXmlParse dtcLibParse = DtcLibXmlParse.getInstance();
        dtcLibParse.setMapStrTable(strTable);
        Map<String, Map<String, Dtc>> dtcLibmap = dtcLibParse.parseDTCLib(dtcLibStr);
        ScanBean scanBean = new ScanBean();
        // The time stamp is the current epoch time in milliseconds, written as decimal text.
        scanBean.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        scanBean.setBrand(brand);
        scanBean.setClientId(DeviceUtils.getDeviceSnCode());
        scanBean.setCountyId("32234232");
        Vector<Byte> vectorData = new Vector<Byte>();
        // The scan reply is always read from the "system_scanning" label with the VW extraction.
        // Null is returned when that data is missing or malformed.
        Vector<Byte> vectorByte = ProtocolDataMap.getProtocolDataByLabel("system_scanning");
        if (vectorByte == null) {
            return null;
        }
        if (!VwgetDataByProtocolData(vectorByte, vectorData)) {
            return null;
        }
        String sReturnProtocol = byteArrayToString(vectorData);
        String pattern = "@";
        String[] ab = sReturnProtocol.split(pattern);
        String[] subSemicolon = null;
        // "VIN@entries" sets the VIN and parses the entries. Text ending in '@' with nothing after
        // it sets only the VIN. Anything else is treated as entries with no VIN.
        if (ab.length == 2) {
            scanBean.setVin(ab[0]);
            subSemicolon = ab[1].split(";"); //分割i1
        } else if (sReturnProtocol.endsWith("@") && ab.length == 1) {
            scanBean.setVin(ab[0]);
        } else {
            subSemicolon = ab[0].split(";"); //分割i1
        }
        // A VIN-only reply returns a bean with no result list set.
        if (subSemicolon == null || subSemicolon.length == 0) {
            return scanBean;
        }
        List<ScanResultBean> scanResultBeenList = new ArrayList<ScanResultBean>();
        ScanResultBean scanResultBean;
        String[] subColon;//分割i1: 056:AA
        for (int i = 0; i < subSemicolon.length; i++) {
            scanResultBean = new ScanResultBean();
            //i1: 056:AA,1D,D5,AE
            subColon = subSemicolon[i].split(":");
            ScanSystemBean scanSystemBean = new ScanSystemBean();
            scanSystemBean.setId(subColon[0]);
            // When mapName has no caption for the system id, the caption is a fixed prefix
            // followed by the id.
            scanSystemBean.setCaption(mapName.get(subColon[0]) != null ? mapName.get(subColon[0]) : "发动机:" + subColon[0]);
            scanResultBean.setScanSystemBean(scanSystemBean);
            List<Dtc> scanDtcList = new ArrayList<Dtc>();
            // Every ':' part of one entry adds to the same scanDtcList, so the codes from all
            // parts end up in one list for that system.
            for (int j = 1; j < subColon.length; j++) {
                parseDtcData(dtcLibmap, scanResultBean, subColon[j], scanDtcList);
            }
            scanResultBeenList.add(scanResultBean);
        }
        scanBean.setScanResultBeenList(scanResultBeenList);
        return scanBean;
    }

    /**
     * Reads one comma-separated status group into scanResultBean. Field 0 is the system state and
     * field 1 the code state. Field 2 is the event state, which may carry "#type%code" that sets
     * the DTC type id and adds the first code. Fields from 3 onward are further codes. Those are
     * looked up under the type id already held by the bean, so they depend on field 2 coming
     * first.
     */
    private static void parseDtcData(Map<String, Map<String, Dtc>> dtcLibmap, ScanResultBean scanResultBean, String subColon, List<Dtc> scanDtcList) {
        String[] subComma = subColon.split(",");
        for (int j = 0; j < subComma.length; j++) {
            if (j == 2) {
                String[] subJing = subComma[j].split("#");
                ScanEventStateBean scanEventStateBean = new ScanEventStateBean();
                scanEventStateBean.setStateCode(subJing[0]);
                scanEventStateBean.setDesc(getScanStateDesc(j, subJing[0]));
                scanResultBean.setScanEventStateBean(scanEventStateBean);
                // Only an event state of "1" with text after '#' sets the type id. A '#' part
                // without '%' makes subDtc[1] throw ArrayIndexOutOfBoundsException.
                if (subJing[0].equals("1") && subJing.length >= 2) {
                    String[] subDtc = subJing[1].split("%");
                    scanResultBean.setDtcTypeId(subDtc[0]);
                    Dtc dtc = parseDtc(dtcLibmap, subDtc[1], scanResultBean.getDtcTypeId());
                    if (dtc != null) {
                        scanDtcList.add(dtc);
                    }
                }
            } else if (j == 0) {
                ScanSystemStateBean scanSystemStateBean = new ScanSystemStateBean();
                scanSystemStateBean.setSystemStateCode(subComma[j]);
                scanSystemStateBean.setDesc(getScanStateDesc(j, subComma[j]));
                scanResultBean.setScanSystemStateBean(scanSystemStateBean);
            } else if (j == 1) {
                ScanCodeStateBean scanCodeStateBean = new ScanCodeStateBean();
                scanCodeStateBean.setCodeId(subComma[j]);
                scanCodeStateBean.setDesc(getScanStateDesc(j, subComma[j]));
                scanResultBean.setScanCodeStateBean(scanCodeStateBean);
            } else if (j >= 3) {//TODO 注意是否有重复
                Dtc dtc = parseDtc(dtcLibmap, subComma[j], scanResultBean.getDtcTypeId());
                if (dtc != null) {
                    scanDtcList.add(dtc);
                }
            }
        }
        // The same list object is set again after each part, so the bean ends up holding the list
        // with every part's codes.
        scanResultBean.setScanDtcBeenList(scanDtcList);
    }

    /**
     * A code missing from the library still produces a Dtc that carries the raw code and a "not
     * matched" description. A dtcTypeId with no entry in the map is handled the same way.
     */
    private static Dtc parseDtc(Map<String, Map<String, Dtc>> map, String dtcCode, String dtcTypeId) {
        // On a hit, the library's own Dtc instance is returned, so every scan that finds this code
        // shares that object.
        Map<String, Dtc> dtcMap = map.get(dtcTypeId);
        if (dtcMap == null || dtcMap.get(dtcCode) == null) {
            Dtc dtc = new Dtc();
            dtc.setFaultCode(dtcCode);
            dtc.setDescription("故障码未匹配");
            return dtc;
        } else {
            return dtcMap.get(dtcCode);
        }
    }

    /**
     * type is the field index (0 system, 1 code state, 2 event). For status "0" the texts are
     * reachable, no and normal. For status "1" they are unreachable, yes and fault. "aa" gets the
     * same don't-show text whatever the type, and any other status or type gives "".
     */
    private static String getScanStateDesc(int type, String status) {
        switch (status) {
            case "0":
                switch (type) {
                    case 0:
                        return "可以到达";
                    case 1:
                        return "否";
                    case 2:
                        return "正常";
                    default:
                        return "";
                }
            case "1":
                switch (type) {
                    case 0:
                        return "不可到达";
                    case 1:
                        return "是";
                    case 2:
                        return "故障";
                    default:
                        return "";
                }
            case "aa":
                return "不关注该字节（不用显示）";
        }
        return "";
    }

    /**
     * 描述  ：判断是否是邮箱
     *
     * @param str
     * @return
     */
    public static boolean isEmail(String str) {
        String regex = "^([a-zA-Z0-9_\\-\\.\\_]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-\\_]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 描述  ：密码可以是字母和数字
     *
     * @param str
     * @return
     */
    public static boolean isPwd(String str) {
        // Needs one or more ASCII letters or digits. An empty string fails because of the '+'.
        String regex = "[a-zA-Z0-9]+";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 描述  ：可以包含的特殊字符
     *
     * @param str
     * @return
     */
    public static boolean isCharacter(String str) {
        // Allows letters, digits and the listed punctuation. A space or any non-ASCII character
        // makes the match fail.
        String regex = "[a-zA-Z0-9_!@#$%^&()+={}.-]+";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 描述  ：可以包含的特殊字符
     *
     * @param str
     * @return
     */
    public static boolean isCharacterRegister(String str) {
        // Allows only letters, digits and underscores, with at least one character.
        String regex = "[a-zA-Z0-9_]+";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 描述  ：不能包含的特殊符号
     *
     * @param str
     * @return false-没有特殊符号
     */
    public static boolean isSpecialSymbol(String str) {
        // find() is true if any single character anywhere in str is in the class, and an empty
        // string gives false. The class holds ASCII and full-width punctuation, the space, and
        // every surrogate code unit, so characters outside the Basic Multilingual Plane also
        // count.
        Pattern p = Pattern.compile("[ `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 描述  ：是否是数字
     *
     * @param number
     * @return
     */
    public static boolean isNumber(String number) {
        // The '*' lets an empty string match, so "" counts as a number. Signs, decimal points and
        // spaces make it fail.
        String regex = "^[0-9]*$";
        return Pattern.compile(regex).matcher(number).matches();
    }

    /**
     * 安装apk
     *
     * @param context
     * @param apkName
     */
    public static void installDownload(Context context, String apkName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String FILE = Config.RES_LOAD_FOLDER;
        // The name is appended to the folder path directly, so RES_LOAD_FOLDER must end with a
        // path separator.
        FILE = FILE + apkName;
        // The URI uses the file scheme with the package-archive MIME type, so an installer app is
        // picked to handle the intent.
        intent.setDataAndType(Uri.parse("file://" + FILE), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 描述：文件解密，rda or unit  返回值:加密状态:0为解密成功,1为解密失败,2为未加密
     */
    public static int getEncryptedState(Context context, String DIAG) {
        // With the check switched off in Config, every file is reported as unencrypted (2) and no
        // decryption is tried.
        if (!Config.JUDEGMENT_SECRET_STATUS_ON) {
            return 2;
        }
        if (MapVehicleAnalysis.isDiagnosisEncrypt(DIAG)) {
            LogMds.i("com.jpt.mds", "加密");
            String encrypt = MapVehicleAnalysis.getDiagnosisEncrypt(DIAG);
            if (!encrypt.equals("")) {
                // The decrypted key is written to the shared static Config.SECRETKEY before it is
                // checked. After a failure, that field holds null or empty text until it is set
                // again.
                Config.SECRETKEY = MapVehicleAnalysis.getDiagnosisDecrypt(context, encrypt);
                if (Config.SECRETKEY == null || Config.SECRETKEY.equals("")) {
                    return 1;//解密失败
                }
                return 0;//解密成功
            } else {
                return 1;//解密失败
            }

        } else {
            LogMds.i("com.jpt.mds", "非加密");
            return 2;//未加密
        }
    }

    /**
     * 描述：文件解密，rda or unit  返回值:加密状态:0为解密成功,1为解密失败,2为未加密
     */
    public static int TmpgetEncryptedState(Context context, String DIAG) {
        // Follows the same steps and return codes as getEncryptedState, including writing
        // Config.SECRETKEY.
        if (!Config.JUDEGMENT_SECRET_STATUS_ON) {
            return 2;
        }
        if (MapVehicleAnalysis.isDiagnosisEncrypt(DIAG)) {
            LogMds.i("com.jpt.mds", "加密");
            String encrypt = MapVehicleAnalysis.getDiagnosisEncrypt(DIAG);
            if (!encrypt.equals("")) {
                Config.SECRETKEY = MapVehicleAnalysis.getDiagnosisDecrypt(context, encrypt);
                if (Config.SECRETKEY == null || Config.SECRETKEY.equals("")) {
                    return 1;//解密失败
                }
                return 0;//解密成功
            } else {
                return 1;//解密失败
            }

        } else {
            LogMds.i("com.jpt.mds", "非加密");
            return 2;//未加密
        }
    }

    /**
     * 描述：保存数据
     */
    public static void saveFile(String STAR_LABEL, String filePath, String fileName) {
        // 需要从协议中解析出来的东西
        Vector<Byte> vectorData = new Vector<Byte>();
        // 取值
        Vector<Byte> vectorByte = ProtocolDataMap.getProtocolDataByLabel(STAR_LABEL);
        // 尝试解析，并存放在vectorData中，并判断是否解析成功
        if (vectorByte == null) {
            return;
        }
        // Only the first record after the tip block is saved. A missing label or a malformed frame
        // makes this return without writing anything or giving any signal.
        if (!getDataByProtocolData(vectorByte, vectorData)) {
            return;
        }
        byte[] byArray = VectorToByte(vectorData);
        LogMds.d(TAG, "==save_data=" + byArray);
        try {
            // The path is plain string concatenation, so filePath must end with a separator. A
            // write failure is only printed, and the caller is not told about it.
            com.jallalor.mds.sdk.common.utils.ImportDataFile.writeFile(filePath + fileName, byArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 描述：将 Vector <Byte> 转成 byte []
     *
     * @param vector
     * @return
     */
    public static byte[] VectorToByte(Vector<Byte> vector) {
        // Each element is unboxed, so a null element in the vector throws NullPointerException.
        byte[] byteData = new byte[vector.size()];
        for (int nCount = 0; nCount < vector.size(); nCount++) {
            byteData[nCount] = vector.get(nCount);
        }
        return byteData;
    }

    //将字节数组转换为Hex 格式的字符串
    public static String MbytesToHexString(byte[] bytes) {
        // Unlike bytesToHexString, this gives lowercase digits with no separators, and it returns
        // null rather than "" for null or empty input. Example: {0x0A, (byte) 0xFF} gives "0aff".
        String hexString = "";
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                hexString += 0;
            }
            hexString += hv;
        }
        return hexString;
    }


}
