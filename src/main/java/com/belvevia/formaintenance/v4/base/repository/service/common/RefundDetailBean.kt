/*
 * Holds one refund's details as mutable properties. Only refundState and the createTime,
 * processTime, currentTime and expireTime timestamps have no default, so every construction must
 * supply them; every other field starts as null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

data class RefundDetailBean(
    var orderNum: String? = null,
    var refundNum: String? = null,
    var reason: String? = null,
    var description: String? = null,
    var refundAmount: String? = null,
    var images: List<String>? = null,
    var imagesJson: String? = null,
    var refundState: Int,
    var result: String? = null,
    var createTime: Long,
    var platformProcess: Int? = null,
    var platformTel: String? = null,
    var processTime: Long,
    var cancelTime: Long? = null,
    var currentTime: Long,
    var expireTime: Long
)
