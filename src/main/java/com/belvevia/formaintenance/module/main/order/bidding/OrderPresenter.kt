/*
 * Gives presenters that are also their own MVP view a ready getOrderList. It queries the
 * repository for repair orders matching the given filters and subscribes through simpleSubscribe
 * with a BaseObserver bound to this object. The result then reaches the caller through one of two
 * callbacks.
 */
package com.belvevia.formaintenance.module.main.order.bidding

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GetOrderListResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

interface OrderPresenter : IBaseMvpView, IBaseMvpPresenter, IOrderPresenter {

    override fun getOrderList(
            guid: String,
            status: Int,
            username: String,
            is_the_price: String,
            state: String,
            success: (List<RepairOrder>) -> Unit,
            error: (String?) -> Unit
    ) {
        // the service's first parameter keeps its default value
        repository.getOrderList(guid = guid, status = status, username = username, is_the_price = is_the_price, state = state).simpleSubscribe(this, object : BaseObserver<GetOrderListResp>(view = this) {
            override fun onNext(t: GetOrderListResp) {
                // A success flag and an empty result both count as success, and null data becomes
                // an empty list. A response that is neither reaches no callback.
                if (t.isSuccess || t.isEmpty()) {
                    success(t.data ?: emptyList())
                }
            }

            override fun onError(throwable: Throwable) {
                // Base error handling runs first, and the callback gets the throwable's message,
                // which may be null.
                super.onError(throwable)
                error(throwable.message)
            }
        })
    }
}
