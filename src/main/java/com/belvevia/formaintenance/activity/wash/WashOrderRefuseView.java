package com.belvevia.formaintenance.activity.wash;

public interface WashOrderRefuseView {
    void rejectionOrder();
    void rejectionOrderResult(boolean isSuccess, String msg);
}
