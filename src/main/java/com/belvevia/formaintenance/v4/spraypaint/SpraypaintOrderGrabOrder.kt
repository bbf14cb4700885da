/*
 * Adapts one OrderListData record into a spray-paint grab-order list entry with fixed icons and
 * labels, the insurance company text, and a state-dependent list of action buttons. The orderType
 * set at construction chooses between a refund-only action list and one built from the record's
 * cancel state and order state. Each action is created with this object as its argument.
 */
package com.belvevia.formaintenance.v4.spraypaint

import android.text.TextUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

class SpraypaintOrderGrabOrder : ISpraypaintOrder,IGrabOrderListData {

    constructor(data: OrderListData){
        this.data = data
    }
    /**
     * Delegates to the one-argument constructor so data is assigned before orderType is
     * overwritten.
     */
    constructor(data: OrderListData,orderType:Int):this(data){
        this.orderType = orderType
    }

    override var data: OrderListData
    /**
     * Defaults to 1001 when the one-argument constructor is used, so actions() then takes the
     * normal path.
     */
    var orderType = 1001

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

    override fun imgDesc3(): String? {
        return ""
    }

    override fun desc3(): CharSequence {
        // Returns an empty string when otherData is null, or its insuranceCompany is null or
        // empty; otherwise returns the company name.
        if (data?.otherData == null||data?.otherData?.insuranceCompany == null||TextUtils.isEmpty(data?.otherData?.insuranceCompany)) {
            return ""
        }
        return data?.otherData?.insuranceCompany ?: ""
    }

    override fun actions(): List<IOrderAction> {
        // Only the exact value 1002 selects the refund path. For example, orderType 1002 yields a
        // single RefundAction, while 1001 or any other value goes through buildNormalActions.
        return if (orderType == 1002) buildRefundActions() else buildNormalActions()
    }

    /**
     * Actions appear in the returned list in the order they are added here. A cancelled record
     * gets only a delete action. A non-cancelled record whose orderState matches none of the four
     * branches gets an empty list.
     */
    private fun buildNormalActions(): List<IOrderAction> {
        val result: MutableList<IOrderAction> = mutableListOf()
        if (data.cancelState == CancelState.NotCancelled.value) {
            if (data.orderState == OrderState.WaitPay.value) {
                // 联系
                if (allowContact == AllowContact.YES.value) {
                    result.add(ContactAction(this))
                }
                // 导航
                result.add(NaviOrderAction(this))
            } else if (data.orderState == OrderState.Accept.value) {
                // 结算
                result.add(StatementOrderAction(this))
                // 联系
                if (allowContact == AllowContact.YES.value) {
                    result.add(ContactAction(this))
                }
            } else if (data.orderState == OrderState.WaiteEvaluate.value) {
                // 联系
                if (allowContact == AllowContact.YES.value) {
                    result.add(ContactAction(this))
                }
                // 导航
                if (inDoorService()) {
                    // WaitPay always adds navigation, but here and in Done it depends on
                    // inDoorService().
                    result.add(NaviOrderAction(this))
                }
            } else if (data.orderState == OrderState.Done.value) {
                // 评价按钮
                result.add(EvaluationOrderAction(this))
                // 联系
                if (allowContact == AllowContact.YES.value) {
                    result.add(ContactAction(this))
                }
                // 导航
                if (inDoorService()) {
                    result.add(NaviOrderAction(this))
                }
                // Done is the only non-cancelled state that also offers deletion, placed after
                // evaluation, contact and navigation.
                result.add(DeleteOrderAction(this))
            }
        } else {
            result.add(DeleteOrderAction(this))
        }
        return result
    }

    private fun buildRefundActions(): List<IOrderAction> {
        // Ignores cancelState and orderState, so the result is always exactly one RefundAction.
        val result: MutableList<IOrderAction> = mutableListOf()
        // 退款操作
        result.add(RefundAction(this))
        return result
    }

    override fun reSetState() {
        TODO("not implemented")
    }
}
