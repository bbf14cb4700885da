/*
 * Adds a count, a refresh_type value and a nullable RepairOrder list to the fields inherited from
 * BaseBidServiceResp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

class QuotationRecordResp : BaseBidServiceResp() {

    var count = 0
    var refresh_type = 0
    /**
     * Starts as null until assigned, so readers must check it before use.
     */
    var data: List<RepairOrder>? = null


}
