package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 喷漆方案详情实体类
 * @param schemeName 方案名称
 * @param schemeVehicleList 方案车辆列表
 * @param schemeItemList 喷漆方案Item list
 */
data class SchemeDetailData(
        var schemeName: String,
        var schemeVehicleList: List<SchemeVehicle>?,
        var schemeItemList: List<SprayPaintSchemeItem>?,

)
