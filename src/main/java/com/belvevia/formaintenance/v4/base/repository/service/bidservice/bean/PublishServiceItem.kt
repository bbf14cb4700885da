package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

/**
 * 具体的服务详情
 */
data class PublishServiceItem(
    var title: String?,
    var type: String?,
    var image: String?,
    var name: String?,
    var num: String?,
    var mileage: String?,
    var intervals: String?,
    var originPrice: String?,
    var price: String?
    ): Serializable
