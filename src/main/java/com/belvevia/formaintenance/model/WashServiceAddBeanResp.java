/*
 * Wraps a washCards list of WashServiceAddBean entries on top of BaseV1Resp; getWashCards returns
 * null if the list was never set.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.List;

@SuppressWarnings("unused")
public class WashServiceAddBeanResp extends BaseV1Resp {


    private List<WashServiceAddBean> washCards;


    public List<WashServiceAddBean> getWashCards() {
        return washCards;
    }

    public void setWashCards(List<WashServiceAddBean> washCards) {
        this.washCards = washCards;
    }

}
