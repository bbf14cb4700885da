/*
 * Declares every operation that can be triggered on an order, quote or bidding item: grabbing,
 * quoting, re-quoting and cancelling quotes, contacting, opening bidding, offer, order, statement
 * and refund details, deleting, navigation, repair tracking, evaluation and cancelling orders.
 * Each method receives the IOrderOperationContext, an IView, from which it is invoked.
 */
package com.belvevia.formaintenance.v4.bid.order

/**
 * No method returns a value, so any outcome has to be delivered through the passed context.
 */
interface IOrderOperation {


    /**
     * 抢单
     */
    fun grab(context: IOrderOperationContext)

    /**
     * 报价
     */
    fun quote(context: IOrderOperationContext)

    /**
     * 重新报价
     */
    fun reQuote(context: IOrderOperationContext)

    /**
     * 取消报价
     */
    fun cancelQuote(context: IOrderOperationContext)

    /**
     * 拨打 询价单电话
     */
    fun contact(context: IOrderOperationContext)

    /**
     * 竞价详情
     */
    fun biddingDetails(context: IOrderOperationContext)

    /**
     * 报价详情
     */
    fun offerDetails(context: IOrderOperationContext)

    /**
     * 订单详情
     */
    fun orderDetails(context: IOrderOperationContext)


    /**
     * 删除 已取消竞价/未被接单的竞价
     */
    fun deleteOrder(context: IOrderOperationContext)


    /**
     * 删除 已取消的报价定
     */
    fun deleteOffer(context: IOrderOperationContext)

    /**
     * 对账详情
     */
    fun statement(context: IOrderOperationContext)

    /**
     * 导航
     */
    fun navi(context: IOrderOperationContext)

    /**
     * 维修跟踪
     */
    fun repairTract(context: IOrderOperationContext)

    /**
     * 退货信息
     */
    fun refundDetail(context: IOrderOperationContext)

    /**
     * 评价
     */
    fun evaluation(context: IOrderOperationContext)

    /**
     * 取消订单
     */
    fun cancleOrder(context: IOrderOperationContext)
}
