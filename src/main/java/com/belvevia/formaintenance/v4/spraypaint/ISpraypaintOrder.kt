/*
 * Supplies default IOrder actions for spraypaint orders. Each action reads the order's orderNum,
 * biddingNumber or offerId, builds the matching detail, quote, bid or policy screen and opens it
 * through context.startWithRoot. grab and quote do nothing. A missing order number shows a toast
 * in orderDetails, a missing bidding number becomes an empty string, and offerDetails needs a
 * non-null offerId.
 */
package com.belvevia.formaintenance.v4.spraypaint

import android.text.TextUtils

import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.module.insurance.InsuranceBidDetailActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.spraypaint.order.SpraypaintSellOrderDetailActivity
import com.jallalor.framework.showToast

interface ISpraypaintOrder : IOrder{

    override fun orderDetails(context: IOrderOperationContext) {
        // Copying the property into a local makes the emptiness check and the !! below act on one
        // read.
        val orderNum = orderNum
        if (!TextUtils.isEmpty(orderNum)) {
            val activity = SpraypaintSellOrderDetailActivity()
            // TextUtils.isEmpty treats null as empty, so this branch only sees a non-empty
            // orderNum.
            activity.orderNumberData = orderNum!!
            context.startWithRoot(activity)
        }else {
            "订单号不能为空".showToast()
        }
    }

    /**
     * Implementers that need grabbing must override this, because the default does nothing.
     */
    override fun grab(context: IOrderOperationContext) {
    }

    override fun offerDetails(context: IOrderOperationContext) {
        val activity = InsturanceQuotedDetailFragment()
        // offerId must be non-null here, or !! throws NullPointerException before navigation.
        activity.setFrgArgs(offerId!!)
        context.startWithRoot(activity)
    }

    override fun quote(context: IOrderOperationContext) {

    }

    override fun reQuote(context: IOrderOperationContext) {
        val biddingNumber = biddingNumber
        // Unlike orderDetails, a null bidding number still opens the screen, passing an empty
        // string.
        val bn = biddingNumber ?: ""
        val activity = InsuranceOfferPriceActivity()
        // ACTION_CODE_EDIT is the action code passed along with the bidding number.
        activity.onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_EDIT, bn)
        context.startWithRoot(activity)
    }

    override fun biddingDetails(context: IOrderOperationContext) {
        val biddingNumber = biddingNumber
        val bn = biddingNumber ?: ""
        val activity = InsuranceBidDetailActivity()
        activity.setBidNumber(bn)
        context.startWithRoot(activity)
    }

    /**
     * 查看保单信息
     */
    fun lookPolicyFile(context: IOrderOperationContext){
        val fragment = InsturancePolicyFragment()
        val orderNum = orderNum
        // false opens the policy screen for viewing; upLoadPolicyFile passes true to the same
        // fragment for uploading.
        fragment.setActionCode(false,orderNum ?: "")
        context.startWithRoot(fragment)
    }

    /**
     * 上传保单
     */
    fun upLoadPolicyFile(context: IOrderOperationContext){
        val fragment = InsturancePolicyFragment()
        val orderNum = orderNum
        // The only difference from lookPolicyFile is the true flag, which puts the fragment in
        // upload mode.
        fragment.setActionCode(true,orderNum ?: "")
        context.startWithRoot(fragment)
    }
}
