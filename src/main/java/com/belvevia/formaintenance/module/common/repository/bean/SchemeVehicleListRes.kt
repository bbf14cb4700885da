/*
 * Response that adds a nullable list of SchemeVehicle entries to what BaseV4Resp already holds.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class SchemeVehicleListRes(
    var data: List<SchemeVehicle>?
) : BaseV4Resp()
