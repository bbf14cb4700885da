package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/*
    * 列出折扣供应商车辆信息 Response V1
 */
class LoadOtherSchemeSelectedVehicleResp(val data: SelectedVehicleData) : BaseV1Resp()
