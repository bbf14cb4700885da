/*
 * Wraps one TakePartInOfferData record so that it can be shown and acted on as a repair order
 * through both IRepairOrder and IPartInOfferOrder. The display methods either read serviceMode and
 * modeDescription from data or return a fixed icon and empty text. actions() turns the current
 * offer state into action objects, and each of them holds a reference back to this instance.
 * Because data is a var, replacing it changes what every later display or actions() call returns.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferData
import com.belvevia.formaintenance.v4.bid.order.CancelQuoteAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOfferAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IPartInOfferOrder
import com.belvevia.formaintenance.v4.bid.order.OfferDetailsAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.ReQuoteAction
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext

class RepairOrderPartInOfferData(override var data: TakePartInOfferData) : IRepairOrder,
    IPartInOfferOrder {

    //region Override IOrder

    override var timeDiff: Long? = null

    //endregion

    //region Override IRepairOrder

    // IRepairOrder and IPartInOfferOrder both override these with the same call to IOrder's.
    override fun cancelQuote(context: IOrderOperationContext) = super<IPartInOfferOrder>.cancelQuote(context)
    /**
     * Kotlin requires each of these members to be restated with an explicit
     * super<IPartInOfferOrder> target. This is because the class inherits a body for it from two
     * interfaces, and the named parent decides which default runs.
     */
    override fun cancleOrder(context: IOrderOperationContext) = super<IPartInOfferOrder>.cancleOrder(context)
    override fun contact(context: IOrderOperationContext) = super<IPartInOfferOrder>.contact(context)
    override fun deleteOffer(context: IOrderOperationContext) = super<IPartInOfferOrder>.deleteOffer(context)
    override fun deleteOrder(context: IOrderOperationContext) = super<IPartInOfferOrder>.deleteOrder(context)
    override fun evaluation(context: IOrderOperationContext) = super<IPartInOfferOrder>.evaluation(context)
    override fun navi(context: IOrderOperationContext) = super<IPartInOfferOrder>.navi(context)
    override fun refundDetail(context: IOrderOperationContext) = super<IPartInOfferOrder>.refundDetail(context)
    override fun repairTract(context: IOrderOperationContext) = super<IPartInOfferOrder>.repairTract(context)
    override fun statement(context: IOrderOperationContext) = super<IPartInOfferOrder>.statement(context)
    override fun allowContact(): Boolean = super<IPartInOfferOrder>.allowContact()
    override fun inDoorService(): Boolean = super<IPartInOfferOrder>.inDoorService()

    override fun titleIcon(): CharSequence? = ""

    override fun desc2Icon(): Int? =
        when (data.serviceMode) {
            ServiceMode.ShopService.value -> {
                R.mipmap.v4_ic_shop_service
            }
            ServiceMode.HomeDelivery.value -> {
                R.mipmap.v4_ic_home_delivery
            }
            else -> null
        }

    override fun desc2(): String = data.modeDescription

    /**
     * desc3 and imgDesc3 return empty text rather than null.
     */
    override fun desc3(): String = ""

    override fun imgDesc3(): String? = ""

    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_repair
    }

    // The available actions depend on the current offer state
    override fun actions(): List<IOrderAction> {
        // A new list is built on every call, so a caller may modify it without affecting later
        // results.
        val actions = mutableListOf<IOrderAction>()
        when (this.offerState) {
            OfferState.Deal.value,
            OfferState.WaitService.value,
            OfferState.Done.value,
            OfferState.WaitEvaluation.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(OrderDetailsAction(this))
                // In these four states, contact is offered only when the allowContact property
                // equals AllowContact.YES.value. Otherwise the list holds just the two details
                // actions.
                if (allowContact == AllowContact.YES.value) {
                    actions.add(ContactAction(this))
                }
            }
            // The order in which actions are added sets the order of the returned list. For
            // example, WaitingChoice yields offer details, then re-quote, then cancel quote.
            OfferState.WaitingChoice.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(ReQuoteAction(this))
                actions.add(CancelQuoteAction(this))
            }
            OfferState.WaitingSure.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(CancelQuoteAction(this))
            }
            OfferState.WaitPay.value -> {
                actions.add(OfferDetailsAction(this))
            }
            OfferState.Robbed.value, OfferState.Invalid.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(DeleteOfferAction(this))
            }
            else -> {
            }
        }
        // Any offerState value not matched above falls through to the empty else branch and
        // returns an empty list.
        return actions
    }

    override fun reSetState() {
        TODO("not implemented")
    }

    //endregion
}
