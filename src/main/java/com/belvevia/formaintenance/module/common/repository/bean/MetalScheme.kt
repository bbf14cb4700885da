package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 喷漆方案列表实体类
 * @param schemeNumber 方案编号 第三方编号
 * @param schemeName 方案名称
 * @param state 方案状态1-带生成、2-生成中、3-未审核、4-已审核、5-无法生成、6-已确认、7-未确认、8-无法生成
 * @param schemeType 方案类型 1-组装和只有，2-对保
 * @param createTime 创建时间
 * @param schemeVehicleList 方案车辆列表
 * @param vehicleNames 方案车辆名称
 */
data class MetalScheme(
        var schemeNumber: String,
        var schemeName: String,
        var state: Int,
        var schemeType: Int,
        var createTime: String,
        var schemeVehicleList: List<SchemeVehicle>,
        var vehicleNames: String?

)
