/*
 * Holds one refund record entry: author image and name, creation time, and nullable lists of field
 * strings and images.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

data class RefundRecordBean(
    var headerImage: String?,
    var username: String?,
    var createTime: Long,
    var field: List<String>?,
    var images: List<String>?
)
