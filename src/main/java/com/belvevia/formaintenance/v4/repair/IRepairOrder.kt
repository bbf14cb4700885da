/*
 * Repair-order behaviour layered on IOrder. Most overrides only call the IOrder default. Bidding
 * details, grab, offer details, order details, quote and reQuote each open a repair-specific
 * fragment as a new root through the operation context, always with the light V4 theme. A null
 * bidding number or service mode is passed to those fragments as an empty string.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairBiddingDetailsFragment
import com.belvevia.formaintenance.v4.repair.grab.RepairGrabFragment
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailsFragment
import com.belvevia.formaintenance.v4.repair.orderdetails.RepairOrderDetailsFragment
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.msc.database.DatabaseHelper

interface IRepairOrder : IOrder {
    /**
     * This and the other overrides that only call super keep the IOrder default behaviour for
     * repair orders.
     */
    override fun cancelQuote(context: IOrderOperationContext) {
        super.cancelQuote(context)
    }

    override fun cancleOrder(context: IOrderOperationContext) {
        super.cancleOrder(context)
    }

    override fun contact(context: IOrderOperationContext) {
        super.contact(context)
    }

    override fun deleteOffer(context: IOrderOperationContext) {
        super.deleteOffer(context)
    }

    override fun deleteOrder(context: IOrderOperationContext) {
        super.deleteOrder(context)
    }

    override fun evaluation(context: IOrderOperationContext) {
        super.evaluation(context)
    }

    override fun inDoorService(): Boolean {
        return super.inDoorService()
    }

    override fun navi(context: IOrderOperationContext) {
        super.navi(context)
    }

    override fun refundDetail(context: IOrderOperationContext) {
        super.refundDetail(context)
    }

    override fun repairTract(context: IOrderOperationContext) {
        super.repairTract(context)
    }

    override fun statement(context: IOrderOperationContext) {
        super.statement(context)
    }

    override fun biddingDetails(context: IOrderOperationContext) {
        // The this-scoped style call sets the light V4 theme on the fragment before it is started.
        context.startWithRoot(RepairBiddingDetailsFragment.create(biddingNumber ?: "").apply {
            style { style = R.style.AppThemeV4_Light }
        })
    }

    override fun grab(context: IOrderOperationContext) {
        // The grab screen gets the bidding number, the service mode and the order's price.
        context.startWithRoot(RepairGrabFragment.create(biddingNumber ?: "", serviceMode ?: "", price).apply {
            style { style = R.style.AppThemeV4_Light }
        })
        // This runs after the grab screen is started. It uses the raw biddingNumber, not the
        // empty-string fallback passed to the fragment.
        DatabaseHelper.updateJpushMessageRecord(biddingNumber)
    }

    override fun offerDetails(context: IOrderOperationContext) {
        context.startWithRoot(RepairOfferDetailsFragment().apply {
            // The qualified this reads the order's own offerId and bid flag rather than the
            // fragment's properties of the same name.
            offerId = this@IRepairOrder.offerId
            isBid = this@IRepairOrder.isBid()
            style { style = R.style.AppThemeV4_Light }
        })
    }

    override fun orderDetails(context: IOrderOperationContext) {
        // The second argument to create is passed as null.
        context.startWithRoot(RepairOrderDetailsFragment.create(orderNum, null).apply { style { style = R.style.AppThemeV4_Light } })
    }

    override fun quote(context: IOrderOperationContext) {
        val price = if (isBid()) ThePrice.BID else ThePrice.FIXED

        context.startWithRoot(RepairQuoteFragment.create(biddingNumber ?: "", offerId, price, serviceMode ?: "", this@IRepairOrder.price).apply {
            style { style = R.style.AppThemeV4_Light }
        })
    }

    /**
     * Opens the same quote screen with the same arguments as quote, so the two actions behave
     * identically.
     */
    override fun reQuote(context: IOrderOperationContext) {
        val price = if (isBid()) ThePrice.BID else ThePrice.FIXED

        context.startWithRoot(RepairQuoteFragment.create(biddingNumber ?: "", offerId, price, serviceMode ?: "", this@IRepairOrder.price).apply {
            style { style = R.style.AppThemeV4_Light }
        })
    }

    override fun allowContact(): Boolean {
        return super.allowContact()
    }
}
