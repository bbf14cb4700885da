/*
 * Adapts a TakePartInOfferData record to the IMaintainOrder and IPartInOfferOrder order
 * interfaces, so one offer can supply its icons, description texts and action buttons. The
 * service-mode icon and description text come from the wrapped data, while allowContact and
 * inDoorService reuse IMaintainOrder's inherited versions. actions() turns the current offer state
 * into the list of actions the user can take, each built around this same object.
 */
package com.belvevia.formaintenance.v4.maintain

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

class MaintainOrderPartInOfferData(override var data: TakePartInOfferData) : IMaintainOrder,IPartInOfferOrder{

    override var timeDiff: Long? = null
    /**
     * Kotlin needs the super<IMaintainOrder> qualifier here because this member is inherited from
     * both interfaces, so the IMaintainOrder version is the one used.
     */
    override fun allowContact() = super<IMaintainOrder>.allowContact()
    override fun inDoorService() = super<IMaintainOrder>.inDoorService()
    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon() = ""

    override fun typeIcon() = R.mipmap.v4_ic_repair

    /**
     * Compares the raw serviceMode against each enum's value, so shop service gets the shop icon
     * and home delivery the delivery icon; any other mode returns null, meaning no icon.
     */
    override fun desc2Icon(): Int? = when (data.serviceMode) {
        ServiceMode.ShopService.value -> {
            R.mipmap.v4_ic_shop_service
        }
        ServiceMode.HomeDelivery.value -> {
            R.mipmap.v4_ic_home_delivery
        }
        else -> null
    }

    override fun desc2(): String = data.modeDescription

    override fun desc3() = ""

    override fun imgDesc3(): String? {
        return ""
    }

    override fun actions(): List<IOrderAction> {

        val actions: MutableList<IOrderAction> = ArrayList()
        // A fresh list is built on every call, and any offerState that matches none of the
        // branches below yields an empty list.
        when (offerState) {
            //成交/待服务/已服务/待评价
            OfferState.Deal.value,
            OfferState.WaitService.value,
            OfferState.Done.value,
            OfferState.WaitEvaluation.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(OrderDetailsAction(this))
                // The contact action is added only when allowContact equals AllowContact.YES's
                // value, so a closed deal can still hide the contact option.
                if (allowContact == AllowContact.YES.value) {
                    actions.add(ContactAction(this))
                }
            }
            //待选择
            OfferState.WaitingChoice.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(ReQuoteAction(this))
                actions.add(CancelQuoteAction(this))
            }
            //待确认
            OfferState.WaitingSure.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(CancelQuoteAction(this))
            }
            // While waiting for payment, the only action is viewing the offer details, with no
            // re-quote, cancel or delete.
            OfferState.WaitPay.value -> {
                actions.add(OfferDetailsAction(this))
            }
            OfferState.Robbed.value -> {
                actions.add(OfferDetailsAction(this))
                actions.add(DeleteOfferAction(this))
            }
            OfferState.Invalid.value -> {
                //无效
                actions.add(OfferDetailsAction(this))
                actions.add(DeleteOfferAction(this))
            }
            else -> {
            }
        }
        return actions
    }
}
