/*
 * Holds a mutable, Serializable repair order, which RepairOrderResp.data delivers and
 * FaultOrderDto.toRepairOrder builds field by field. Extensions in RepairOrderKt read gps as an
 * "x,y" string to get coordinates and walk faults and their code lists to count systems and codes.
 * Serializing an order also serializes its FaultData and FaultCode lists. maintenance_project
 * holds RepairProjectItem, which does not implement Serializable, so serialization needs that list
 * to be null or empty. distance, diagnostic_id and origin have no source in FaultOrderDto.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import java.io.Serializable

/**
 * 维修订单
 */
class RepairOrder : Serializable {

    /**
     * Gives names to some values of state. Only 0, 4, 5 and 7 have constants here, so any other
     * value in state has no name in this class.
     */
    companion object {

        /**
         * 等待价格确定
         */
        const val STATE_WAIT_CONFIRMATION = 0

        /**
         * 超时
         */
        const val STATE_TIMEOUT = 4

        /**
         * 手动取消
         */

        const val STATE_CANCEL = 5

        /**
         * 无效单据
         */
        const val STATE_INVALID = 7
    }

    // 问题描述
    var description: String? = ""

    /**
     * 订单id
     */
    var id: String? = null

    /**
     * 车辆信息
     */
    var vehicle_info: String? = null

    /**
     * 故障信息
     */
    var faults: List<FaultData>? = null

    /**
     * 正常系统
     */
    var normal_system: Array<String>? = null

    /**
     * 是否允许联系
     */
    var allow_contact: Int? = null

    /**
     * 维修方式
     */
    var repair_mode: Int? = null

    /**
     * 用户名
     */
    var username: String? = null

    /**
     * 车零件
     */
    var cly_sn: String? = null

    /**
     * 车架
     */
    var frame_sn: String? = null

    /**
     * 车牌号
     */
    var plate_sn: String? = null

    /**
     * 发动机
     */
    var engine_sn: String? = null

    /**
     * 真实姓名
     */
    var realname: String? = null

    /**
     * 性别
     */
    var sex: String? = null

    /**
     * 电话号码
     */
    var tel: String? = null

    /**
     * 市
     */
    var city: String? = null

    /**
     * 地址
     */
    var address: String? = null

    /**
     * 经纬度
     * 格式：x,y
     */
    var gps: String? = null

    /**
     * 诊断时间
     */
    var expiration_time: String? = null

    /**
     * 报价单
     */
    var maintenance_project: List<RepairProjectItem>? = null

    /**
     * 是否CLY 0表示是
     */
    var is_cly: String? = null

    /**
     * 订单编号
     */
    var order_num: String? = null

    /**
     * 价格总数
     */
    var price: String? = null

    /**
     * 维修环节
     */
    var repairs_item: String? = null

    /**
     * 状态
     */
    var state: Int? = null

    /**
     * 竞标时间
     */
    var bid_time: String? = null

    /**
     * 下单时，有无燃油价格，0表示有报价，1表示无报价
     */
    var is_the_price: Int? = null

    /**
     * 订单图片
     */
    var image: Array<String>? = null

    /**
     * 上门时间
     */
    var time: String? = null

    /**
     * 距离
     */
    var distance: String? = null

    /**
     * 诊断id(重复下单后的订单id)
     */
    var diagnostic_id: String? = null

    /**
     * 订单来源
     */
    var origin: Int? = null
}
