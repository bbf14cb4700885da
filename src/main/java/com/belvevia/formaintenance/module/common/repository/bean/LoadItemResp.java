/*
 * Response type that adds a list of MaintainItemBean to the inherited BaseV1Resp fields; the list
 * is null until set.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.List;

public class LoadItemResp extends BaseV1Resp {

    private List<MaintainItemBean> data;

    public List<MaintainItemBean> getData() {
        return data;
    }

    public void setData(List<MaintainItemBean> data) {
        this.data = data;
    }
}
