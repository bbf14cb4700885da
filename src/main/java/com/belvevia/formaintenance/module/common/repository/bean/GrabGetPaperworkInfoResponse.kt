/*
 * Response body holding owner paperwork as a LicenseMessageBean, which stays null until the
 * payload fills it.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * describe: 估价中 车主证件 Response Body
 */
class GrabGetPaperworkInfoResponse : BaseBidServiceResp() {
    var paperworkInfo: LicenseMessageBean? = null
}
