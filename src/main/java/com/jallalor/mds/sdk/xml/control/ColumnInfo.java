package com.jallalor.mds.sdk.xml.control;

import java.io.Serializable;
import java.util.List;

/**
 * 表格列信息
 *
 */
public class ColumnInfo implements Serializable {
    /**
     * Changing this id breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 951671218194324277L;

    /**
     * Boxed, so these may be null when never set, unlike the int fields of CustomCtrl.
     */
    private Integer nWidth;
    private Integer nHeight;
    private Integer nAlign;

    private List<CustomCtrl> listCtrls;

    /**
     *设置宽度
     * @param nWidth
     * 	宽度
     */
    public void setWidth(Integer nWidth) {
        this.nWidth = nWidth;
    }
    /**
     *获取宽度
     * @return
     * 	宽度
     */
    public Integer getWidth() {
        return nWidth;
    }
    /**
     *设置高度
     * @param nHeight
     * 	高度
     *
     */
    public void setHeight(Integer nHeight) {
        this.nHeight = nHeight;
    }
    /**
     *获取高度
     * @return
     * 	高度
     *
     */
    public Integer getHeight() {
        return nHeight;
    }
    /**
     *设置定制控件列表
     * @param listCtrls
     * 	定制控件列表
     */
    public void setCustomCtrl(List<CustomCtrl> listCtrls) {
        this.listCtrls = listCtrls;
    }
    /**
     *获取定制控件列表
     * @return
     * 	定制控件列表
     */
    public List<CustomCtrl> getVectorCtrl() {
        return listCtrls;
    }

    /**
     * 设置对齐方式
     * @param nAlign
     * 		0 = Left; 1 = Right; 2 = Center
     */
    public void setAlign(Integer nAlign) {
        this.nAlign = nAlign;
    }
    /**
     * 获取对齐方式
     * @return
     * 		0 = Left; 1 = Right; 2 = Center
     */
    public Integer getAlign() {
        return nAlign;
    }
}
