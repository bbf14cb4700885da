/*
 * Pairs a type name and Int type with its MaintainProjectItem list, which may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainCateItem(
    var typeName: String?,
    var type: Int?,
    var itemList: List<MaintainProjectItem>?
)
