/*
 * A step that reads the protocol data stored under its use label and turns that data's header
 * flags into a result bitmask. Bit 0 means success, bit 1 means jump and bit 2 means a tip was
 * shown. When a tip is needed, it builds a ten-string dialog, posts it to the UI handler and reads
 * the user's reply from the return queue. Some replies override the bitmask with one of the
 * constant codes. Tip state 3 adds a title and message lines parsed from JSON via Gson.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.ProtocolBody;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ReloadPathBean;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.Map;
import java.util.Vector;

public class JudgeTipJumpStep extends StepInfo implements FunctionStep {

    /**
     * These codes are all above 7, the largest bitmask value, so callers can tell them apart from
     * flag results.
     */
    public static final int VW_VIN_Read_FAILED = 4097;
    public static final int VW_VIN_Read_YES = 4098;
    public static final int VW_VIN_Read_NO = 4099;

    public static final int ECU_TIME_OUT_EXIT_YES = 0x100;
    public static final int ECU_TIME_OUT_EXIT_NO = 0x101;

    /**
     * Key into ProtocolDataMap for the data this step inspects.
     */
    private String strUseLabel = "";
    /**
     * Overwritten in process with the jump target taken from the protocol body whenever the
     * header's jump state is 1.
     */
    private String strJumpLabel = "";
    /**
     * One-shot flag: it forces the next process call to show a tip, then it is cleared.
     */
    private boolean mScanPauseTag = false;

    public JudgeTipJumpStep() {
    }


    public void setUseLabel(String strLabel) {
        if (strLabel != null) {
            this.strUseLabel = strLabel.trim();
        } else {
            this.strUseLabel = strLabel;
        }
    }

    public void setScanPauseTag() {
        mScanPauseTag = true;
    }

    public String getUseLabel() {
        return strUseLabel;
    }

    public void setJumpLabelLabel(String strLabel) {
        if (strLabel != null) {
            this.strJumpLabel = strLabel.trim();
        } else {
            this.strJumpLabel = strLabel;
        }
    }

    public String getJumpLabel() {
        return strJumpLabel;
    }

    /**
     * Returns 0 when no data is stored under the label or the data cannot be split into header and
     * bodies. A first byte of 0x3 returns VW_VIN_Read_FAILED before any flags are computed.
     */
    public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
        ProtocolHeader protocolHeader = new ProtocolHeader();
        ProtocolBody protocolBody = new ProtocolBody();
        ProtocolBody protocolTipBody = new ProtocolBody();
        Vector<Byte> vectorCommand = new Vector<Byte>();

        vectorCommand = ProtocolDataMap.getProtocolDataByLabel(strUseLabel);
        if (vectorCommand == null) {
            return 0;
        }
        boolean isOK = Function.getJumpAndTipInfoByProtocolData(vectorCommand, protocolHeader, protocolBody, protocolTipBody);
        if (!isOK) {
            return 0;
        }
        if (vectorCommand.get(0) == 0x3) {
            return VW_VIN_Read_FAILED;
        }
        // Example: success with a jump and no tip gives 1 | 2 = 3. Adding a tip gives 7.
        int nRet = 0;
        if (protocolHeader.getSuccess() == 1) {
            nRet |= 1;
        }
        if (1 == protocolHeader.getJumpState()) {
            nRet |= (1 << 1);
            this.strJumpLabel = Function.byteArrayToString(protocolBody.getVectorValue());
        }

        //设置tipState为1
        if (mScanPauseTag) {
            protocolHeader.setTipState((byte) 1);
            mScanPauseTag = false;
        }

        if (protocolHeader.getTipState() >= 1) {
            nRet |= (1 << 2);
            try {
                String tipContent = Function.byteArrayToString(protocolTipBody.getVectorValue());
                // For "ID_STR_TIME_OUT:5", the first part is mapped through the string table and "
                // : 5" is appended. Text after a second colon is dropped.
                String[] colon = tipContent.split(":");
                String infoValue = Function.changeToStringID(colon[0], FunctionList.getMapStrTable());
                if (colon.length > 1) {
                    infoValue += " : ";
                    infoValue += colon[1];
                }
                //针对Msg
                ReloadPathBean reloadData = null;
                String msgTitle;
                protocolHeader.getTipState();
                // Tip state 3 replaces the text with the parsed message lines and takes the title
                // from the same JSON. If parsing yields nothing, the title stays null and the
                // default caption is used below.
                if (protocolHeader.getTipState() == 3) {
                    reloadData = parseMsgData();
                    if (reloadData != null) {
                        infoValue = getMsgTipContent(reloadData);
                        msgTitle = getMsgTitle(reloadData);
                    } else {
                        msgTitle = null;
                    }
                } else {
                    msgTitle = null;
                }

                UIShowData uiShowData = new UIShowData();
                // The raw tip key, not the translated text, decides whether the UI treats this as
                // a timeout dialog.
                if (colon[0].equals("ID_STR_TIME_OUT") || colon[0].equals("ID_STR_FRAME_TIME_OUT")) {
                    uiShowData.setScanDialogType("time_out");
                } else {
                    uiShowData.setScanDialogType("no_msg_tip");
                }
                Vector<String> vectorValue = new Vector<String>();
                // For VIN data (first byte 0x04), an empty tip becomes a fixed prompt for manual
                // VIN entry. Otherwise a VIN-check resource string is appended to the tip.
                if (vectorCommand.get(0) == 0x04) {
                    if (infoValue == null || infoValue.equals("")) {
                        vectorValue.add("未能读取VIN码，请手动输入");
                    } else {
                        vectorValue.add(infoValue + context.getResources().getString(R.string.str_alert_check_vin));
                    }
                } else {
                    vectorValue.add(infoValue);
                }
                uiShowData.setLabel(strLabel);
                // Index 1 of the vector holds the title. Without a context, it is an empty string.
                if ((protocolHeader.getTipState() == 3)) {
                    if ((msgTitle != null) && (reloadData != null)) {
                        vectorValue.add(msgTitle);
                        uiShowData.setActiveInfo(reloadData.getActiveInfo());
                    }else{
                        if (context != null) {
                            vectorValue.add(context.getString(R.string.str_alert_info_caption));
                        } else {
                            vectorValue.add("");
                        }
                    }
                } else {
                    if (context != null) {
                        vectorValue.add(context.getString(R.string.str_alert_info_caption));
                    } else {
                        vectorValue.add("");
                    }
                }
                // The first data byte selects the dialog type: 0x2 gives 4, 0x04 gives 1, and
                // anything else gives 2. A VIN read with no tip text also gets "noVin" at index 2.
                if (vectorCommand.get(0) == 0x2) {
                    uiShowData.setType(4);
                } else if (vectorCommand.get(0) == 0x04) {
                    if (infoValue == null || infoValue.equals("")) {
                        vectorValue.add("noVin");
                    }
                    uiShowData.setType(1);
                } else { //包括 0x00和0x01
                    uiShowData.setType(2);
                }
                //补足10个字串
                if (vectorValue.size() < 10) {
                    for (int i = vectorValue.size(); i < 10; i++) {
                        vectorValue.add("");
                    }
                }
                if (uiReturnDataQueue.getActionPath() != null) {
                    uiShowData.setActionPath(uiReturnDataQueue.getActionPath());
                }
                uiShowData.setVectorValue(vectorValue);

                Message msg = Message.obtain();
                msg.what = UIMessage.UM_SHOW_DLG_MSG;
                msg.obj = uiShowData;
                msg.arg1 = 0;
                handler.sendMessage(msg);

                // Type 2 replies (plain acknowledgement) change nothing. For types 4 and 5, YES or
                // NO maps to the timeout-exit codes. For type 1, YES or NO maps to the VIN-read
                // codes. Any other reply falls through to the bitmask.
                UIReturnData uiReturnData = uiReturnDataQueue.get();
                if (null != uiReturnData) {
                    if (uiReturnData.getType() == 2) {
                        if (uiReturnData.getVectorValue().size() > 0) {
                            String strReturn = uiReturnData.getVectorValue().get(0);
                            if (strReturn.equals("OK")) {

                            }
                        }
                    } else if ((uiReturnData.getType() == 4) ||
                            (uiReturnData.getType() == 5)) {
                        if (uiReturnData.getVectorValue().get(0).equals("YES")) {
                            return ECU_TIME_OUT_EXIT_YES;
                        } else if (uiReturnData.getVectorValue().get(0).equals("NO")) {
                            return ECU_TIME_OUT_EXIT_NO;
                        }
                    } else if (uiReturnData.getType() == 1) {
                        if (uiReturnData.getVectorValue().get(0).equals("YES")) {
                            return VW_VIN_Read_YES;
                        } else if (uiReturnData.getVectorValue().get(0).equals("NO")) {
                            return VW_VIN_Read_NO;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nRet;
    }

    /**
     * Builds one line per map entry in the map's iteration order: the key mapped through the
     * string table, then ":value" unless the value is the literal "NULL". A null or empty map
     * gives "".
     */
    private String getMsgTipContent(ReloadPathBean reloadData) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> msgTip = reloadData.getMsg();
        if ((msgTip != null) && (msgTip.size() > 0)) {
            for (String key : msgTip.keySet()) {
                sb.append((Function.changeToStringID(key, FunctionList.getMapStrTable())));
                String value = msgTip.get(key);
                if (!value.equals("NULL")) {
                    sb.append(":");
                    sb.append(value);
                }
                sb.append("\n");
            }
            return sb.toString();
        }

        return "";
    }

    /**
     * Maps the JSON title through the string table. A missing title gives "".
     */
    private String getMsgTitle(ReloadPathBean reloadData) {
        String msgTitle = reloadData.getMsgTitle();
        if (msgTitle != null) {
            return Function.changeToStringID(msgTitle, FunctionList.getMapStrTable());

        } else {
            return "";
        }
    }

    /**
     * Extracts the JSON for the use label and maps it onto ReloadPathBean with Gson. Returns null
     * when no JSON is found.
     */
    private ReloadPathBean parseMsgData() {
        String json = Function.analyseReloadPathFromProtocol(strUseLabel);
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, ReloadPathBean.class);
        }
        return null;
    }
}
