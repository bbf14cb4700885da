package com.belvevia.formaintenance.module.main.order.base

// 订单状态
enum class OrderState {
    /**
     * UNDEFINED is the default when no state is known.
     */
    UNDEFINED, // 未定义或未设置
    DELETE, //已删除
    WAITING_PAY, // 待支付
    PAID, // 已支付
    ACCEPTED_ORDER, // 已接单
    APPOINTMENT_TIMEOUT, // 预约超时
    CANCEL_USER_UNPAID, // 客户取消（未支付）
    CANCEL_USER_NOT_ACCEPTED, // 客户取消（未接单）
    CANCEL_USER_ACCEPTED, // 客户取消（已接单）
    CANCEL_BUSINESS_REFUSE, // 商家拒绝接单
    CANCEL_BUSINESS, // 商家取消（已接单）
    DONE //订单完成
}
