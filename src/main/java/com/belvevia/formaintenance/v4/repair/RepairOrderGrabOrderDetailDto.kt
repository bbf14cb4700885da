/*
 * Wraps a GrabOrderDetailDto so it can be used as an IRepairOrder, passing most property reads and
 * writes straight through to the wrapped object. Null writes are stored as an empty string on most
 * fields. A few properties are not backed by the dto: they always read null and ignore writes.
 * actions() picks which order actions to offer from the dto's cancelState, orderState,
 * serviceModule and serviceType. It reads the live dto on every call, so values set through this
 * wrapper beforehand change its result.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailDto
import com.belvevia.formaintenance.v4.bid.order.BiddingDetailsOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * The dto is held by reference, so every setter here changes the same object that any other holder
 * of it sees.
 */
class RepairOrderGrabOrderDetailDto(val data: GrabOrderDetailDto) :
    IRepairOrder {

    /**
     * Reads pass through unchanged, but a null write becomes an empty string, so a later read
     * never returns null for a value set through this wrapper.
     */
    override var price: String?
        get() = data.price
        set(value) { data.price = value ?: "" }

    override var tel: String?
        get() = data.tel
        set(value) { data.tel = value ?: "" }

    override var allowContact: String?
        get() = data.allowContact
        set(value) { data.allowContact = value ?: "" }

    /**
     * gps is the only string setter that stores null as given instead of replacing it.
     */
    override var gps: String?
        get() = data.gps
        set(value) { data.gps = value }

    /**
     * serviceMode is backed by data.serviceType, while the serviceType property below always reads
     * null.
     */
    override var serviceMode: String?
        get() = data.serviceType
        set(value) { data.serviceType = value ?: "" }

    override var orderNum: String?
        get() = data.orderNum
        set(value) { data.orderNum = value ?: "" }

    override var orderState: String?
        get() = data.orderState
        set(value) { data.orderState = value ?: "" }

    override var cancelState: String?
        get() = data.cancelState
        set(value) { data.cancelState = value ?: "" }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) { data.biddingNumber = value ?: "" }

    /**
     * Has no backing field in the dto: it always reads null and discards writes.
     */
    override var biddingState: String?
        get() = null
        set(value) {}

    /**
     * Reads the dto's flag, but writes are discarded, so it cannot be changed through this
     * wrapper.
     */
    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {}

    override var offerId: String?
        get() = data.offerId
        set(value) { data.offerId = value ?: "" }

    override var offerState: String?
        get() = null
        set(value) {}

    override var offerStateDescription: String?
        get() = null
        set(value) {}

    override var serviceType: String?
        get() = null
        set(value) {}

    /**
     * Non-null in both directions, so unlike the string fields above it needs no fallback.
     */
    override var serviceModule: String
        get() = data.serviceModule
        set(value) { data.serviceModule = value }

    /**
     * Builds a new list on each call, in the order the actions are added. Example: not cancelled,
     * WaitPay, serviceModule "1001", home delivery and contact allowed gives BiddingDetails,
     * Contact, Navi.
     */
    fun actions(): List<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()
        // Any cancelState other than NotCancelled skips every state check and falls through to the
        // delete-only branch.
        if (data.cancelState == CancelState.NotCancelled.value) {
            // WaitPay matches serviceModule by its leading two characters, not by exact
            // ServiceModule values. A module starting with none of "10", "20" or "30" gives an
            // empty list.
            if (data.orderState == OrderState.WaitPay.value) {
                when {
                    data.serviceModule.startsWith("10") -> {
                        actions.add(BiddingDetailsOrderAction(this as IOrder))
                        if (allowContact()) {
                            actions.add(ContactAction(this as IOrder))
                        }
                        if (data.serviceType == ServiceMode.HomeDelivery.value) {
                            actions.add(NaviOrderAction(this as IOrder))
                        }
                    }

                    // Matches the "10" branch except that the details action is given an extra
                    // label string.
                    data.serviceModule.startsWith("20") -> {
                        actions.add(
                            BiddingDetailsOrderAction(
                                this as IOrder,
                                "叫价信息"
                            )
                        )
                        if (allowContact()) {
                            actions.add(ContactAction(this as IOrder))
                        }
                        if (data.serviceType == ServiceMode.HomeDelivery.value) {
                            actions.add(NaviOrderAction(this as IOrder))
                        }
                    }

                    // Offers no details action, only contact and navigation when their conditions
                    // hold.
                    data.serviceModule.startsWith("30") -> {
                        if (allowContact()) {
                            actions.add(ContactAction(this as IOrder))
                        }
                        if (data.serviceType == ServiceMode.HomeDelivery.value) {
                            actions.add(NaviOrderAction(this as IOrder))
                        }
                    }
                }
            } else if (data.orderState == OrderState.Accept.value) {
                // Accept compares serviceModule with exact values. Modules other than RepairBid,
                // RepairFixed and RepairSell get no actions.
                if (data.serviceModule == ServiceModule.RepairBid.value) {
                    actions.add(StatementOrderAction(this as IOrder))
                    actions.add(RepairTractAction(this as IOrder))
                    actions.add(BiddingDetailsOrderAction(this as IOrder))
                    if (allowContact()) {
                        actions.add(ContactAction(this as IOrder))
                    }
                    if (data.serviceType == ServiceMode.HomeDelivery.value) {
                        actions.add(NaviOrderAction(this as IOrder))
                    }
                } else if (data.serviceModule == ServiceModule.RepairFixed.value) {
                    actions.add(StatementOrderAction(this as IOrder))
                    actions.add(RepairTractAction(this as IOrder))
                    actions.add(
                        BiddingDetailsOrderAction(
                            this as IOrder,
                            "叫价信息"
                        )
                    )
                    if (allowContact()) {
                        actions.add(ContactAction(this as IOrder))
                    }
                    if (data.serviceType == ServiceMode.HomeDelivery.value) {
                        actions.add(NaviOrderAction(this as IOrder))
                    }
                } else if (data.serviceModule == ServiceModule.RepairSell.value) {
                    actions.add(StatementOrderAction(this as IOrder))
                    actions.add(RepairTractAction(this as IOrder))
                    if (allowContact()) {
                        actions.add(ContactAction(this as IOrder))
                    }
                    if (data.serviceType == ServiceMode.HomeDelivery.value) {
                        actions.add(NaviOrderAction(this as IOrder))
                    }
                }
            } else if (data.orderState == OrderState.Done.value) {
                // Done offers evaluation instead of statement and tracking, and never adds
                // navigation. RepairSell and any other module get nothing.
                if (data.serviceModule == ServiceModule.RepairBid.value) {
                    actions.add(EvaluationOrderAction(this as IOrder))
                    actions.add(BiddingDetailsOrderAction(this as IOrder))
                    if (allowContact()) {
                        actions.add(ContactAction(this as IOrder))
                    }
                } else if (data.serviceModule == ServiceModule.RepairFixed.value) {
                    actions.add(EvaluationOrderAction(this as IOrder))
                    actions.add(
                        BiddingDetailsOrderAction(
                            this as IOrder,
                            "叫价信息"
                        )
                    )
                    if (allowContact()) {
                        actions.add(ContactAction(this as IOrder))
                    }
                }
            }
        } else {
            // Once cancelled, delete is the only action, whatever the order state or module.
            actions.add(DeleteOrderAction(this as IOrder))
        }
        // An uncancelled order whose state is not WaitPay, Accept or Done returns an empty list.
        return actions
    }
}
