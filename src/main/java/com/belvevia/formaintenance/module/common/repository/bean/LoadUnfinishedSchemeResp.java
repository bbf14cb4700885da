/*
 * Response type that adds one LoadUnfinishedSchemeData to the inherited BaseV1Resp fields; data is
 * null until set.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

public class LoadUnfinishedSchemeResp extends BaseV1Resp {
    private LoadUnfinishedSchemeData data;


    public LoadUnfinishedSchemeData getData() {
        return data;
    }

    public void setData(LoadUnfinishedSchemeData data) {
        this.data = data;
    }
}
