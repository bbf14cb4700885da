package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 当日获取商家预约列表服务返回类
 */
data class BusinessReservationResp(var data: MutableList<BusinessReservation>?) : BaseV4Resp()
