package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrderDetailsResp
import com.belvevia.formaintenance.module.main.order.base.IOrderOption
import com.belvevia.formaintenance.module.main.order.base.OrderReasonFragment
import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.jallalor.framework.mvp.showToast
import io.reactivex.Observable

/**
 * The order actions of the spray-paint (metal) order list and details: IOrderOption on MetalOrder.
 * Accepting, cancelling or refusing (with the reason typed in OrderReasonFragment) and completing
 * read the order again afterwards and hand it to updateOrder; deleting removes it.
 */
interface ISprayPaintOrderOption : IOrderOption<MetalOrder> {

    /** One page of the metal orders of the state filter (ims.metal.grab.metalOrderList). */
    override fun loadData(state: Int, page: Int, pageSize: Int): Observable<List<MetalOrder>> =
        AppProperty.repository.metalOrderList(state = state.toString(), page = page, pageSize = pageSize)
            .compose(BaseErrorTransformer(false))
            .map { it.orderList ?: emptyList() }

    /**
     * After the server accepts, the order is read again so the list shows its new state.
     */
    override fun onAcceptedClick(data: MetalOrder) {
        afterAction(AppProperty.repository.metalOrderAccept(orderNum = data.orderNum), data, "接单成功")
    }

    override fun onRefuseClick(data: MetalOrder) {
        gotoReason(data, "拒绝接单", "请填写拒绝接单的原因")
    }

    override fun onCancelClick(data: MetalOrder) {
        gotoReason(data, "取消订单", "请填写取消订单的原因")
    }

    override fun onCancelReasonClick(data: MetalOrder) {
        gotoReason(data, "取消原因", "订单取消的原因", data.reason())
    }

    override fun onRefuseReasonClick(data: MetalOrder) {
        gotoReason(data, "拒绝原因", "拒绝接单的原因", data.reason())
    }

    /**
     * Deleting does not read the order again; the order leaves the list only after the server
     * answers.
     */
    override fun onDeleteClick(data: MetalOrder) {
        AppProperty.repository.metalOrderDelete(orderNum = data.orderNum)
            .simpleSubscribe(this, object : BaseObserver<BaseV1Resp>(this) {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    showToast("订单已删除")
                    removeOrder(data)
                }
            })
    }

    /** The customer's knot code settles the order. */
    override fun doCompleteOrder(data: MetalOrder, knotCode: String) {
        // The knot code is sent as checkCode. The order is read again only if the server accepts
        // it.
        afterAction(repository.postGrabStatementOrder(orderNum = data.orderNum, checkCode = knotCode), data, "订单已完成")
    }

    /**
     * With a reason (one stored on the order) the screen only shows it; without, the typed reason
     * cancels the order (a refusal is the cancel of an order not yet accepted).
     */
    fun gotoReason(data: MetalOrder, title: String, explain: String, reason: String? = null) {
        val fragment = OrderReasonFragment()
        fragment.title = title
        fragment.explain = explain
        fragment.reason = reason
        // The reason screen closes before the request is sent. Cancelling and refusing both post
        // metalOrderCancel and show no toast, since done is null.
        fragment.onSubmit = { text ->
            navigation?.finish(fragment)
            afterAction(AppProperty.repository.metalOrderCancel(orderNum = data.orderNum, reason = text), data, null)
        }
        navigation?.pushFragment(fragment)
    }

    /** After an action succeeds the order is read again (ims.metal.grab.metalOrderDetails). */
    fun <R> afterAction(action: Observable<R>, data: MetalOrder, done: String?) {
        // flatMap reads the details only after the action emits. If the action fails, the error
        // ends the chain, so neither the toast nor updateOrder runs.
        action.compose(BaseErrorTransformer(false)).flatMap { AppProperty.repository.metalOrderDetails(orderNum = data.orderNum) }
            .simpleSubscribe(this, object : BaseObserver<MetalOrderDetailsResp>(this) {
                override fun onNext(t: MetalOrderDetailsResp) {
                    super.onNext(t)
                    // A null done skips the toast; updateOrder still runs.
                    done?.let { showToast(it) }
                    updateOrder(t.orderInfo)
                }
            })
    }
}
