/*
 * Supplies default actions for maintenance orders: each action builds a quote or detail fragment,
 * copies identifiers from the order into it and passes it to the context's startWithRoot. Quote
 * and reQuote open the same screen with the same fields, grab does nothing, and order details
 * opens only when an order number is present.
 */
package com.belvevia.formaintenance.v4.maintain

import android.text.TextUtils
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.maintain.bindingdetail.MaintainBiddingDetailsFragment
import com.belvevia.formaintenance.v4.maintain.order.MaintainQuoteOrderDetailsFragment
import com.belvevia.formaintenance.v4.maintain.quote.MaintainOfferDetailsFragment
import com.belvevia.formaintenance.v4.maintain.quote.MaintainQuoteFragment
import com.jallalor.framework.showToast

interface IMaintainOrder : IOrder {

    override fun allowContact(): Boolean {
        return super.allowContact()
    }

    override fun grab(context: IOrderOperationContext) {
        //抢单
    }

    override fun quote(context: IOrderOperationContext) {
        //报价
        context.startWithRoot(MaintainQuoteFragment().also {
            // A null bidding number is passed on as an empty string.
            it.biddingNumber = biddingNumber ?: ""
            it.offerId = offerId
            it.serviceMode = serviceMode
        })
    }

    override fun reQuote(context: IOrderOperationContext) {
        //重新报价
        context.startWithRoot(MaintainQuoteFragment().also {
            it.biddingNumber = biddingNumber ?: ""
            it.offerId = offerId
            it.serviceMode = serviceMode
        })
    }

    override fun offerDetails(context: IOrderOperationContext) {
        //报价详情
        context.startWithRoot(MaintainOfferDetailsFragment().also {
            it.offerId = offerId
            // The bid flag is computed by the isBid extension on this order.
            it.isBid = isBid()
        })
    }

    override fun orderDetails(context: IOrderOperationContext) {
        //订单详情
        val orderNum = orderNum
        if (!TextUtils.isEmpty(orderNum)) {
            //跳转到订单详情页
            context.startWithRoot(MaintainQuoteOrderDetailsFragment.create(orderNum, null).also {
                it.orderNum = orderNum
            })
        }
        else {
            showToast("订单号不能为空")
        }
    }

    override fun biddingDetails(context: IOrderOperationContext) {
        //查看竞价详情
        context.startWithRoot(MaintainBiddingDetailsFragment().also {
            it.biddingNum = biddingNumber ?: ""
        })
    }

    override fun inDoorService(): Boolean {
        //是否为店内服务
        return super.inDoorService()
    }

}
