package com.jallalor.mds.sdk.xml.control;

import java.io.Serializable;

/**
 * 定制控件父类
 *
 */
public class  CustomCtrl implements Serializable {

    /**
     * Changing this id breaks reading serialized subclasses.
     */
    private static final long serialVersionUID = 3182623748457509444L;

    //TAG CtrlType
    protected int nCtrlType;
    //宽度高度
    protected int nWidth;
    protected int nHeight;
    //是否显示
    protected boolean bEnable;

    //控件唯一标识
    protected String strID;
    /**
     * 设置控件标识
     * @param strID
     */
    public void setID(String strID) {

        this.strID = strID;
    }
    /**
     * 获取控件标识
     * @return
     */
    public String getID() {
        return strID;
    }
    /**
     * 设置是否显示
     * @param bEnable
     */
    public void setEnable(boolean bEnable) {
        this.bEnable = bEnable;
    }
    /**
     * 获取是否显示
     * @return
     */
    public boolean getEnable() {
        return bEnable;
    }

    /**
     * 设置宽度
     * @param nWidth
     */
    public void setWidth(int nWidth) {
        this.nWidth = nWidth;
    }
    /**
     * 获取宽度
     * @return
     */
    public int getWidth() {
        return nWidth;
    }

    /**
     * 设置高度
     * @param nHeight
     */
    public void setHeight(int nHeight) {
        this.nHeight = nHeight;
    }
    /**
     * 获取高度
     * @return
     */
    public int getHeight() {
        return nHeight;
    }

    /**
     * 设置控件类型
     * @param nCtrlType
     * TAG CtrlType
     */
    public void setCtrlType(int nCtrlType) {
        this.nCtrlType = nCtrlType;
    }
    /**
     * 获取控件类型
     * @return
     * TAG CtrlType
     */
    public int getCtrlType() {
        return nCtrlType;
    }
}
