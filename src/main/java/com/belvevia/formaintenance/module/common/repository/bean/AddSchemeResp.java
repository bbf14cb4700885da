/*
 * Response that carries a single JMaintainScheme in data beside the fields inherited from
 * BaseV1Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

public class AddSchemeResp extends BaseV1Resp {

    /**
     * Stays null until setData is called.
     */
    private JMaintainScheme data;

    public JMaintainScheme getData() {
        return data;
    }

    public void setData(JMaintainScheme data) {
        this.data = data;
    }
}
