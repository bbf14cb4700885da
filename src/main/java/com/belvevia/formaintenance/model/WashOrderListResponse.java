/*
 * Adds an orderList of WashOrderBean to BaseV1Resp; unlike the list getter in WashServiceAddBean,
 * getOrderList returns null, not an empty list, when nothing was set.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;

import java.util.List;

public class WashOrderListResponse extends BaseV1Resp {
    /**
     * errNo : 0
     * errMsg : OK
     * results : success
     * orderList : []
     */

    private List<WashOrderBean> orderList;


    public List<WashOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<WashOrderBean> orderList) {
        this.orderList = orderList;
    }


}
