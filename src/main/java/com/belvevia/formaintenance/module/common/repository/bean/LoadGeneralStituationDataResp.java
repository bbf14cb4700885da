/*
 * Response type that adds one SchemeGeneralSituationDto to the fields inherited from BaseV1Resp;
 * data stays null until setData is called.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

public class LoadGeneralStituationDataResp extends BaseV1Resp {
    private SchemeGeneralSituationDto data;

    public SchemeGeneralSituationDto getData() {
        return data;
    }

    public void setData(SchemeGeneralSituationDto data) {
        this.data = data;
    }
}
