/*
 * Packs this step's parameter list into one little-endian byte buffer, passes it with the function
 * name to the native protocol interface, and stores the framed reply under the step label. The
 * parameter type picks where each parameter's text comes from: the parameter value itself, a reply
 * taken from the UI return queue, a file under the system path (decrypted when needed), or a value
 * the queue holds. The buffer starts with a 4-byte count. Each parameter then follows as a 4-byte
 * length, its bytes and a terminating zero. process returns -1 on buffer overflow or on an
 * unexpected reply byte, and 0 otherwise. Type 26 skips the native call.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.model.ByteArray;
import com.jallalor.mds.sdk.protocol.ProtocolBtnStatus;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolJNI;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CallProtocolStep extends StepInfo implements FunctionStep {
    private static String TAG = CallProtocolStep.class.getName();
    /**
     * Trimmed by its setter. It is the function name given to ProtocolJNI.callInterface and the
     * key used for button status on type 26.
     */
    private String strFunction = ""; // 协议函数
    /**
     * Must be set before process runs, since process reads its size directly. Entries are packed
     * in list order.
     */
    private List<ParamInfo> listParam; // 参数
    /**
     * When non-empty, a type 32 parameter sends these raw bytes instead of its value.
     */
    private Vector<Byte> systemByteVector;//系统参数字节数组

    /**
     * 设置协议函数
     * @param str 协议函数
     */
    public void setFunction(String str) {
        strFunction = str != null ? str.trim() : str;
    }

    /**
     * 获取协议函数
     * @return 协议函数
     */
    public String getFunction() {
        return strFunction;
    }

    /**
     * 设置系统参数
     * @param listParam 系统参数信息
     */
    public void setParamInfo(List<ParamInfo> listParam) {
        this.listParam = listParam;
    }

    /**
     * 获取系统参数信息
     * @return 系统参数信息
     */
    public List<ParamInfo> getParamInfo() {
        return listParam;
    }

    public Vector<Byte> getSystemByteVector() {
        return systemByteVector;
    }

    public void setSystemByteVector(Vector<Byte> systemByteVector) {
        this.systemByteVector = systemByteVector;
    }

    @Override
    public int process(Handler _timerHandle, final UIReturnDataQueue _uiReturnDataQueue, Context context) {
        // Fixed buffer size that every packed parameter must fit inside, otherwise process returns
        // -1 before any native call.
        int nMemorySize = 3072000;

        byte[] buf = new byte[nMemorySize];

        ByteArray outAry = new ByteArray();
        int nOffset = 0;
        int nParamSize = listParam.size();

        // The parameter count is written little-endian in the first four bytes; for 3 parameters
        // the bytes are 03 00 00 00.
        buf[nOffset] = (byte) (nParamSize & 0x000000FF);
        buf[nOffset + 1] = (byte) ((nParamSize & 0x0000FF00) >> 8);
        buf[nOffset + 2] = (byte) ((nParamSize & 0x00FF0000) >> 16);
        buf[nOffset + 3] = (byte) ((nParamSize & 0xFF000000) >> 24);
        nOffset += 4;

        nParamSize++;

        // Config.RECFAST ends true if any parameter's mode is something other than null, empty or
        // "false", and false otherwise. The loop stops at the first such parameter. With no
        // parameters the flag keeps its previous value.
        for (int i = 0; i < listParam.size(); i++) {
            Config.RECFAST = listParam.get(i).getMode() == null || listParam.get(i).getMode().equals("") || listParam.get(i).getMode().equals("false") ? false : true;
            if (Config.RECFAST) break;
        }

        for (int i = 0; i < nParamSize - 1; i++) {

            if (strLabel != null) {
                if (strLabel.equals("active_ecu")) {
                }
            }

            int nParaLen = 0;
            int nParamType = listParam.get(i).getType();

            String strInData = "";
            // Type 2 takes one reply from the return queue and uses it only if the reply's type is
            // 2 and its label equals the parameter value. A reply that fails this check is dropped
            // and the parameter is sent empty.
            if (2 == nParamType) {    //数据流
                UIReturnData uiReturnData = _uiReturnDataQueue.get();

                // For the data_stream_id label the text is length-prefixed. It starts with a
                // four-digit hex length, then the item count as 0x plus four hex digits, then each
                // item as a four-digit hex length, the item and its format string. Example: 2
                // items begin "0006" then "0x0002".
                if (uiReturnData != null && uiReturnData.getType() == nParamType && uiReturnData.getLabel().equals(listParam.get(i).getValue())
                        && "data_stream_id".equals(listParam.get(i).getValue())) {

                    int nDataStreamSize = uiReturnData.getVectorValue().size();
                    StringBuffer onDataStreamPara = new StringBuffer();
                    String szDataStreamSize = String.format("0x%04X", nDataStreamSize);
                    onDataStreamPara.append(String.format("%04X", szDataStreamSize.length()));
                    onDataStreamPara.append(szDataStreamSize);
                    List<String> vecDataStream = uiReturnData.getVectorValue();
                    for (int k = 0; k < nDataStreamSize; k++) {
                        onDataStreamPara.append(String.format("%04X", vecDataStream.get(k).length()));
                        onDataStreamPara.append(vecDataStream.get(k).toString());
                        String fromDataStream = FunctionList.GetDataStreamFormatStr(vecDataStream.get(k).toString());
                        onDataStreamPara.append(fromDataStream);
                    }

                    strInData += onDataStreamPara.toString();
                    nParaLen += strInData.length();
                } else if (uiReturnData != null && uiReturnData.getType() == nParamType && uiReturnData.getLabel().equals(listParam.get(i).getValue())) {
                    int nDataStreamSize = uiReturnData.getVectorValue().size();
                    List<String> vecDataStream = uiReturnData.getVectorValue();
                    for (int k = 0; k < nDataStreamSize; k++) {
                        nParaLen += vecDataStream.get(k).length();
                        strInData += vecDataStream.get(k).toString();
                    }
                }
            } else if (3 == nParamType) {          // 字符串
                nParaLen = listParam.get(i).getValue().length();
                strInData = listParam.get(i).getValue();
            } else if (4 == nParamType) {    // 文件 取文件内存直接赋值到obj中
                // Type 4 asks the UI for the data with an auto-get message, then polls the queue
                // up to 100 times for a reply of type 4.
                UIShowData uiShowData = new UIShowData();
                List<String> vecStr = new ArrayList<String>();
                uiShowData.setType(nParamType);
                uiShowData.setLabel(listParam.get(i).getLabel());

                vecStr.add(listParam.get(i).getValue());
                uiShowData.setVectorValue(vecStr);

                Message msg = Message.obtain();
                msg.what = UIMessage.UM_AUTO_GET_UI_DATA_MSG;
                msg.obj = uiShowData;

                _timerHandle.sendMessage(msg);

                List<UIReturnData> vecTemp = new ArrayList<UIReturnData>();

                // Every pass that does not find a type 4 reply uses up one try. Replies of other
                // types are set aside and put back on the queue after the loop so they stay
                // available. If no type 4 reply arrives, the parameter is sent empty.
                int nRetryTime = 100;
                while (nRetryTime > 0) {
                    UIReturnData TempData = _uiReturnDataQueue.get();
                    if (TempData != null) {
                        if (TempData.getType() == nParamType) {
                            int nVecTempData = TempData.getVectorValue().size();
                            for (int k = 0; k < nVecTempData; k++) {
                                List<String> TempStr = TempData.getVectorValue();
                                nParaLen += TempStr.get(k).length();
                                strInData += TempStr.get(k).toString();
                            }
                            break;  //跳出retry循环
                        } else {
                            vecTemp.add(TempData);
                        }
                    }
                    nRetryTime--;
                }

                if (vecTemp.size() > 0) {
                    for (int nIter = 0; nIter < vecTemp.size(); nIter++) {
                        _uiReturnDataQueue.put(vecTemp.get(nIter));
                    }
                }
            } else if (5 == nParamType) {
                // Type 5 values containing fopen name a file between the first ( and the last ).
                // That path is joined to the system path with doubled slashes collapsed. Example:
                // fopen(data/a.txt) reads System_PATH/data/a.txt. A missing file or a read error
                // leaves the parameter empty.
                if (listParam.get(i).getValue().contains("fopen")) {
                    try {
                        String sRealPath = listParam.get(i).getValue();
                        String sPath = sRealPath.substring(sRealPath.indexOf("(") + 1, sRealPath.lastIndexOf(")"));
                        sRealPath = (Config.System_PATH + "/" + sPath).replace("//", "/");
                        if (new File(sRealPath).exists()) {
                            // The file is decrypted only when encryption is on and the file itself
                            // is marked encrypted; otherwise it is read as plain text.
                            if (DebugState.getInstance().isEncrypted() && FunctionCrypto.isEncryptedFile(sRealPath)) {
                                byte[] readFromFileByte = ImportDataFile.readFromFileByte(sRealPath, "");
                                String strDecrypted = FunctionCrypto.Decrypt(readFromFileByte, Config.SECRETKEY);
                                strInData = strDecrypted;
                            } else {
                                strInData = ImportDataFile.readFromFile(sRealPath, "");
                            }
                            nParaLen += strInData.length();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    nParaLen = listParam.get(i).getValue().length();
                    strInData = listParam.get(i).getValue();
                }
            } else if (29 == nParamType) {
                // Type 29 reads a file the same way as type 5, but the value is the path itself,
                // with no fopen wrapper.
                try {
                    String sFilePath = listParam.get(i).getValue();
                    String sRealPath = (Config.System_PATH + "/" + sFilePath).replace("//", "/");
                    if (new File(sRealPath).exists()) {
                        if (DebugState.getInstance().isEncrypted() && FunctionCrypto.isEncryptedFile(sRealPath)) {
                            byte[] readFromFileByte = ImportDataFile.readFromFileByte(sRealPath, "");
                            String strDecrypted = FunctionCrypto.Decrypt(readFromFileByte, Config.SECRETKEY);
                            strInData = strDecrypted;
                        } else {
                            strInData = ImportDataFile.readFromFile(sRealPath, "");
                        }
                        nParaLen += strInData.length();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (24 == nParamType) {
                // Type 24 sends the system path followed by the platform separator.
                strInData = Config.System_PATH + File.separator;
                nParaLen += strInData.length();
            } else if (31 == nParamType) {    // 文件 取文件内存大小
                // Type 31 sends the file length in hex without leading zeros, followed by the file
                // contents as hex. Example: a 300-byte file starts with "12c".
                for (int m = 0; m < 1; m++) {
                    byte[] datas = ImportDataFile.readFromFileByte(Config.System_PATH + "/" + listParam.get(i).getValue(), "");
                    strInData = Long.toHexString(new File(Config.System_PATH + "/" + listParam.get(i).getValue()).length()) + Function.MbytesToHexString(datas);
                }

                if (strInData == null) {
                    strInData = "00";
                    nParaLen = strInData.length();
                } else {
                    nParaLen = strInData.length();
                }
            } else if (30 == nParamType) {    // 文件数据
                // Types 30, 25, 33, 34 and 35 take a value held by the return queue and fall back
                // to the parameter value when that value is absent. Type 30 treats only null as
                // absent; the others also treat an empty string as absent.
                strInData = _uiReturnDataQueue.getFileData();
                if (strInData == null) {
                    strInData = listParam.get(i).getValue();
                    nParaLen += strInData.length();
                } else {
                    nParaLen += strInData.length();
                }
            } else if (8 == nParamType || 23 == nParamType || 22 == nParamType) {
                strInData = listParam.get(i).getValue();
                nParaLen = strInData.length();
            } else if (25 == nParamType) //
            {
                strInData = _uiReturnDataQueue.getPinVIN();
                if (TextUtils.isEmpty(strInData)) {
                    strInData = listParam.get(i).getValue();
                    nParaLen += strInData.length();
                } else {
                    nParaLen += strInData.length();
                }
            } else if (nParamType == 26) //按钮状态值
            {
                // Type 26 passes the function name and the output array, before any native call,
                // to ProtocolBtnStatus and returns 0 at once. Later parameters are not packed and
                // callInterface is not reached.
                ProtocolBtnStatus.getInstances().setBtnStatusDataPool(strFunction, outAry);
                listParam.get(i).getValue().length();
                return 0;
            } else if (nParamType == 32) //系统参数字节数组
            {
                // Type 32 uses the raw system bytes when the vector is non-empty, otherwise the
                // parameter value as text.
                if (getSystemByteVector() != null && getSystemByteVector().size() > 0) {
                    nParaLen = getSystemByteVector().size();
                } else {
                    strInData = listParam.get(i).getValue();
                    nParaLen += strInData.length();
                }
            } else if (nParamType == 33) {//返回ecu类型
                strInData = _uiReturnDataQueue.getEcuBrushData();
                if (TextUtils.isEmpty(strInData)) {
                    strInData = listParam.get(i).getValue();
                    nParaLen += strInData.length();
                } else {
                    nParaLen += strInData.length();
                }
            } else if (nParamType == 34) {  //返回ecu驱动数据
                strInData = _uiReturnDataQueue.getECUBrushDriveData();
                if (!TextUtils.isEmpty(strInData)) {
                    nParaLen += strInData.length();
                } else {
                    strInData = listParam.get(i).getValue();
                    nParaLen += strInData.length();
                }
            } else if (nParamType == 35) {//系统时间
                strInData = _uiReturnDataQueue.getSystemTime();
                if (TextUtils.isEmpty(strInData)) {
                    strInData = listParam.get(i).getValue();
                    nParaLen += strInData.length();
                } else {
                    nParaLen += strInData.length();
                }
            }

             else {
                // Unknown types send no data; only the terminating zero is written.
                nParaLen = 0;
            }

            // The length is the count of encoded bytes, not of characters, so it matches the
            // getBytes copy below. Raw system bytes keep their vector size.
            if (!(nParamType == 32 && getSystemByteVector() != null && getSystemByteVector().size() > 0)) {
                nParaLen = strInData.getBytes().length;
            }

            // One extra byte is added for the terminating zero, so an empty value still takes 1
            // data byte plus its 4-byte length.
            nParaLen += 1;

            nOffset += 4;

            // nOffset is moved past both the length field and the data before anything is written,
            // so the writes below index backwards from it. Example: at offset 4 with a 3-byte
            // value, nParaLen is 4 and nOffset becomes 12. The length goes to bytes 4 to 7 and the
            // data to bytes 8 to 11.
            nOffset += nParaLen;
            // The comparison is strict, so a parameter ending exactly at the buffer end also
            // returns -1, and nothing reaches the native side.
            if (nOffset < nMemorySize) {
                buf[nOffset - nParaLen - 0x4] = (byte) (nParaLen & 0x000000FF);
                buf[nOffset - nParaLen - 0x3] = (byte) ((nParaLen & 0x0000FF00) >> 8);
                buf[nOffset - nParaLen - 0x2] = (byte) ((nParaLen & 0x00FF0000) >> 16);
                buf[nOffset - nParaLen - 0x1] = (byte) ((nParaLen & 0xFF000000) >> 24);

                byte[] temp;
                if (nParamType == 32 && getSystemByteVector() != null && getSystemByteVector().size() > 0) {
                    temp = new byte[systemByteVector.size()];
                    for (int j = 0; j < systemByteVector.size(); j++) {
                        temp[j] = systemByteVector.get(j);
                    }
                } else {
                    // nParaLen holds the encoded byte count of strInData, matching the getBytes()
                    // array copied below.
                    temp = strInData.getBytes();
                }

                byte[] tmpbuf = new byte[nParaLen];

                // Only nParaLen - 1 bytes of data are copied, leaving the last byte for the zero
                // terminator.
                System.arraycopy(temp, 0, tmpbuf, 0, nParaLen - 1);
                tmpbuf[nParaLen - 1] = 0;//string data

                System.arraycopy(tmpbuf, 0, buf, nOffset - nParaLen, nParaLen);

            } else {
                return -1;
            }
        }

        Log.i("BluetoothData", "----callProtocol----" + strLabel);
        // The native call fills outAry. Its first byte must be 0 to 4, otherwise the step returns
        // -1 and stores nothing.
        ProtocolJNI.callInterface(strFunction, buf, outAry);
        Vector<Byte> vecData = new Vector<Byte>();
        ProtocolHeader protocolHeader = new ProtocolHeader();
        byte[] nPackCount = outAry.getByteArray();

        if (nPackCount[0] != 0 && nPackCount[0] != 1 && nPackCount[0] != 2 && nPackCount[0] != 3 && nPackCount[0] != 4) {
            return -1;
        }

        // When a header parses, the reply is copied up to its stated total length, capped at the
        // array length. The copy is stored under the step label in the shared protocol data map.
        if (Function.getHeaderByProtocolData(nPackCount, protocolHeader)) {
            for (int m = 0; m < protocolHeader.getTotalLen()&&m<nPackCount.length; m++) {
                vecData.add(nPackCount[m]);
            }
            if(strLabel!=null){
                // Scan labels are stored in the scan map as well; any other label becomes
                // Config.functionLabel instead.
                if ((strLabel.equals("system_scanning") || strLabel.equals("scan_gateway") || strLabel.equals("UpdateSystemsInfo"))) {
                    ProtocolDataMap.protocolDataMap.put(strLabel, vecData);
                    ProtocolDataMap.protocolScanDataMap.put(strLabel, vecData);
                }else {
                    ProtocolDataMap.protocolDataMap.put(strLabel, vecData);
                    Config.functionLabel=strLabel;
                }
            }

        }

        return 0;
    }
}
