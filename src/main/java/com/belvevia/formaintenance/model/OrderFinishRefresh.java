/*
 * Pairs an order number with an Event on top of the BaseBidServiceResp fields, so the object can
 * go wherever that response type is expected.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;

public class OrderFinishRefresh extends BaseBidServiceResp {

    private String orderNum;
    private Event event;

    public OrderFinishRefresh(String orderNum, Event event) {
        this.orderNum = orderNum;
        this.event = event;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
