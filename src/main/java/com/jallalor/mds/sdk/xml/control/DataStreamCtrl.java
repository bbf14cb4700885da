package com.jallalor.mds.sdk.xml.control;

/**
 * 数据流控件
 *
 */

public class DataStreamCtrl  extends CustomCtrl{

    //Data stream ID 唯一标识ID
    private String strDataStreamID = "";
    //Function ID
    private String strFunctionID = "";
    //编辑子控件Key
    private String strUIDataBufferLabel = "";

    /**
     *设置DataStreamID
     * @param strDataStreamID
     * 		唯一标识ID
     */
    public void setDataStreamID(String strDataStreamID) {
        this.strDataStreamID = strDataStreamID;
    }
    /**
     *
     * @return
     * 唯一标识ID
     */
    public String getDataStreamID() {
        return strDataStreamID;
    }

    /**
     * 设置FunctionID
     * @param strFunctionID
     * 		FunctionID
     */
    public void setFunctionID(String strFunctionID) {
        this.strFunctionID = strFunctionID;
    }
    /**
     * 获取Function ID
     * @return
     * 		FunctionID
     */
    public String getFunctionID() {
        return strFunctionID;
    }

    /**
     * 设置UI数据缓存标签
     * @param strUIDataBufferLabel
     */
    public void setUIDataBufferLabel(String strUIDataBufferLabel) {
        this.strUIDataBufferLabel = strUIDataBufferLabel;
    }
    /**
     * 获取UI数据缓存标签
     * @return
     */
    public String getUIDataBufferLabel() {
        return strUIDataBufferLabel;
    }

}
