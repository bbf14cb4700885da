package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Only price and orderNum are nullable, so a response missing any other field or sending null for
 * it breaks the non-null contract. Mixed time types: createTime is a Long, while nowTime and
 * expireTime stay strings unparsed here.
 */
data class TakePartInOfferData(
    var serviceModule: String,//服务模块
    var offerId: String,//订单编号
    var offerState: String,//订单中标状态
    var offerStateDescription: String,//订单中标状态
    var businessId: String,//商户id
    var technicianId: String,//技师id
    var city: String,//城市名称
    var vin: String,//vin 车架号
    var vehicleInfoDto: VehicleInfoDto,
    var contact: String,//联系方式
    var serviceMode: String,//服务方式
    var modeDescription: String,//服务描述
    var allowContact: String,//是否允许匹配服务人员联系用户
    var serviceItem: String,//维保项目编号
    var serviceItemBean: PublishServiceItem,//维保项目
    var nowTime: String,//现在的服务时间
    var createTime: Long,
    var expireTime: String,//最晚服务倒计时
    var orderNumber: String,//订单编号
    var price: String?,//下单时价格
    var orderNum: String?,//订单号码
    var repairTrack:Boolean
)
