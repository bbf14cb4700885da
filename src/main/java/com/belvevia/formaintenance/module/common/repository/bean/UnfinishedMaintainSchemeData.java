/*
 * Holds the items and categories of an unfinished maintenance scheme as two separate lists. No
 * link between an item and its category is kept here, so callers must match them up themselves.
 * Either list is null until set.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import java.util.List;

public class UnfinishedMaintainSchemeData {
    /**
     * Both lists are returned as stored, so changes a caller makes to a returned list are seen by
     * this object.
     */
    private List<MaintainItemBean> jmaintainItemList;
    private List<MaintainCategoryBean> jmaintainCategoryList;

    public List<MaintainItemBean> getJmaintainItemList() {
        return jmaintainItemList;
    }

    public void setJmaintainItemList(List<MaintainItemBean> jmaintainItemList) {
        this.jmaintainItemList = jmaintainItemList;
    }

    public List<MaintainCategoryBean> getJmaintainCategoryList() {
        return jmaintainCategoryList;
    }

    public void setJmaintainCategoryList(List<MaintainCategoryBean> jmaintainCategoryList) {
        this.jmaintainCategoryList = jmaintainCategoryList;
    }
}
