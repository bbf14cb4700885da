package com.jallalor.mds.sdk.xml.control;

/**
 *Lable
 */
public class LabelCtrl extends CustomCtrl {
    //Caption 标签
    private String strCaption = "";
    //Value 标签值
    private String strValue = "";
    //Align 对齐方式    0 = Left; 1 = Right; 2 = Center
    private Integer nAlign;

    /**
     * Font is kept as a raw string.
     */
    private String strFont = "";

    /**
     * 水平拖动条
     */
    private String strHscrollbar = "";

    /**
     * 纵向拖动条
     */
    private String strVscrollbar = "";

    /**
     * 设置标签
     * @param strCaption
     * 设置标签
     */
    public void setCaption(String strCaption) {
        this.strCaption = strCaption;
    }
    /**
     * 获取标签
     * @return
     * 获取标签
     *
     */
    public String getCaption() {
        return strCaption;
    }

    /**
     * 设置标签值
     * @param strValue
     * 设置标签值
     */
    public void setValue(String strValue) {
        this.strValue = strValue;
    }
    /**
     * 获取标签值
     * @return
     * 获取标签值
     */
    public String getValue() {
        return strValue;
    }

    /**
     * 设置对齐方式
     * @param nAlign
     *  	0 = Left; 1 = Right; 2 = Center
     */
    public void setAlign(Integer nAlign) {
        this.nAlign = nAlign;
    }
    /**
     * 获取对齐方式
     * @return
     *   	0 = Left; 1 = Right; 2 = Center
     */
    public Integer getAlign() {
        return nAlign;
    }

    public String getFont() {
        return strFont;
    }

    public void setFont(String strFont) {
        this.strFont = strFont;
    }

    /**
     * Returns "" when never set.
     */
    public String getHscrollbar() {
        return strHscrollbar;
    }

    public void setHscrollbar(String strHscrollbar) {
        this.strHscrollbar = strHscrollbar;
    }

    public String getVscrollbar() {
        return strVscrollbar;
    }

    public void setVscrollbar(String strVscrollbar) {
        this.strVscrollbar = strVscrollbar;
    }
}
