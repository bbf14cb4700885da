/*
 * BaseV4Resp response whose mutable data field holds a nullable list of SelfSchemeVehicles
 * entries.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles

data class VehicleListResp(var data: List<SelfSchemeVehicles>?) : BaseV4Resp()
