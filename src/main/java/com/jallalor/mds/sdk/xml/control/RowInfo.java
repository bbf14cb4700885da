/*
 * Describes one table row: its ID, height, alignment code and the ordered ColumnInfo cells.
 * Columns are looked up by position, and the setters normalise a null ID and an alignment of -1.
 */
package com.jallalor.mds.sdk.xml.control;

import java.io.Serializable;
import java.util.List;

/**
 * 行信息
 *
 */
public class RowInfo implements Serializable {
    private static final long serialVersionUID = -1114013908871420033L;

    private int nHeight = 0;
    private String RowId;
    private int nAlign = 0;
    private List<ColumnInfo> listColumns;


    public String getRowId() {
        return RowId;
    }

    public void setRowId(String rowId) {
        // A null ID is stored as an empty string, so getRowId returns null only if setRowId was
        // never called.
        if (rowId == null)
            rowId = "";
        RowId = rowId;
    }

    public void setColumnInfoList(List<ColumnInfo> listColumnInfos) {
        this.listColumns = listColumnInfos;
    }

    public List<ColumnInfo> getColumnInfoList() {
        return listColumns;
    }

    /**
     * 根据位置获取Column信息
     *
     * @param nIndex
     *            位置
     * @return 返回相应Column信息
     */
    public ColumnInfo getClomuInfoByIndex(int nIndex) {
        // Returns null for any index outside 0 to size-1, for example 3 on a three-column row. If
        // the column list was never set, this throws NullPointerException.
        if (nIndex >= 0 && nIndex <= (listColumns.size() - 1))
            return listColumns.get(nIndex);
        else
            return null;
    }

    /**
     * 获取行高度
     *
     * @return nHeight 行高度
     */
    public int getHeight() {
        return nHeight;
    }

    /**
     * 设置行高度
     *
     * @param nHeight
     *            行高度
     */
    public void setHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    /**
     * 获取对齐方式
     *
     * @return nAlign 0 = Left; 1 = Right; 2 = Center
     */
    public int getAlign() {
        return nAlign;
    }

    /**
     * 设置对齐方式
     *
     * @param nAlign
     *            0 = Left; 1 = Right; 2 = Center
     */
    public void setAlign(int nAlign) {
        // Only -1 is remapped, to 1 (Right). Every other value, including other negatives, is
        // stored as given.
        if (nAlign == -1) {
            nAlign = 0 + 1;
        }
        this.nAlign = nAlign;
    }
}
