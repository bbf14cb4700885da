/*
 * Wraps an OrderListData record as an order-list item that supplies fixed icons and labels, an
 * insurance-company line and a list of action buttons. actions() picks between a single refund
 * action when orderType is 1002 and a list built from the cancel and order states otherwise. Each
 * action gets this item, so it can read the shared data. The order in which actions are added is
 * the order of the returned list.
 */
package com.belvevia.formaintenance.v4.wash

import android.text.TextUtils

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.CancelOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * data is a var, and every method reads it at call time, so rebinding it changes later results.
 */
class WashOrderGrabOrder(override var data: OrderListData) : IWashOrder, IGrabOrderListData {

    /**
     * Only 1002 changes behaviour, in actions(). Any other value, including the default 1001,
     * yields the normal list.
     */
    var orderType: Int = 1001

    constructor(data: OrderListData, orderType: Int) : this(data) {
        this.orderType = orderType
    }


    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon(): CharSequence? {
        return ""
    }

    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_insurance
    }

    override fun desc2Icon(): Int? {
        return R.mipmap.v4_ic_shop_service
    }

    override fun desc2(): CharSequence {
        return "到店服务"
    }

    /**
     * Returns the insurance company name only when otherData and the name are non-null and
     * non-empty. For example, a null otherData or an empty name gives "".
     */
    override fun desc3(): CharSequence {
        return if (data.otherData != null && data.otherData?.insuranceCompany != null
            && !TextUtils.isEmpty(data.otherData?.insuranceCompany)
        ) {
            "${data.otherData?.insuranceCompany ?: ""}"
        } else ""
    }


    override fun actions(): List<IOrderAction> {
        // Rebuilt on every call, so a change to orderType or data shows up the next time it is
        // called.
        return if (orderType == 1002) buildRefundActions() else buildNormalActions()
    }

    private fun buildNormalActions(): List<IOrderAction> {
        val actions = ArrayList<IOrderAction>()
        // Cancelled orders skip the state switch entirely and get only a delete action.
        if (data.cancelState == CancelState.NotCancelled.value) {
            // Any orderState not listed falls into the empty else branch and returns an empty
            // list.
            when (data.orderState) {
                OrderState.WaitPay.value -> {
                    if (allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }
                    if (inDoorService())
                        actions.add(NaviOrderAction(this))
                }

                // An accepted order lists statement first, then cancel, then contact when allowed,
                // and never adds navigation.
                OrderState.Accept.value -> {
                    actions.add(StatementOrderAction(this))
                    // 取消订单 (with a reason) beside 结单
                    actions.add(CancelOrderAction(this))
                    if (allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }
                }

                OrderState.WaiteEvaluate.value -> {
                    if (allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }
                    if (inDoorService())
                        actions.add(NaviOrderAction(this))
                    actions.add(DeleteOrderAction(this))
                }

                // Matches the waiting-for-evaluation list but puts the evaluation action first, so
                // Done yields up to four actions.
                OrderState.Done.value -> {
                    actions.add(EvaluationOrderAction(this))
                    if (allowContact == AllowContact.YES.value) {
                        actions.add(ContactAction(this))
                    }

                    if (inDoorService()) {
                        actions.add(NaviOrderAction(this))
                    }
                    actions.add(DeleteOrderAction(this))
                }
                else -> {

                }
            }
        } else {
            actions.add(DeleteOrderAction(this))
        }
        return actions
    }


    private fun buildRefundActions(): List<IOrderAction> {
        val actions = ArrayList<IOrderAction>()
        // The refund list always holds exactly this one action, whatever the cancel or order
        // state.
        actions.add(RefundAction(this))
        return actions
    }

    override fun imgDesc3(): String? {
        return ""
    }


}
