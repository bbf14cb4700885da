/*
 * Serializable carrier for the data one UI update needs: a message type, label, display values,
 * table rows, title, function and folder paths, quit function, scan dialog type and IDs. It only
 * stores and returns values through setters and getters, with no checks. Setters keep the
 * references they are given, so a list passed in is shared with the caller and later changes show
 * through the getter. Three dialog-type string constants sit beside the scanDialogType field.
 */
package com.jallalor.mds.sdk.active;

import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.xml.control.RowInfo;

import java.io.Serializable;
import java.util.List;

public class UIShowData implements Serializable {
    /**
     * Fixed so that serialized instances still read back after compatible class changes. When an
     * instance is written, every non-null field must itself be serializable, including titleLeader
     * and each RowInfo element.
     */
    private static final long serialVersionUID = 4546445178190027442L;
    private int nType;
    private String activeInfo;
    /**
     * Label and quit function start as empty strings, while every other reference field starts
     * null. On a fresh instance, only getLabel and getQuitFunction return non-null.
     */
    private String strLabel = "";
    private List<String> listShowValue;
    private List<RowInfo> listRow;
    private String quitFunction = "";
    private IntentTitleLeader titleLeader; //标题
    private String functionPathName;
    private String scanDialogType;

    private String mActivePath;	//激活文件夹路径
    private String mActionPath;	// 扫码文件夹路径

    private String FunctionID;
    private String callFunctionID;

    public static final String DIALOG_TYPE_MSG_TIP = "msg_tip";               // 不自动关闭对话框,不允许用户取消对话框
    public static final String SCAN_TYPE_DIALOG_NO_MSG_TIP = "no_msg_tip";    // 扫码不自动关闭对话框,允许用户取消对话框
    public static final String DIALOG_TYPE_TIME_OUT = "time_out";         // 自动关闭对话框

    private String vehicle_info;

    public String getVehicle_info() {
        return vehicle_info;
    }

    public void setVehicle_info(String vehicle_info) {
        this.vehicle_info = vehicle_info;
    }



    public String getFunctionID() {
        return FunctionID;
    }

    public void setFunctionID(String functionID) {
        FunctionID = functionID;
    }

    public IntentTitleLeader getTitleLeader() {
        return titleLeader;
    }

    public void setTitleLeader(IntentTitleLeader titleLeader) {
        this.titleLeader = titleLeader;
    }

    public void setType(int nType) {
        this.nType = nType;
    }

    public int getType() {
        return nType;
    }

    public void setLabel(String strLabel) {
        this.strLabel = strLabel;
    }

    public String getLabel() {
        return this.strLabel;
    }

    /**
     * Stores this exact list into listShowValue, which getVectorValue returns.
     */
    public void setVectorValue(List<String> listShowValue) {
        this.listShowValue = listShowValue;
    }

    public List<String> getVectorValue() {
        return listShowValue;
    }

    /**
     * Same sharing as above: getRowInfo returns this exact list.
     */
    public void setRowInfo(List<RowInfo> listRow) {
        this.listRow = listRow;
    }

    public List<RowInfo> getRowInfo() {
        return listRow;
    }

    public String getQuitFunction() {
        return quitFunction;
    }

    public void setQuitFunction(String quitFunction) {
        this.quitFunction = quitFunction;
    }

    public String getActivePath() {
        return mActivePath;
    }

    public void setActivePath(String activePath) {
        this.mActivePath = activePath;
    }

    public String getFunctionPathName() {
        return functionPathName;
    }

    public void setFunctionPathName(String functionPathName) {
        this.functionPathName = functionPathName;
    }

    public String getScanDialogType() {
        return scanDialogType;
    }

    public void setScanDialogType(String scanDialogType) {
        this.scanDialogType = scanDialogType;
    }

    public String getActiveInfo() {
        return activeInfo;
    }

    public void setActiveInfo(String activeInfo) {
        this.activeInfo = activeInfo;
    }

    public String getCallFunctionID() {
        return callFunctionID;
    }

    public void setCallFunctionID(String callFunctionID) {
        this.callFunctionID = callFunctionID;
    }

    public String getActionPath() {
        return mActionPath;
    }

    public void setActionPath(String actionPath) {
        this.mActionPath = actionPath;
    }
}
