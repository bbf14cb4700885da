/*
 * Maps a car-wash business order onto a WashOrderBean by copying sixteen fields one to one, with
 * no conversion or checks.
 */
@file:JvmName("CheckCodeGetOrderRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean

/**
 * 将洗车订单转换为 WashOrderBean
 */
fun BusinessOrderDto.toWashOrderBean(): WashOrderBean {
    // Inside apply the receiver is the new bean, so each source value needs the labelled
    // this@toWashOrderBean; a bare name would read the bean's own field and copy nothing.
    return WashOrderBean().apply {
        id = this@toWashOrderBean.id
        userName = this@toWashOrderBean.userName
        category = this@toWashOrderBean.category
        businessId = this@toWashOrderBean.businessId
        carwashCard = this@toWashOrderBean.carwashCard
        vehicleInfo = this@toWashOrderBean.vehicleInfo
        originalPrice = this@toWashOrderBean.originalPrice
        price = this@toWashOrderBean.price
        arriveTime = this@toWashOrderBean.arriveTime
        ordernum = this@toWashOrderBean.ordernum
        payType = this@toWashOrderBean.payType
        createTime = this@toWashOrderBean.createTime
        orderState = this@toWashOrderBean.orderState
        reason = this@toWashOrderBean.reason
        refundTime = this@toWashOrderBean.refundTime
        // Any WashOrderBean field not set here keeps the value its no-argument constructor gives.
        tel = this@toWashOrderBean.tel
    }
}
