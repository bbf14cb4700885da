package com.jallalor.mds.sdk.xml.control;

/**
 * 文本框控件
 *
 */
public class TextCtrl extends CustomCtrl {
    private String strDefaultValue = "";
    /**
     * The input type number is interpreted by whatever sets the edit box type.
     */
    protected int nStyles;
    /**
     * Boxed, so null means no maximum was given.
     */
    private Integer nMaxLength;

    /**
     * 设置默认值
     * @param strDefaultValue
     * 		默认值
     */
    public void setDefaultValue(String strDefaultValue) {
        this.strDefaultValue = strDefaultValue;
    }
    /**
     * 获取默认值
     * @return
     * 		默认值
     */
    public String getDefaultValue() {
        return strDefaultValue;
    }

    /**
     * 设置最大长度
     * @param nMaxLength
     * 		最大长度
     */
    public void setMaxLength(Integer nMaxLength) {
        this.nMaxLength = nMaxLength;
    }
    /**
     * 获取最大长度
     * @return
     * 		最大长度
     */
    public Integer getMaxLength() {
        return nMaxLength;
    }

    /**
     * 获取编辑框输入类型
     * @return
     * 		输入类型
     */
    public int getnStyles() {
        return nStyles;
    }

    /**
     * 设置编辑框输入类型
     * @param nStyles
     * 		输入类型
     */
    public void setnStyles(int nStyles) {
        this.nStyles = nStyles;
    }
}
