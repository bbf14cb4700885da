/*
 * Adapts one OrderListData record for an insurance order the user grabbed to the list-row
 * interfaces, deriving icons, description lines, a colored status text and the actions to offer.
 * Both stateDesc and actions read the refund, cancel and order states from data on every call, so
 * replacing data changes both results the next time they are asked for. The secondary constructor
 * sets orderType, which decides whether actions builds the refund list or the normal list.
 */
package com.belvevia.formaintenance.v4.insurance

import android.text.TextUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.InsuranceOrderState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.BiddingDetailsOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.LookPolicyFile
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.UploadPolicyFile
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.safeValue

/**
 * 我抢的保险单,是订单不是单子
 */
class InsuranceOrderGrabOrder(override var data:OrderListData): IInsuranceOrder,IGrabOrderListData {

    /**
     * With the default 1001 or any other value, actions() builds the normal list; only 1002
     * switches it to the refund list.
     */
    var orderType = 1001

    constructor(data: OrderListData,orderType: Int) : this(data){
        this.orderType = orderType
    }

    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon(): CharSequence? {
        return data.otherData?.type.toString() + ""
    }

    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_insurance
    }

    override fun desc2Icon(): Int? {
        return R.mipmap.v4_ic_company
    }

    override fun stateDesc(): CharSequence {
        // Refund state has the highest priority: any refundState other than NONE or ERROR shows
        // the refund name, and only then is cancellation checked, then the order state. Each
        // branch yields a name and color pair that is turned into colored text at the end.
        val (stateName, color) = if(data.refundState == OrderRefundState.NONE.value || data.refundState == OrderRefundState.ERROR.value){
            if(data.cancelState == CancelState.NotCancelled.value){
                // Only the WaitPay and Accept order states use the generic OrderState names. Any
                // other order state is shown by the insurance policyState instead.
                if(data.orderState == OrderState.WaitPay.value || data.orderState == OrderState.Accept.value){//待支付
                    val state = OrderState.values().find {
                        it.value == data.orderState
                    }
                    // If no OrderState entry matches, the name is empty and the color falls back
                    // to qd_text_33.
                    Pair(state?.stateName ?: "",state?.color ?: getColor(R.color.qd_text_33))
                }else {//保险有自己的状态
                    val state = InsuranceOrderState.values().find {
                        // InsuranceOrderState values are compared as strings, so the numeric
                        // policyState is converted with toString() first; with no match the name
                        // is empty and the color falls back to qd_text_33.
                        it.value == data.otherData?.policyState.toString()
                    }
                    Pair(state?.stateName ?: "",state?.color ?: getColor(R.color.qd_text_33))
                }
            }else{//已取消
                val state = CancelState.values().find {
                    it.value == data.cancelState
                }
                // Cancelled orders always use the light gray color, ignoring any color carried by
                // the CancelState entry.
                Pair(state?.stateName ?: "", getColor(R.color.qd_state_light_gray))
            }
        }else{//退款的优先级最高
            val state = OrderRefundState.values().find{
                it.value == data.refundState
            }
            Pair(state?.stateName ?: "", state?.color ?: getColor(R.color.qd_text_33))
        }

        return stateName.foregroundColorSpan(color)
    }

    override fun desc2(): CharSequence {
        // A missing otherData or city still returns the label, followed by an empty value.
        return "行驶城市: ${data.otherData?.city?.safeValue() ?: ""}"
    }

    override fun desc3(): CharSequence {
        // Gives the company name only when it is non-null and non-empty; otherwise gives an empty
        // string.
        return if(data.otherData != null && data.otherData?.insuranceCompany != null && !TextUtils.isEmpty(data.otherData?.insuranceCompany))  (data.otherData?.insuranceCompany ?: "") + "" else ""
    }

    override fun imgDesc3(): String? {
        return data.otherData?.image
    }

    override fun actions(): MutableList<IOrderAction> = if (orderType == 1002) buildRefundActions() else buildNormalActions()

    /**
     * 正常的 Action集合
     */
    private fun buildNormalActions() : MutableList<IOrderAction>{
        val actions = mutableListOf<IOrderAction>()
        if(data.cancelState == CancelState.NotCancelled.value){
            // Order states not listed in this when add nothing, so a not-cancelled order in any
            // other state returns an empty list.
            when(data.orderState){
                OrderState.WaitPay.value ->{
                    actions.add(BiddingDetailsOrderAction(this,"叫价信息"))
                    // In every branch, contact is offered only when allowContact equals
                    // AllowContact.YES.value.
                    if(allowContact == AllowContact.YES.value) actions.add(ContactAction(this))
                }
                OrderState.Accept.value ->{
                    // A policyState of 64 offers uploading the policy file; every other value
                    // offers viewing it instead.
                    if(data.otherData?.policyState == 64){//上传保单
                        actions.add(UploadPolicyFile(this))
                    }else{//查看保单
                        actions.add(LookPolicyFile(this))
                    }
                    actions.add(BiddingDetailsOrderAction(this,"叫价信息"))
                    if(allowContact == AllowContact.YES.value)actions.add(ContactAction(this))
                }
                OrderState.WaiteEvaluate.value ->{
                    actions.add(LookPolicyFile(this))//待评价
                    if(allowContact == AllowContact.YES.value)actions.add(ContactAction(this))
                    actions.add(DeleteOrderAction(this))
                }
                OrderState.Done.value -> {
                    //已完成的显示点评
                    actions.add(EvaluationOrderAction(this))
                    actions.add(LookPolicyFile(this))//查看保单
                    actions.add(BiddingDetailsOrderAction(this,"叫价信息"))
                    if(allowContact == AllowContact.YES.value) actions.add(ContactAction(this))
                }
            }
        }else{
            // A cancelled order offers only deletion, whatever its orderState.
            actions.add(DeleteOrderAction(this))
        }
        return actions
    }

    /**
     * 退款的Action集合
     */
    private fun buildRefundActions() : MutableList<IOrderAction>{
        val actions = mutableListOf<IOrderAction>()
        // The refund list always holds exactly one RefundAction, regardless of the order's refund,
        // cancel or order state.
        actions.add(RefundAction(this))
        return actions
    }


}
