/*
 * Carries one order's tracking detail: times, vehicle info, repair category and the order's
 * tracking records.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.VehicleInfo

/**
 * Only factoryTime, orderTime and currentTime are non-null; the other fields may be absent.
 */
data class OrderTractDetailBean(
    var orderNum: String?,//订单号
	var title: String?, //标题
	var payMode: Int?,//是否月结
	var factoryTime: Long,//进厂时间
	var getCarTime: Long?,//提车时间
	var orderTime: Long,//下单时间
	var vehicleInfo:VehicleInfo?,//车辆信息
	var businessId: Int?,
	var serviceModule: String?, //所属维修分类
	var currentTime: Long,
	var records: List<TractRecordBean>?
)
