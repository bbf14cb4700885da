/*
 * Adapts a MaintainOrderDto to the IMaintainOrder interface by reading and writing the wrapped
 * object directly, converting its numeric codes to strings on read and parsing them back on write.
 * It also builds the ordered list of actions shown for an order, chosen from its cancel state and
 * order state. Several interface properties are not backed by the DTO and always read as null.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * Writes go straight into data, so anyone else holding the same MaintainOrderDto sees every
 * change.
 */
class MaintainOrderGrabOrderDetailDto(val data: MaintainOrderDto) : IMaintainOrder {

    override var serviceModule: String
        get() = data.serviceModule.toString()
        set(value) {
            // Uses toInt() with no fallback, so non-numeric text throws NumberFormatException.
            data.serviceModule = value.toInt()
        }
    override var price: String?
        get() = data.price
        set(value) {
            data.price = value ?: ""
        }
    override var tel: String?
        get() = data.tel
        set(value) {
            data.tel = value ?: ""
        }
    override var allowContact: String?
        get() = data.allowContact.toString()
        set(value) {
            // A null value stores 0, while non-numeric text still throws from toInt().
            data.allowContact = value?.toInt() ?: 0
        }
    override var gps: String?
        get() = data.gps
        set(value) {
            data.gps = value
        }
    /**
     * This property is backed by data.serviceType, whereas the serviceType property further down
     * is not backed by the DTO.
     */
    override var serviceMode: String?
        get() = data.serviceType.toString()
        set(value) {
            // A null value stores the fixed code 1008 rather than 0.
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
            // A null value stores 10, while non-numeric text throws.
            data.orderState = value?.toInt() ?: 10
        }
    override var cancelState: String?
        get() = data.cancelState.toString()
        set(value) {
            data.cancelState = value?.toInt() ?: 0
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

    /**
     * Builds a new list on each call, in display order. For a not-cancelled Done order that allows
     * contact and passes inDoorService(), the result is Evaluation, Contact, Navi, Delete. An
     * order state matching none of the four branches gives an empty list.
     */
    fun actions(): List<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()
        // Both Int codes are turned into strings so they can be compared with the constants' value
        // strings.
        when (data.cancelState.toString()) {
            CancelState.NotCancelled.value -> when (data.orderState.toString()) {
                OrderState.WaitPay.value -> {//待支付
                    // Compares the string from the allowContact getter, which comes from the
                    // stored Int.
                    if (this.allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }
                    if (this.inDoorService()) {
                        actions.add(NaviOrderAction(this))
                    }
                }
                OrderState.Accept.value -> {//已接单
                    actions.add(StatementOrderAction(this))
                    if (this.allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }
                    if (this.inDoorService()) {
                        actions.add(NaviOrderAction(this))
                    }
                }
                OrderState.WaiteEvaluate.value -> {//待评价
                    if (this.allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }
                    if (this.inDoorService()) {
                        actions.add(NaviOrderAction(this))
                    }
                }
                OrderState.Done.value -> {//已完成
                    actions.add(EvaluationOrderAction(this))
                    if (this.allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }
                    if (this.inDoorService()) {
                        actions.add(NaviOrderAction(this))
                    }

                    // Delete is added last, after the conditional contact and navigation actions.
                    actions.add(DeleteOrderAction(this)) //删除
                }
            }
            else -> {
                // Any cancel state other than NotCancelled offers only deletion, whatever the
                // order state.
                actions.add(DeleteOrderAction(this)) //删除
            }
        }

        return actions
    }

    /**
     * Read-only in practice, because the setter discards the value.
     */
    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {}

    /**
     * This property and the ones below always return null, and their setters ignore what is
     * assigned.
     */
    override var biddingState: String?
        get() = null
        set(value) {}

    override var offerState: String?
        get() = null
        set(value) {}

    override var offerStateDescription: String?
        get() = null
        set(value) {}

    override var serviceType: String?
        get() = null
        set(value) {}


}
