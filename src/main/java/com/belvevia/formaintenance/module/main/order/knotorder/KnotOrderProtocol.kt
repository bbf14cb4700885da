package com.belvevia.formaintenance.module.main.order.knotorder

import android.arch.lifecycle.Lifecycle
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import io.reactivex.subjects.BehaviorSubject

/** Request code of the knot-code scanner and of the typed-code input. */
const val REQ_KNOT_CODE = 1000

/**
 * 结单: settles the order that a check code found, with that code, and reports success to the
 * screen. The order number is read from the sub-order of the order's service module.
 */
interface KnotOrderProtocol {

    /**
     * A BehaviorSubject, so a subscriber that joins late still gets the current lifecycle event.
     */
    fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event>

    fun knotOrderSuccess(orderInfo: GrabCheckOrderDetailsResponse)

    fun knotOrder(resp: GrabCheckOrderDetailsResponse, knotCode: String) {
        val data = resp.data
        // An unknown module, a missing sub-order or a missing number all end the call here, and
        // nothing is posted.
        val orderNum = when (ServiceModule.moduleName(data?.serviceModule)) {
            "维修" -> data?.biddingOrder?.orderNum
            "保养" -> data?.maintainOrder?.orderNum
            "洗车" -> data?.carWashOrder?.orderNum
            "钣喷" -> data?.metalOrder?.orderNum
            else -> null
        } ?: return
        // takeUntil ends the request once ON_DESTROY arrives, so knotOrderSuccess never runs for a
        // destroyed screen.
        repository.postGrabStatementOrder(orderNum = orderNum, checkCode = knotCode)
            .takeUntil(getLifecycleSubject().filter { it == Lifecycle.Event.ON_DESTROY })
            .subscribeLifecycle(observer = object : UiObserver<GrabStatementOrderResponse>() {
                override fun onNext(t: GrabStatementOrderResponse) {
                    super.onNext(t)
                    // Hands on the order found by the check code, not the settle reply.
                    knotOrderSuccess(resp)
                }
            })
    }
}
