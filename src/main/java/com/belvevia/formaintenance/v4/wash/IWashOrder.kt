/*
 * Gives wash orders default implementations of the IOrder operations, each building a screen from
 * the order's fields and opening it with context.startWithRoot. The fields used are orderNum,
 * biddingNumber and offerId. grab and quote are left empty, so those operations do nothing. The
 * bidding, quoting and policy operations reuse the insurance module's activities and fragments
 * rather than wash-specific screens. The two policy-file functions open the same fragment and
 * differ only in the flag they pass.
 */
package com.belvevia.formaintenance.v4.wash

import android.text.TextUtils

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.module.insurance.InsuranceBidDetailActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.wash.order.WashSellOrderDetailActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.framework.showToast

interface IWashOrder : IOrder {

    /**
     * Left empty, so grabbing a wash order does nothing.
     */
    override fun grab(context: IOrderOperationContext) {
    }

    override fun orderDetails(context: IOrderOperationContext) {
        val orderNumber: String? = this.orderNum
        // TextUtils.isEmpty treats both null and "" as empty, so in either case only the toast is
        // shown and no screen starts.
        if (!TextUtils.isEmpty(orderNumber)) {
            WashSellOrderDetailActivity().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.apply {
                // This throw cannot fire, because the check above already excludes null for the
                // local orderNumber.
                this.orderNumberData = orderNumber ?: throw NullPointerException()
            }.run {
                context.startWithRoot(this)
            }
        } else showToast("订单号异常")
    }

    override fun biddingDetails(context: IOrderOperationContext) {
        // A null bidding number becomes an empty string, so the bid detail screen is still opened.
        val code = this.biddingNumber ?: ""
        context.startWithRoot(InsuranceBidDetailActivity().apply { setBidNumber(code) })
    }

    /**
     * Left empty, so quoting does nothing for wash orders.
     */
    override fun quote(context: IOrderOperationContext) {
    }

    override fun reQuote(context: IOrderOperationContext) {
        val code = this.biddingNumber ?: ""
        // The insurance offer screen is reused here, with ACTION_CODE_EDIT as the action code passed
        // to onGetBunlde.
        context.startWithRoot(InsuranceOfferPriceActivity().apply { onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_EDIT, code) })
    }

    override fun offerDetails(context: IOrderOperationContext) {
        // A null offerId throws NullPointerException before the fragment is started.
        context.startWithRoot(InsturanceQuotedDetailFragment().apply { setFrgArgs(this@IWashOrder.offerId ?: throw NullPointerException()) })
    }

    /**
     * 查看保单文件
     */
    fun lookPolicyFile(context: IOrderOperationContext) {
        // The fragment is configured and then started through context to show the policy file.
        InsturancePolicyFragment().run {
            // Passes false where upLoadPolicyFile passes true; a null orderNum becomes an empty
            // string.
            setActionCode(false, this@IWashOrder.orderNum ?: "")
            context.startWithRoot(this)
        }
    }

    /**
     * 上传保单文件
     */
    fun upLoadPolicyFile(context: IOrderOperationContext) {
        InsturancePolicyFragment().run {
            // Same fragment and setup as lookPolicyFile, except that this passes true to
            // setActionCode.
            setActionCode(true, this@IWashOrder.orderNum ?: "")
            context.startWithRoot(this)
        }
    }
}
