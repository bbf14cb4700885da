/*
 * Gives insurance orders default IOrder operations. Each operation builds its target screen, fills
 * it from the order's orderNum, biddingNumber or offerId, and opens it through
 * context.startWithRoot. Missing bidding and order numbers become empty strings, but offerDetails
 * requires offerId. grab has an empty body, so grabbing does nothing for these orders. Two extra
 * operations open the same policy screen, one in view mode and one in upload mode.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.module.insurance.InsuranceBidDetailActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailActivity
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext

interface IInsuranceOrder: IOrder {

    override fun orderDetails(context: IOrderOperationContext) {
        InsuranceOrderDetailActivity().also {
            it.orderNumber = orderNum
            context.startWithRoot(it)
        }
    }

    override fun grab(context: IOrderOperationContext) {

    }

    override fun quote(context: IOrderOperationContext) {
        // A null biddingNumber becomes an empty string, so the screen still opens.
        val myBidNumber = biddingNumber ?: ""
        InsuranceOfferPriceActivity().also {
            // Quote passes ACTION_CODE_PUSH and reQuote passes ACTION_CODE_EDIT plus offerId to the
            // same screen.
            it.onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_PUSH, myBidNumber)
            context.startWithRoot(it)
        }
    }

    override fun reQuote(context: IOrderOperationContext) {
        val myBidNumber = biddingNumber ?: ""
        InsuranceOfferPriceActivity().also {
            // Edit mode also passes offerId as is, without the null check that offerDetails
            // applies.
            it.onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_EDIT, myBidNumber, offerId)
            context.startWithRoot(it)
        }
    }

    override fun biddingDetails(context: IOrderOperationContext) {
        val myBidNumber = biddingNumber ?: ""
        InsuranceBidDetailActivity().also {
            it.setBidNumber(myBidNumber)
            context.startWithRoot(it)
        }
    }

    override fun offerDetails(context: IOrderOperationContext) {
        InsturanceQuotedDetailFragment().also {
            // Throws if offerId is null, so this path needs an order that already has an offer.
            it.setFrgArgs(offerId!!)
            context.startWithRoot(it)
        }
    }

    fun lookPolicyFile(context: IOrderOperationContext){
        InsturancePolicyFragment().also {
            // The flag is false here and true in upLoadPolicyFile; otherwise both build the same
            // screen with orderNum, or an empty string.
            it.setActionCode(false,orderNum ?: "")
            context.startWithRoot(it)
        }
    }

    fun upLoadPolicyFile(context: IOrderOperationContext){
        InsturancePolicyFragment().also {
            it.setActionCode(true,orderNum ?: "")
            context.startWithRoot(it)
        }
    }

}
