/*
 * Carries the vehicle types a scheme applies to and a per-item general-situation list. It is the
 * data payload of LoadGeneralStituationDataResp, and both lists stay null until set.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import java.util.List;

public class SchemeGeneralSituationDto {
    private List<SchemeVehicleBean> applyVehicleType;
    private List<ItemGengeralSituation> itemGeneralSituation;

    public List<SchemeVehicleBean> getApplyVehicleType() {
        return applyVehicleType;
    }

    public void setApplyVehicleType(List<SchemeVehicleBean> applyVehicleType) {
        this.applyVehicleType = applyVehicleType;
    }

    public List<ItemGengeralSituation> getItemGeneralSituation() {
        return itemGeneralSituation;
    }

    public void setItemGeneralSituation(List<ItemGengeralSituation> itemGeneralSituation) {
        this.itemGeneralSituation = itemGeneralSituation;
    }
}
