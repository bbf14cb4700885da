package com.belvevia.formaintenance.activity.wash;

/**
 * View side of the wash order details: the answers to accepting and finishing the order.
 */
public interface WashOrderInfoView {
    void acceptOrderResult(boolean isSuccess, String msg);

    /**
     * orderNum names the finished order and becomes the result's "oid".
     */
    void finishOrderResult(boolean isSuccess, String msg, String orderNum);
}
