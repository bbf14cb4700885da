/*
 * Adapts a TakePartInOfferData record, held in the mutable data property, to the insurance order
 * and part-in-offer interfaces. The text and icon methods read data on each call, so they reflect
 * whatever record it currently holds. actions() maps the offer state to a list of IOrderAction
 * objects, each built with this instance so it can reach the same data.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferData
import com.belvevia.formaintenance.v4.bid.order.CancelQuoteAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOfferAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IPartInOfferOrder
import com.belvevia.formaintenance.v4.bid.order.OfferDetailsAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.ReQuoteAction
import com.jallalor.arch.common.extension.safeValue

class InsuranceOrderPartInOfferData(override var data: TakePartInOfferData) :
    IInsuranceOrder, IPartInOfferOrder {
    override var timeDiff: Long? = null
    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon(): CharSequence? {
        // Maps the service item type to a fixed code string; a null service item, a null type or
        // any other type gives an empty string rather than null.
        return when (data.serviceItemBean?.type) {
            "新车" -> "20"
            "续保" -> "10"
            else -> ""
        }
    }

    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_insurance
    }

    override fun desc2Icon(): Int? {
        return R.mipmap.v4_ic_company
    }

    override fun desc2(): CharSequence {
        // safeValue() is applied to the possibly null city before it goes into the label.
        return "行驶城市: ${data.city.safeValue()}"
    }

    override fun desc3(): CharSequence {
        return data.serviceItemBean?.name.safeValue()
    }

    override fun imgDesc3(): String? {
        return data.serviceItemBean?.image
    }

    override fun actions(): List<IOrderAction> {
        // A new list is built on every call, so each caller gets its own list.
        val partInOfferActions = arrayListOf<IOrderAction>()
        // With no else branch, an offer state not listed here returns an empty list, and every
        // listed state starts with OfferDetailsAction.
        when (data.offerState) {
            OfferState.WaitingChoice.value -> {
                partInOfferActions.add(OfferDetailsAction(this))
                partInOfferActions.add(ReQuoteAction(this))
                partInOfferActions.add(CancelQuoteAction(this))// 取消报价
            }

            OfferState.WaitingSure.value, OfferState.WaitPay.value -> {
                partInOfferActions.add(OfferDetailsAction(this))
                partInOfferActions.add(CancelQuoteAction(this))// 取消报价
            }

            OfferState.Robbed.value -> {
                partInOfferActions.add(OfferDetailsAction(this))
                partInOfferActions.add(DeleteOfferAction(this))
            }

            OfferState.Deal.value, OfferState.WaitService.value -> {
                partInOfferActions.add(OfferDetailsAction(this))
                partInOfferActions.add(OrderDetailsAction(this))// 订单详情
                // In the Deal and WaitService states, the contact action is added only when
                // allowContact equals AllowContact.YES.value, so these states give two or three
                // actions.
                if (allowContact == AllowContact.YES.value) {
                    partInOfferActions.add(ContactAction(this))// 联系ta
                }
            }

            OfferState.Invalid.value -> {
                partInOfferActions.add(OfferDetailsAction(this))
                partInOfferActions.add(DeleteOfferAction(this))
            }
        }
        return partInOfferActions
    }
}
