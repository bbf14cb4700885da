/*
 * Holds a combo box's ComboBoxItem entries. The list starts null, and setItemList stores the
 * caller's reference, so later changes to that list show through getItemList.
 */
package com.jallalor.mds.sdk.xml.control;

import com.jallalor.mds.sdk.xml.model.ComboBoxItem;

import java.util.List;

/**
 * 下繚列表控件
 *
 */
public class ComboBoxCtrl extends CustomCtrl {
    private List<ComboBoxItem> ListItems;

    /**
     * 设置下繚列表项
     * @param listItems
     *
     */
    public void setItemList(List<ComboBoxItem> listItems) {
        this.ListItems = listItems;
    }
    /**
     * 获取下繚列表项
     * @return
     */
    public List<ComboBoxItem> getItemList() {
        return ListItems;
    }
}
