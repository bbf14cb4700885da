package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

/**
 * @desc：保养方案
 */
data class MaintainSchemeBean(
    var mileage: String?,
    var intervals: String?,
    val items: ArrayList<MaintainSchemeCateBean>?,

    var name: String?,
    var number: String?,
    var selfSchemeVehicles: ArrayList<SelfSchemeVehicles>?,
    var otherSchemeVehicles: ArrayList<SelfSchemeVehicles>?,
    //创建时间
    var createTime: Long?,
    //车型名称
    var vehicleName: String?

    )
