/*
 * Response holding the selected scheme's vehicles as a nullable mutable list of
 * CascadeGetYearBrand.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * describe: 列出已选中方案车辆信息 Response Body
 */
class LoadSchemeSelectedVehicleResp : BaseV1Resp() {
    var vehicle: MutableList<CascadeGetYearBrand>? = null
}
