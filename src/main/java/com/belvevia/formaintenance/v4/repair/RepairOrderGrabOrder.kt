/*
 * Adapts one OrderListData record to the repair-order row and grab-order list interfaces,
 * supplying its icons, service-mode text and the action buttons shown for it. The action list is
 * rebuilt on every actions() call from data.cancelState, data.orderState, data.serviceModule and
 * data.serviceType, so assigning a new data record changes the buttons on the next call without
 * other bookkeeping. orderType picks between the refund path and the normal path. Every action is
 * given this row, so it reads the same record the row displays.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.BiddingDetailsOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.bid.order.isFixed
import com.belvevia.formaintenance.v4.bid.order.isHomeDelivery
import com.belvevia.formaintenance.v4.bid.order.isSell

/**
 * data is a var overridden from the interfaces, so a holder of the row can swap in a newer record
 * and later calls will read it.
 */
class RepairOrderGrabOrder(override var data: OrderListData) : IRepairOrder, IGrabOrderListData {
    /**
     * Only 1002 changes behaviour here, sending actions() to buildRefundActions. Rows built with
     * the one-argument constructor keep 1001 and get the normal actions, as does any other value.
     */
    var orderType: Int = 1001

    /**
     * Kotlin runs the primary constructor first, so orderType briefly holds 1001 before it is
     * overwritten with the given value.
     */
    constructor(data: OrderListData, orderType: Int) : this(data) {
        this.orderType = orderType
    }

    override fun titleIcon(): CharSequence? = ""
    override fun typeIcon(): Int? = R.mipmap.v4_ic_repair
    /**
     * Shop service and home delivery each map to a drawable. Any other serviceType yields null, so
     * no icon is shown.
     */
    override fun desc2Icon(): Int? {
        return when (data.serviceType) {
            ServiceMode.ShopService.value -> R.mipmap.v4_ic_shop_service
            ServiceMode.HomeDelivery.value -> R.mipmap.v4_ic_home_delivery
            else -> null
        }
    }

    /**
     * Searches ServiceMode entries in declaration order for the first matching value. An unknown
     * serviceType gives an empty string rather than null.
     */
    override fun desc2(): CharSequence = ServiceMode.values().find { it.value == data.serviceType }?.description ?: ""
    override fun desc3(): CharSequence = ""
    /**
     * A refund row (orderType 1002, from the refund list) gets the refund actions, any other row
     * the normal ones.
     */
    override fun actions(): List<IOrderAction> = if (orderType == 1002) buildRefundActions() else buildNormalActions()
    /**
     * Actions are appended in display order. A cancelled order gets only the delete action,
     * whatever its state. Order states other than the four handled below give an empty list.
     * Example: a not-cancelled, fixed-price WaitPay order with home delivery and contact allowed
     * yields navigation, then details, then contact.
     */
    private fun buildNormalActions(): List<IOrderAction> = mutableListOf<IOrderAction>().apply {
        if (data.cancelState == CancelState.NotCancelled.value) {
            when (data.orderState) {
                OrderState.WaitPay.value -> {
                    // isBid, isFixed and isSell are tried in that order and the first match wins.
                    // If none match, the list stays empty.
                    if (isBid()) {
                        if (isHomeDelivery()) {
                            add(NaviOrderAction(this@RepairOrderGrabOrder))
                        }
                        if (allowContact()) {
                            add(ContactAction(this@RepairOrderGrabOrder))
                        }
                        add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder))
                    } else if (isFixed()) {
                        if (isHomeDelivery()) {
                            add(NaviOrderAction(this@RepairOrderGrabOrder))
                        }
                        // The fixed-price branch passes an extra label string to the details
                        // action. It also adds details before contact, whereas the bid branch adds
                        // contact first.
                        add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder, "叫价信息"))
                        if (allowContact()) {
                            add(ContactAction(this@RepairOrderGrabOrder))
                        }
                    } else if (isSell()) {
                        if (isHomeDelivery()) {
                            add(NaviOrderAction(this@RepairOrderGrabOrder))
                        }
                        if (allowContact()) {
                            add(ContactAction(this@RepairOrderGrabOrder))
                        }
                    }
                }
                OrderState.Accept.value -> {
                    // From Accept onward the module is read from data.serviceModule directly,
                    // while WaitPay uses isBid/isFixed/isSell; a module matching none of the
                    // listed values gets no actions. An order being served can be tracked.
                    when (data.serviceModule) {
                        ServiceModule.RepairBid.value -> {
                            add(StatementOrderAction(this@RepairOrderGrabOrder))
                            add(RepairTractAction(this@RepairOrderGrabOrder))
                            add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder))
                            if (allowContact()) {
                                add(ContactAction(this@RepairOrderGrabOrder))
                            }
                        }
                        ServiceModule.RepairFixed.value -> {
                            add(StatementOrderAction(this@RepairOrderGrabOrder))
                            add(RepairTractAction(this@RepairOrderGrabOrder))
                            add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder, "叫价信息"))
                            if (allowContact()) {
                                add(ContactAction(this@RepairOrderGrabOrder))
                            }
                            // Home delivery is tested here by comparing serviceType directly, not
                            // through isHomeDelivery(). Navigation is appended last in Accept but
                            // comes first in WaitPay.
                            if (data.serviceType == ServiceMode.HomeDelivery.value) {
                                add(NaviOrderAction(this@RepairOrderGrabOrder))
                            }
                        }
                        ServiceModule.RepairSell.value -> {
                            add(StatementOrderAction(this@RepairOrderGrabOrder))
                            add(RepairTractAction(this@RepairOrderGrabOrder))
                            if (allowContact()) {
                                add(ContactAction(this@RepairOrderGrabOrder))
                            }
                            if (data.serviceType == ServiceMode.HomeDelivery.value) {
                                add(NaviOrderAction(this@RepairOrderGrabOrder))
                            }
                        }
                    }
                }
                // Only the bid and fixed modules get actions while awaiting evaluation. RepairSell
                // and other modules leave the list empty.
                OrderState.WaiteEvaluate.value -> {
                    when (data.serviceModule) {
                        ServiceModule.RepairBid.value -> {
                            add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder))
                            if (allowContact()) {
                                add(ContactAction(this@RepairOrderGrabOrder))
                            }
                        }
                        ServiceModule.RepairFixed.value -> {
                            add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder, "叫价信息"))
                            if (allowContact()) {
                                add(ContactAction(this@RepairOrderGrabOrder))
                            }
                        }
                    }
                }
                // For bid and fixed orders, the evaluation action is placed ahead of details and
                // contact. Sell orders get no actions once done.
                OrderState.Done.value -> {
                    when (data.serviceModule) {
                        ServiceModule.RepairBid.value -> {
                            add(EvaluationOrderAction(this@RepairOrderGrabOrder))
                            add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder))
                            if (allowContact()) {
                                add(ContactAction(this@RepairOrderGrabOrder))
                            }
                        }
                        ServiceModule.RepairFixed.value -> {
                            add(EvaluationOrderAction(this@RepairOrderGrabOrder))
                            add(BiddingDetailsOrderAction(this@RepairOrderGrabOrder, "叫价信息"))
                            if (allowContact()) {
                                add(ContactAction(this@RepairOrderGrabOrder))
                            }
                        }
                    }
                }
            }
        } else {
            // Reached for any cancelState other than NotCancelled, before orderState is consulted.
            add(DeleteOrderAction(this@RepairOrderGrabOrder))
        }
    }

    /**
     * Ignores order state, cancel state and module. The list always holds exactly one
     * RefundAction.
     */
    private fun buildRefundActions(): List<IOrderAction> = mutableListOf<IOrderAction>().apply {
        add(RefundAction(this@RepairOrderGrabOrder))
    }

    override fun reSetState() {

    }

    override fun imgDesc3(): String? {
        return ""
    }
}
