/*
 * Response carrying the vehicle payload, null when none is sent.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class CascadeGetYearResp : BaseV1Resp() {
    var vehicle: CascadeGetYearVehicleBean? = null
}
