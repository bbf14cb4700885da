/*
 * Describes one role by id, name and code; select may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class RoleBean(
    val id: Int,
    var roleName: String,
    var role: String,
    var description: String?,
    var createTime: Long,
    var select: Boolean?
)
