package com.jallalor.mds.sdk.xml.control;

/**
 * 数据流控件
 *
 */
public class DataCtrl extends CustomCtrl {
    //Data stream ID 唯一标识ID
    private String strDataStreamID;
    //编辑子控件Key
    private String strUIDataBufferLabel;
    //Function ID
    private String strFunctionID;

    /**
     * 设置DataStreamID
     * @param strDataStreamID
     * 		唯一标识ID
     */
    public void setDataStreamID(String strDataStreamID) {
        this.strDataStreamID = strDataStreamID;
    }
    /**
     * 获取DataStreamID
     * @return
     * 		唯一标识ID
     */
    public String getDataStreamID() {
        return strDataStreamID;
    }

    /**
     * 设置FunctionID
     * @param strFunctionID
     * 		Function ID
     */
    public void setFunctionID(String strFunctionID) {
        this.strFunctionID = strFunctionID;
    }
    /**
     *获取FunctionID
     * @return
     * 		Function ID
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
