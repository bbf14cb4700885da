package com.jallalor.mds.sdk.xml.model;

/**
 * 协议输入参数在解析时的临时数据存储结构
 */
public class VCIParam {

    /**
     * Stored trimmed by setId, so lookups by ID should use trimmed keys.
     */
    private String strId;                        //记录在资源文件里的Id
    private String strCommunicationType;        // 通信类型
    private String strVoltage;                    // 电压
    private String strLevel;                    // 电平（CAN）
    private String strLogic;                    // 逻辑
    private String strReceivePin;                // 接收引脚（CAN）
    /**
     * Kept as text; the CAN values are "0" for a standard frame and "1" for an extended frame.
     */
    private String strCanFrameMode;                // 帧模式（CAN：0-标准帧，1-扩展帧）
    private String strSendPin;                    // 发送引脚（CAN）
    /**
     * The ECU and VCI baud rates are stored apart and may differ.
     */
    private String strECUBaudRate;                // 电子控制单元波特率（CAN）
    private String strVCIBaudRate;                // 诊断设备波特率（CAN）
    private String strCanSampling;                // 采样（CAN）
    private String strCanFilterID;                // 过滤器ID（CAN）
    //滤波模板中当前指令对应的滤波模板组的滤波条件数目
    private String strTemplateNumber;
    //滤波模板中当前指令所在的过滤器组
    private String strCanFilterIdGroupNum;

    // 设置ID
    // @param id ID
    public void setId(String id) {
        // Trims surrounding spaces so IDs from the resource file match map keys; null is kept as
        // null instead of throwing.
        if (id != null) {
            this.strId = id.trim();
        } else {
            this.strId = id;
        }
    }

    // 获得ID
    // @return ID
    public String getId() {
        return strId;
    }


    ///////////////////////////////////////////////////////////
    // 资源文件配置参数
    ///////////////////////////////////////////////////////////

    // 设置通信类型
    // @param type 通信类型
    public void setCommunicationType(String type) {
        this.strCommunicationType = type;
    }

    // 获得通信类型
    // @return 通信类型
    public String getCommunicationType() {
        return strCommunicationType;
    }

    // 设置电压
    // @param voltage 电压
    public void setVoltage(String voltage) {
        this.strVoltage = voltage;
    }

    // 获得电压
    // @return 电压
    public String getVoltage() {
        return strVoltage;
    }

    // 设置电平
    // @param level 电平
    public void setLevel(String level) {
        this.strLevel = level;
    }

    // 获得电平
    // @return 电平
    public String getLevel() {
        return strLevel;
    }

    // 设置逻辑
    // @param logic 逻辑
    public void setLogic(String logic) {
        this.strLogic = logic;
    }

    // 获得逻辑
    // @return 逻辑
    public String getLogic() {
        return strLogic;
    }

    // 设置接收PIN
    // @param receivePin 接收PIN
    public void setReceivePin(String receivePin) {
        this.strReceivePin = receivePin;
    }

    // 获得接收PIN
    // @return 接收PIN
    public String getReceivePin() {
        return strReceivePin;
    }

    // 设置帧类型
    // @param type 帧类型
    public void setCanFrameMode(String type) {
        this.strCanFrameMode = type;
    }

    // 获得帧类型
    // @return 帧类型
    public String getCanFrameMode() {
        return strCanFrameMode;
    }

    // 设置发送PIN
    // @param sendPin 发送PIN
    public void setSendPin(String sendPin) {
        this.strSendPin = sendPin;
    }

    // 获得发送PIN
    // @return 发送PIN
    public String getSendPin() {
        return strSendPin;
    }

    // 设置波特率
    // @param baudRate 波特率
    public void setECUBaudRate(String baudRate) {
        this.strECUBaudRate = baudRate;
    }

    // 获得波特率
    // @return 波特率
    public String getECUBaudRate() {
        return strECUBaudRate;
    }

    // 设置波特率
    // @param baudRateVCI 波特率
    public void setVCIBaudRate(String baudRateVCI) {
        this.strVCIBaudRate = baudRateVCI;
    }

    // 获得波特率
    // @return 波特率
    public String getVCIBaudRate() {
        return strVCIBaudRate;
    }

    // 设置采样
    // @param canSampling 采样
    public void setCanSampling(String canSampling) {
        this.strCanSampling = canSampling;
    }

    // 获得采样
    // @return 采样
    public String getCanSamplingArray() {
        return strCanSampling;
    }

    // 设置过滤ID
    // @param canFilterID 过滤ID
    public void setCanFilterID(String canFilterID) {
        this.strCanFilterID = canFilterID;
    }

    // 获得过滤ID
    // @return 过滤ID
    public String getCanFilterID() {
        return strCanFilterID;
    }

    public String getStrTemplateNumber() {
        return strTemplateNumber;
    }

    public void setStrTemplateNumber(String strTemplateNumber) {
        this.strTemplateNumber = strTemplateNumber;
    }

    public String getStrCanFilterIdGroupNum() {
        return strCanFilterIdGroupNum;
    }

    public void setStrCanFilterIdGroupNum(String strCanFilterIdGroupNum) {
        this.strCanFilterIdGroupNum = strCanFilterIdGroupNum;
    }
}
