/*
 * Wraps a CarInsuranceGrabDetailDto so it can be handled through the IInsuranceOrder interface,
 * with every property exposed as text. Numeric fields are turned into strings on read and parsed
 * back with toInt on write, and a null write is replaced by a fixed default before it reaches the
 * wrapped object. Some interface properties have no backing data here: they read as null or false
 * and ignore writes. actions() reads the same wrapped data to build the IOrderAction list for the
 * order's current cancel state and order state.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.belvevia.formaintenance.v4.bid.order.BiddingDetailsOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.LookPolicyFile
import com.belvevia.formaintenance.v4.bid.order.UploadPolicyFile

//抢单详情
class InsuranceOrderGrabOrderDetailDto(data: CarInsuranceGrabDetailDto) : IInsuranceOrder {
    /**
     * This holds the same instance that was passed in, not a copy, so every setter below changes
     * an object that other holders of that instance also see.
     */
    val data: CarInsuranceGrabDetailDto

    init {
        this.data = data
    }

    override var serviceModule: String
        get() {
            return data.serviceModule.toString()
        }
        set(value) {
            // toInt throws NumberFormatException for text that is not an integer, such as "abc".
            // The same applies to every setter below that parses its value.
            data.serviceModule = value.toInt()
        }

    /**
     * biddingState, offerState, offerStateDescription, serviceType and repairTrack hold nothing:
     * reads return null or false and assignments are dropped.
     */
    override var biddingState: String?
        get() {
            return null
        }
        set(value) {}

    override var offerState: String?
        get() {
            return null
        }
        set(value) {}

    override var offerStateDescription: String?
        get() {
            return null
        }
        set(value) {}

    override var price: String?
        get() {
            return data.price
        }
        set(value) {
            // A null write stores "", so reading price back returns "" rather than the null that
            // was written. The other text setters follow the same pattern.
            data.price = if (value == null) "" else value
        }

    override var tel: String?
        get() {
            return data.tel
        }
        set(value) {
            data.tel = if (value == null) "" else value
        }

    override var allowContact: String?
        get() {
            return data.allowContact.toString()
        }
        set(value) {
            data.allowContact = if (value == null) 0 else value.toInt()
        }

    override var gps: String?
        get() {
            return data.gps
        }
        set(value) {
            data.gps = if (value == null) "" else value
        }

    override var serviceMode: String?
        get() {
            // serviceMode is backed by data.serviceType, while the serviceType property further
            // down always reads as null.
            return data.serviceType.toString()
        }
        set(value) {
            // A null write stores a fixed default (1008 here, 10 for orderState, 0 for
            // allowContact, cancelState and offerId) instead of leaving the field empty.
            data.serviceType = if (value == null) 1008 else value.toInt()
        }

    override var orderNum: String?
        get() {
            return data.orderNum
        }
        set(value) {
            data.orderNum = if (value == null) "" else value
        }

    override var orderState: String?
        get() {
            return data.orderState.toString()
        }
        set(value) {
            data.orderState = if (value == null) 10 else value.toInt()
        }

    override var cancelState: String?
        get() {
            return data.cancelState.toString()
        }
        set(value) {
            data.cancelState = if (value == null) 0 else value.toInt()
        }

    override var biddingNumber: String?
        get() {
            return data.biddingNumber
        }
        set(value) {
            data.biddingNumber = if (value == null) "" else value
        }

    override var offerId: String?
        get() {
            return data.offerId.toString()
        }
        set(value) {
            data.offerId = if (value == null) 0 else value.toInt()
        }

    override var serviceType: String?
        get() {
            return null
        }
        set(value) {}

    override var repairTrack: Boolean
        get() {
            return false
        }
        set(value) {}

    fun actions(): List<IOrderAction> {
        val actions: MutableList<IOrderAction> = ArrayList()
        // The cancel state is compared as text. A cancelled order gets only the delete action,
        // whatever its orderState.
        if (data.cancelState.toString() == CancelState.NotCancelled.value) {
            // orderState returns the decimal text of data.orderState, so it is matched against
            // each OrderState value as a string.
            if (orderState == OrderState.WaitPay.value) {
                actions.add(BiddingDetailsOrderAction(this, "叫价信息"))
                if (allowContact == AllowContact.YES.value) {
                    actions.add(ContactAction(this))
                }
            } else if (orderState == OrderState.Accept.value) {
                // When policyState is 64, the upload action is offered. Any other value offers
                // viewing the policy file instead.
                if (data.policyState == 64) {
                    actions.add(UploadPolicyFile(this))
                } else {
                    actions.add(LookPolicyFile(this))
                }
                actions.add(BiddingDetailsOrderAction(this, "叫价信息"))

                if (allowContact == AllowContact.YES.value) {
                    actions.add(ContactAction(this))
                }
            } else if (orderState == OrderState.WaiteEvaluate.value) {
                actions.add(LookPolicyFile(this))
                if (allowContact == AllowContact.YES.value) {
                    actions.add(ContactAction(this))
                }
                // In this state there is no bidding-details action, but the delete action is
                // added.
                actions.add(DeleteOrderAction(this))
            } else if (orderState == OrderState.Done.value) {
                // The order in which actions are added here is the order of the returned list.
                actions.add(EvaluationOrderAction(this))
                actions.add(LookPolicyFile(this))
                actions.add(BiddingDetailsOrderAction(this, "叫价信息"))
                if (allowContact == AllowContact.YES.value) {
                    actions.add(ContactAction(this))
                }
            }
        } else {
            actions.add(DeleteOrderAction(this))
        }
        // An order that is not cancelled and whose state matches none of the four branches gets an
        // empty list.
        return actions
    }
}
