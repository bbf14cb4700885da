/*
 * Holds one user address as a plain data class: contact details, province-to-street parts,
 * coordinates, creation time and integer defaultState and deleteState values, with every field
 * non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class UserAddress(
    var id: Int,
    var username: String,
    var userId: Int,
    var linkman: String,
    var contact: String,
    var province: String,
    var city: String,
    var region: String,
    var street: String,
    var address: String,
    var addressNum: String,
    var latitude: String,
    var longitude: String,
    var createTime: Long,
    var defaultState: Int,
    var deleteState: Int
)
