/*
 * Adapts one maintenance order's OrderListData into the list-item contracts, returning fixed icons
 * and labels plus the action buttons for that order. The orderType set at construction picks the
 * branch: 1002 yields only a refund action, and any other value yields actions chosen from the
 * order's cancel and order states. Every action receives this object, so it reads the same data
 * instance.
 */
package com.belvevia.formaintenance.v4.maintain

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

class MaintainOrderGrabOrder(override var data: OrderListData) : IMaintainOrder, IGrabOrderListData {
    /**
     * Stays 1001 when the primary constructor is used; only the secondary constructor overrides
     * it.
     */
    var orderType = 1001
    constructor(data:OrderListData, orderType:Int):this(data){
        this.orderType = orderType
    }
    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon(): CharSequence?  ="" //服务单子订单类型图片
    override fun typeIcon(): Int? = R.mipmap.v4_ic_insurance
    override fun desc2Icon(): Int?  = R.mipmap.v4_ic_shop_service
    override fun desc2(): CharSequence = "到店服务"
    /**
     * Shows the insurance company name only when otherData and the name are present and non-empty;
     * otherwise an empty string.
     */
    override fun desc3(): CharSequence  = if(data.otherData!=null && data.otherData?.insuranceCompany!=null && !TextUtils.isEmpty(data.otherData?.insuranceCompany ))
        data.otherData?.insuranceCompany?:""+""
    else ""

    override fun imgDesc3(): String?  = ""

    /**
     * For example, orderType 1001 goes to the state-based list, while 1002 ignores all states.
     */
    override fun actions(): List<IOrderAction> = if (orderType == 1002) buildRefundActions() else buildNormalActions()

    private fun buildNormalActions(): List<IOrderAction> {
        val list = ArrayList<IOrderAction>()
        // A cancelled order gets only a delete action; a non-cancelled order whose state matches
        // none of the four branches gets an empty list.
        if(data.cancelState == CancelState.NotCancelled.value){
            if(data.orderState == OrderState.WaitPay.value){
                // Contact is added only when allowContact equals YES, and navigation only when
                // inDoorService() is true.
                if(allowContact==AllowContact.YES.value)
                    list.add(ContactAction(this))
                if(inDoorService())
                    list.add(NaviOrderAction(this))
            }else if(data.orderState == OrderState.Accept.value){
                list.add(StatementOrderAction(this))

                if(allowContact==AllowContact.YES.value)
                    list.add(ContactAction(this))
                if(inDoorService())
                    list.add(NaviOrderAction(this))
            }else if(data.orderState == OrderState.WaiteEvaluate.value){
                if(allowContact==AllowContact.YES.value)
                    list.add(ContactAction(this))
                if(inDoorService())
                    list.add(NaviOrderAction(this))
            }else if(data.orderState ==OrderState.Done.value){
                list.add(EvaluationOrderAction(this))
                if(allowContact==AllowContact.YES.value)
                    list.add(ContactAction(this))
                if(inDoorService())
                    list.add(NaviOrderAction(this))

                list.add(DeleteOrderAction(this))
            }
        }else{
            list.add(DeleteOrderAction(this))
        }

        return list
    }

    /**
     * Returns one RefundAction regardless of cancel or order state.
     */
    private fun buildRefundActions(): List<IOrderAction> {
        val list = ArrayList<IOrderAction>()
        list.add(RefundAction(this))
        return list
    }

}
