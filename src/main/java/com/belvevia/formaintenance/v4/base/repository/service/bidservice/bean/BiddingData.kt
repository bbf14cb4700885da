package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

//竞价数据
data class BiddingData(

    var orderNumber: String,//订单编号

    var serviceItem: String,//服务项目

    //服务项目bean
    var serviceItemBean: PublishServiceItem,

    var serviceModule: String,//服务模块

    var thePrice: String,//价格

    var moduleDescription: String,//服务模块描述
    var biddingState: String,//竞价状态

    var stateDescription: String,//竞价状态描述

    var city: String,//城市

    var vin: String,//VIN车辆识别码

    var vehicleNum: String,//车牌号

    var vehicleInfoDto : VehicleInfoDto,//车辆信息

    var serviceMode: String,//服务模式
    var modeDescription: String,//服务模式描述
    var allowContact: String,//是否允许联系
    var contact: String,//联系方式
    var customer: String,//客户
    var customerDescription: String,//客户描述
    var client : String,//委托方
    var clientDescription: String,//委托方描述
    var price: String?,//价格
    var nowTime: String,//当前时间
    var createTime: String,//创建时间
    var expireTime: String,//截止时间
    var terminationTime: String,//终止时间
    var distance: String,//距离

    var repairTrack:Boolean

)
