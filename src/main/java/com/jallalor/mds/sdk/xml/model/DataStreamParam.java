/*
 * Holds the fields of a DataStream's Param node, all as strings: the command ID, the offset and
 * count of valid bytes, the value type, a formula, and two format settings. It has no logic of its
 * own. DataStream and EcuInfo each keep one of these.
 */
package com.jallalor.mds.sdk.xml.model;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     对应DataStream XML Node的 Param字段内容
/// </summary>
//-------------------------------------------------------------------------------------------------
public class DataStreamParam {
    private String strCommand; // 命令ID

    /**
     * Offset and count are kept as text. Any conversion to numbers happens outside this class, so
     * a malformed value is not caught here.
     */
    private String strValidByteOffset;         // 有效字节偏移
    private String strValidByteNumber;         // 有效字节数
    /**
     * The field and its accessors keep the spelling "Caculate", so renaming it changes the public
     * getter and setter names that callers use.
     */
    private String strCaculateType;            // 取值类型
    private String strFormula;                 // 公式
    /**
     * Stored separately from strFormatFormula below, and each is set and read only through its own
     * accessor pair.
     */
    private String strFormat;
    private String strFormatFormula; // 浮点数精度格式化

    public String getStrCommand() {
        return strCommand;
    }

    public void setStrCommand(String strCommand) {
        this.strCommand = strCommand;
    }

    public String getStrValidByteOffset() {
        return strValidByteOffset;
    }

    public void setStrValidByteOffset(String strValidByteOffset) {
        this.strValidByteOffset = strValidByteOffset;
    }

    public String getStrValidByteNumber() {
        return strValidByteNumber;
    }

    public void setStrValidByteNumber(String strValidByteNumber) {
        this.strValidByteNumber = strValidByteNumber;
    }

    public String getStrCaculateType() {
        return strCaculateType;
    }

    public void setStrCaculateType(String strCaculateType) {
        this.strCaculateType = strCaculateType;
    }

    public String getStrFormula() {
        return strFormula;
    }

    public void setStrFormula(String strFormula) {
        this.strFormula = strFormula;
    }

    public String getStrFormat() {
        return strFormat;
    }

    public void setStrFormat(String strFormat) {
        this.strFormat = strFormat;
    }

    public String getStrFormatFormula() {
        return strFormatFormula;
    }

    public void setStrFormatFormula(String strFormatFormula) {
        this.strFormatFormula = strFormatFormula;
    }
}
