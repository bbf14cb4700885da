package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 商家ID
 * 商家图片
 * 商家评论等级
 * 商家地址
 * 商家电话
 * 商家认证状态
 * 商家坐标
 * 距离
 * 缩写
 * 公司
 * 营业时间
 * 是否支持预约
 */
data class ConfirmOrderBusinessDto(
    var id: Int,
    var headerImage: String,
    var address: String,
    var count: Int,
    var evaluateLevel: String,
    var tel: String,
    var certifiedState: Int,
    var gps: String,
    var distance: String,
    var abbreviation: String,
    var company: String,
    var shopHours: String,
    var supportAppointment: Int,
)
