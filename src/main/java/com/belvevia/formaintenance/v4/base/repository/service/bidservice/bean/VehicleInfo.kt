package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Every field is nullable, so a partial record constructs without error. Flags like isDefault,
 * isDelect and snState are strings, so compare them to "0", "1" or "2", not numbers.
 */
data class VehicleInfo(
    var vehicleInfoId: Int?, //车辆id
    var username: String?, // 用户登录账号
    var vehicleName: String?, //车型名称
    var vehicleNum: String?, //款型名称
    var plateNum:String?, //车牌号
    var mileage: Int?, // 里程数
    var image: String?, // 车型图片( [],表示没有)
    var buyingTime: String?, // 购车时间
    var buyingPrice: String?, //购车价格
    var frameNumber: String?, // 车架号
    var engineNumber: String?, //发动机号
    var realName: String?,//实名认证
    var registerTime:String? , //车辆注册时间
    var isDefault: String?,  //0：不是默认车型，1：默认车型
    var updateTime: String?, // 更新
    var isDelect: String?,  //0未删除，1删除
    var sn: String?,  //平台设备SN(非必填)
    var snState:String?     //平台设备操作状态(1：操作中，2：操作完成)
)
