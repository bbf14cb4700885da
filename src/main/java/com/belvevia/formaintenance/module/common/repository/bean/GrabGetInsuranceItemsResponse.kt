/*
 * Response body carrying one optional PreCaseBean of insurance items alongside the shared
 * BaseBidServiceResp fields; null when absent.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean

/**
 * describe: 查看保险单中的险种条目 Response Body
 */
class GrabGetInsuranceItemsResponse : BaseBidServiceResp() {
    var insuranceItems: PreCaseBean? = null
}
