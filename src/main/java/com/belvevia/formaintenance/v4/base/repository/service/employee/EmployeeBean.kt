/*
 * Holds one employee's profile; optionBtn and optionBtnDesc are parallel comma-separated lists
 * that getButtons splits into ControllerButton pairs.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class EmployeeBean(
    val staffId: Int,
    var nickName: String?,
    var headerImage: String?,
    var userName: String,
    var role: String,
    var roleDesc: String?,
    var state: Int,
    var stateDesc: String?,
    var optionBtn: String?,
    var optionBtnDesc: String?,
    var createTime: Long
)
