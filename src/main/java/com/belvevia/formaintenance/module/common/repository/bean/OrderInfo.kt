package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 金属钣喷管家中，往后跳转订单，需要的订单数据结构
 */
data class OrderInfo(
        val orderId: String,//订单id
        val orderNum: String,//订单号
        val type: Int,//订单类型
        /**
         * 标价单号
         * */
        val biddingNumber: String,
        /**
         *   单号
         * */
        val biddingId: String?,
        /**
         * 从哪个 模块进来的
         * MODULE_BID
         * MODULE_MAINTAIN
         * MODULE_WASH
         * */
        val serviceModule: String?,
        /**
         * 是从 实体店 还是 APP
        // value 定义在
        // shopintegrated == shop/server_list
        // shopintegrated == shop/function_main
        *
         * */
        val skipType: String?

) {
    /**
     * Type codes compared against OrderInfo.type to choose the follow-up screen. Values are not
     * contiguous: service types run 9 to 14, then 20, 30, 40 and 50. Each must stay unique, or two
     * order types would land on the same target. These are plain vals, not const, so they cannot
     * be used in annotations or as compile-time constants.
     */
    companion object {
        /**
         * 不 同的 type 跳转到 不同的 接口
         *
         * v3维修
         * */
        val TYPE_FIX = 9

        /**
         * 标价
         * */
        val TYPE_BID = 10;
        /**
         * 保养
         * */
        val TYPE_MAINTAIN = 11;
        /**
         * 洗车
         * */
        val TYPE_WASH = 12;
        /**
         * 获保险
         * */
        val TYPE_INSURANCE = 13;
        /**
         * 获喷漆
         * */
        val TYPE_SPRAYPAINT = 14;

        /**
         * 特殊权
         * */
        val TYPE_USER = 30;
        /**
         * 获车辆数据
         * */
        val TYPE_DATA = 20;

        /**
         * 业务报表
         * */
        val TYPE_BUSINESS = 40;

        /**
         * 评估
         * */
        val TYPE_EVALUATE = 50;

    }
}
