/*
 * Response body for a wash order request: the common fields inherited from BaseV1Resp plus one
 * order bean held in the order field.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

public class WashOrderResp extends BaseV1Resp {

    private WashOrderBean order;

    public WashOrderBean getOrder() {
        return order;
    }

    public void setOrder(WashOrderBean order) {
        this.order = order;
    }
}
