/*
 * Holds a fault order with camelCase names, which FaultOrderDto.toRepairOrder copies into the
 * snake_case RepairOrder. Every property is a val with a fixed default: null, or an empty string
 * for description. Kotlin code cannot assign them after construction, so they keep these defaults
 * unless they are set reflectively. province, region, street and originalPrice have no matching
 * field in RepairOrder and are dropped by the conversion.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

/**
 * Unlike RepairOrder, this class is not Serializable. Its faults list holds FaultData, and its
 * maintenanceProject list holds RepairProjectItem. The conversion passes both lists to RepairOrder
 * by reference.
 */
class FaultOrderDto {

    /**
     * 订单id
     */
    val id: String? = null

    /**
     * 车辆信息
     */
    val vehicleInfo: String? = null

    /**
     * 故障信息
     */
    val faults: List<FaultData>? = null

    /**
     * 正常系统
     */
    val normalSystem: Array<String>? = null

    /**
     * 是否允许联系
     */
    val allowContact: Int? = null

    /**
     * 维修方式
     */
    val repairMode: Int? = null

    /**
     * 用户名
     */
    val userName: String? = null

    /**
     * 车零件
     */
    val clySn: String? = null

    /**
     * 车架
     */
    val frameSn: String? = null

    /**
     * 车牌号
     */
    val plateSn: String? = null

    /**
     * 发动机
     */
    val engineSn: String? = null

    /**
     * 真实姓名
     */
    val realname: String? = null
    /**
     * 性别
     */
    val sex: String? = null
    /**
     * 电话号码
     */
    val tel: String? = null
    /**
     * 省
     */
    val province: String? = null
    /**
     * 市
     */
    val city: String? = null
    /**
     * 区域
     */
    val region: String? = null
    /**
     * 街道
     */
    val street: String? = null
    /**
     * 地址
     */
    val address: String? = null
    /**
     * 经纬度
     */
    val gps: String? = null
    /**
     * 诊断时间
     */
    val expirationTime: String? = null
    /**
     * 诊断描述
     */
    val description: String? = ""
    /**
     * 报价单
     */
    val maintenanceProject: List<RepairProjectItem>? = null
    /**
     * 是否CLY 0表示是
     */
    val isCly: String? = null
    /**
     * 订单编号
     */
    val orderNum: String? = null
    /**
     * 价格总数
     */
    val price: String? = null
    /**
     * 维修环节
     */
    val repairsItem: String? = null

    /**
     * 状态
     */
    val state: Int? = null

    /**
     * 竞标时间
     */
    val bidTime: String? = null
    /**
     * 修复价格
     */
    val originalPrice: String? = null
    /**
     * 下单时，有无燃油价格，0表示有报价，1表示无报价
     */
    val isThePrice: Int? = null
    /**
     * 订单图片
     */
    val image: Array<String>? = null

    /**
     * 上门时间
     */
    val time: String? = null
}
