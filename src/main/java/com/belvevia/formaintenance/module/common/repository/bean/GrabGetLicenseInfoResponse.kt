/*
 * Response body wrapping an optional LicenseBean, whose field stays null unless the payload
 * supplies it.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * describe: 获取 证件信息 Response Body
 */
class GrabGetLicenseInfoResponse : BaseBidServiceResp() {
    var license: LicenseBean? = null
}
