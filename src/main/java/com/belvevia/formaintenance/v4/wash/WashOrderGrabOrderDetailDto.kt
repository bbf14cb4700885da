/*
 * Wraps a CarWashOrderDto in the IWashOrder contract and works out which action buttons an order
 * detail should show. Numeric fields are exposed as strings and parsed back to Int on write. Every
 * backed property reads and writes straight through to the wrapped object, so changes made here
 * are seen by anyone else holding that DTO. Several properties have no backing field: they read as
 * null and drop writes. actions() reads the current state each time it is called and passes this
 * wrapper to each action it creates.
 */
package com.belvevia.formaintenance.v4.wash

import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

class WashOrderGrabOrderDetailDto(val data: CarWashOrderDto) : IWashOrder {

    override var serviceModule: String
        get() = data.serviceModule.toString()
        set(value) {
            // Parses the string back to an Int. A non-numeric value throws NumberFormatException,
            // and unlike the nullable properties below there is no fallback.
            data.serviceModule = value.toInt()
        }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {
            // A null from the caller is stored as an empty string, so reading the property back
            // returns "" rather than null.
            data.biddingNumber = value ?: ""
        }

    override var offerId: String?
        get() = data.offerId
        set(value) {
            data.offerId = value ?: ""
        }

    override var biddingState: String?
        get() = null
        set(value) {
        }

    override var price: String?
        get() = data.price
        set(value) {
            data.price = value ?: ""
        }

    override var serviceType: String?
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
            // Null falls back to 0, while a non-numeric string throws. The getter returns the Int
            // as text, which actions() compares with AllowContact.YES.value.
            data.allowContact = value?.toInt() ?: 0
        }

    override var gps: String?
        get() = data.gps
        set(value) {
            data.gps = value
        }

    override var serviceMode: String?
        get() = data.serviceType.toString()
        set(value) {
            // The interface's serviceMode maps onto the DTO's serviceType field, and a null write
            // falls back to 1008.
            data.serviceType = value?.toInt() ?: 1008
        }

    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }

    override var orderState: String?
        get() = data.orderState.toString()
        set(value) {
            // Null falls back to 10. The getter's text form is what actions() matches against the
            // OrderState values.
            data.orderState = value?.toInt() ?: 10
        }

    override var cancelState: String?
        get() = data.cancelState.toString()
        set(value) {
            data.cancelState = value?.toInt() ?: 0
        }

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {
        }

    override var offerState: String?
        get() = null
        set(value) {
        }

    override var offerStateDescription: String?
        get() = null
        set(value) {
        }

    /**
     * Builds the list in display order. A cancelled order only gets delete. An uncancelled order
     * branches on its state, and a state matching no branch gives an empty list. For example, an
     * uncancelled Done order with allowContact YES and inDoorService() true gives Evaluation,
     * Contact, Navi, Delete. The same order with allowContact not YES and inDoorService() false
     * gives Evaluation, Delete.
     */
    fun actions(): List<IOrderAction> {
        val list = mutableListOf<IOrderAction>()
        // Both sides are compared as strings, so the Int states are turned into text with toString
        // before they are matched against the constants' values.
        if (data.cancelState.toString() == CancelState.NotCancelled.value) {
            when (data.orderState.toString()) {
                OrderState.WaitPay.value -> {
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                    list.add(NaviOrderAction(this))
                }
                OrderState.Accept.value -> {
                    list.add(StatementOrderAction(this))
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                }
                OrderState.WaiteEvaluate.value -> {
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                    if (inDoorService()) {
                        list.add(NaviOrderAction(this))
                    }
                    list.add(DeleteOrderAction(this))
                }
                OrderState.Done.value -> {
                    list.add(EvaluationOrderAction(this))
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                    if (inDoorService()) {
                        list.add(NaviOrderAction(this))
                    }
                    list.add(DeleteOrderAction(this))
                }
            }
        } else {
            list.add(DeleteOrderAction(this))
        }
        return list
    }
}
