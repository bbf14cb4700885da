/*
 * Adapts a SpraypaintOrderDto to the ISpraypaintOrder interface by exposing its fields as strings
 * and writing string input back into the wrapped object. Numeric fields are turned into text on
 * read and parsed with toInt on write, with a fixed fallback when the value is null. biddingState,
 * serviceType, offerState and offerStateDescription always read null and ignore writes, and
 * setting repairTrack has no effect. actions() reads the cancel and order states to decide which
 * order actions apply to this order.
 */
package com.belvevia.formaintenance.v4.spraypaint

import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

class SpraypaintOrderGrabOrderDetailDto(val data: SpraypaintOrderDto) : ISpraypaintOrder {

    override var serviceModule: String
        get() = data.serviceModule.toString()
        set(value) {
            // toInt throws NumberFormatException when the text is not a whole number, so callers
            // must pass a numeric string.
            data.serviceModule = value.toInt()
        }

    override var price: String?
        get() = data.price
        set(value) {
            // A null price is stored as an empty string, so the wrapped object never receives null
            // through this setter.
            data.price = if (value == null) "" else value
        }

    override var biddingState: String?
        get() = null
        set(value) {
        }

    override var tel: String?
        get() = data.tel
        set(value) {
            data.tel = value ?: ""
        }
    override var allowContact: String?
        get() = data.allowContact.toString()
        set(value) {
            // Null becomes 0, and any other text is parsed with toInt and throws if it is not
            // numeric.
            data.allowContact = if (value != null) value.toInt() else 0
        }
    override var gps: String?
        get() = data.gps
        set(value) {
            data.gps = value
        }
    /**
     * Maps onto data.serviceType, not a field named serviceMode. A null write stores the fixed
     * default 1008.
     */
    override var serviceMode: String?
        get() = data.serviceType.toString()
        set(value) {
            data.serviceType = if (value != null) value.toInt() else 1008
        }
    override var serviceType: String?
        get() = null
        set(value) {
        }
    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }
    override var orderState: String?
        get() = data.orderState.toString()
        set(value) {
            // Null falls back to 10. actions() later compares this value, in string form, against
            // the OrderState constants.
            data.orderState = if (value != null) value.toInt() else 10
        }
    override var cancelState: String?
        get() = data.cancelState.toString()
        set(value) {
            data.cancelState = if (value != null) value.toInt() else 0
        }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {
            data.biddingNumber = value ?: ""
        }

    override var offerId: String?
        get() = data.offerId
        set(value) {
            data.offerId = value ?: ""
        }

    override var offerState: String?
        get() = null
        set(value) {

        }
    override var offerStateDescription: String?
        get() = null
        set(value) {

        }

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {
        }

    /**
     * Builds the actions for the order's current state. A cancelled order gets only
     * DeleteOrderAction. A non-cancelled order gets actions chosen by its order state, and a state
     * that matches no branch gives an empty list.
     */
    fun actions(): List<IOrderAction> {
        val orderAction = ArrayList<IOrderAction>()
        // Both states are ints in the DTO, so they are turned into strings to compare them with
        // the constants' value strings.
        if (data.cancelState.toString() == CancelState.NotCancelled.value) {
            when {
                data.orderState.toString() == OrderState.WaitPay.value -> {
                    // allowContact returns data.allowContact as a string. For example, if the
                    // stored 1 equals AllowContact.YES.value, ContactAction is added.
                    if (allowContact == AllowContact.YES.value) {
                        orderAction.add(ContactAction(this@SpraypaintOrderGrabOrderDetailDto))
                    }
                    orderAction.add(NaviOrderAction(this@SpraypaintOrderGrabOrderDetailDto))
                }
                data.orderState.toString() == OrderState.Accept.value -> {
                    orderAction.add(StatementOrderAction(this@SpraypaintOrderGrabOrderDetailDto))
                    if (allowContact == AllowContact.YES.value) {
                        orderAction.add(ContactAction(this@SpraypaintOrderGrabOrderDetailDto))
                    }
                }
                // From this state on, navigation is offered only when inDoorService() is true.
                data.orderState.toString() == OrderState.WaiteEvaluate.value -> {
                    if (allowContact == AllowContact.YES.value) {
                        orderAction.add(ContactAction(this@SpraypaintOrderGrabOrderDetailDto))
                    }
                    if (inDoorService()) {
                        orderAction.add(NaviOrderAction(this@SpraypaintOrderGrabOrderDetailDto))
                    }
                }
                // A finished order collects up to four actions in this order: evaluate, contact,
                // navigate, delete.
                data.orderState.toString() == OrderState.Done.value -> {
                    orderAction.add(EvaluationOrderAction(this@SpraypaintOrderGrabOrderDetailDto))
                    if (allowContact == AllowContact.YES.value) {
                        orderAction.add(ContactAction(this@SpraypaintOrderGrabOrderDetailDto))
                    }
                    if (inDoorService()) {
                        orderAction.add(NaviOrderAction(this@SpraypaintOrderGrabOrderDetailDto))
                    }
                    orderAction.add(DeleteOrderAction(this@SpraypaintOrderGrabOrderDetailDto))
                }
            }
        } else {
            orderAction.add(DeleteOrderAction(this@SpraypaintOrderGrabOrderDetailDto))
        }
        return orderAction

    }


}
