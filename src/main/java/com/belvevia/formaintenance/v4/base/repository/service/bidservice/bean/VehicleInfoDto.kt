/*
 * Holds one vehicle record as mutable fields, every one a non-null String, even mileage, price,
 * times and the default and deleted flags.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * No field has a default value, so callers must supply all sixteen.
 */
data class VehicleInfoDto(
    // 车辆VIN，车辆唯一标识
    var vin: String,
    // 创建该条记录的用户名
    var username:String,
// 汽车名称
    var vehicleName: String,
    // 车牌号
    var vehicleNum: String,
    var plateNum: String,
    // 车辆行驶里程
    var mileage: String,
    // 车辆行驶证图片
    var image: String,
    // 车辆购买时间
    var buyingTime: String,
    // 车辆购买价格
    var  buyingPrice: String,
    var  frameNumber: String,
    var engineNumber: String,
    var realName: String,
    // 车辆注册时间
    var registerTime: String,
    // 是否是默认车辆
    var isDefault: String,
    // 最后一次修改时间
    var updateTime: String,
    // 车辆是否已经被删除
    var isDelect: String,
) {
}
