/*
 * Response whose nullable data holds one SelectedVehicleData, on top of BaseV4Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class SchemeVehicleResp(
    var data: SelectedVehicleData?
) : BaseV4Resp()
