package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import java.io.Serializable;

/**
 * A wash card bought with a wash order.
 */
public class WashCardsBean implements Serializable {
    /**
     * This must stay Serializable because WashOrderBean holds a list of these; one
     * non-serializable card would fail the whole order.
     */
    private String washTypeDesc;

    public String getWashTypeDesc() {
        return washTypeDesc;
    }

    public void setWashTypeDesc(String washTypeDesc) {
        this.washTypeDesc = washTypeDesc;
    }
}
