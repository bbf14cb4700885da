/*
 * Builds a display string by appending each vehicle's na followed by 、, then dropping the final
 * trailing 、.
 */
@file:JvmName("GetScMaintainhemeListResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

/**
 * 功能：获取"反显车型"车型列表, 车型名以、拼接
 */
@JvmName("getVehicles")
fun MaintainSchemeBean.getVehicles():String{
    var strVehiclesName = ""
    this.selfSchemeVehicles?.forEach {
        strVehiclesName += ("${it.na}、")
    }
    if (strVehiclesName.endsWith("、")) {
        strVehiclesName = strVehiclesName.substring(0, strVehiclesName.length - 1)
    }
    return strVehiclesName
}
