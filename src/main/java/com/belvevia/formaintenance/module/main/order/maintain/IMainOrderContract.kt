/*
 * Defines the maintenance-order list contract. The view opens an order's details screen for a
 * result. The presenter is also a view, so it loads pages of orders and passes them to its own
 * view callbacks. Page 1 goes to onRefresh, later pages go to onLoadMore, and failures go to
 * showError. The details result code decides whether the presenter updates the returned order or
 * reports the current order as deleted.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import android.app.Activity
import android.content.Intent
import com.belvevia.formaintenance.app.startForResult
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.app.create
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.BusinessListOrderResp
import com.belvevia.formaintenance.module.common.repository.service.businessListOrder
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.main.order.maintain.details.MaintainOrderDetailsActivity
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

/**
 * Description: 维保订单列表界面的契约
 */
interface IMainOrderContract {

    interface IView : IMaintainOrderOptionContract.IView {

        fun onRefresh(data: List<MaintainOrder>)
        fun onLoadMore(data: List<MaintainOrder>)
        fun showError()

        /**
         * The order is passed under the key "order", which is the key handleOnActivityResult reads
         * back on RESULT_OK. REQ_DETAILS ties the result to this launch.
         */
        fun gotoOrderDetails(data: MaintainOrder) {
            startForResult(
                MaintainOrderDetailsActivity::class.java,
                Params.create().putParam("order", data), REQ_DETAILS
            )
        }
    }

    interface IPresenter : IMaintainOrderOptionContract.IPresenter, IView {

        fun businessListOrder(
            userName: String,
            page: Int,
            filter: MaintainOrderStateFilter
        ) {
            // Every page and filter share the one throttle key "businessListOrder".
            throttleWithTimeout("businessListOrder") {
                repository.businessListOrder(userName, page, filter)
                    .simpleSubscribe(this, object : BaseObserver<BusinessListOrderResp>(this) {

                        override fun onNext(t: BusinessListOrderResp) {
                            super.onNext(t)
                            // If data or its list is missing, an empty list is passed, so the
                            // callbacks always get a non-null list. For example, page 1 with null
                            // data calls onRefresh with an empty list.
                            if (page == 1) {
                                this@IPresenter.onRefresh(t.data?.list ?: ArrayList())
                            } else {
                                this@IPresenter.onLoadMore(t.data?.list ?: ArrayList())
                            }
                        }

                        override fun onError(throwable: Throwable) {
                            super.onError(throwable)
                            this@IPresenter.showError()
                        }
                    })
            }
        }

        override fun handleOnActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            // The parent handling runs first, for every request code.
            super.handleOnActivityResult(requestCode, resultCode, data)
            if (requestCode == REQ_DETAILS) {
                if (resultCode == Activity.RESULT_OK) {
                    Params.consume()?.getParam<MaintainOrder>("order")?.let {
                        this.updateOrder(it)
                    }
                } else if (resultCode == RESULT_DELETE) {
                    // The id comes from mCurrentOrder. The returned Intent is not read for this
                    // result.
                    onDeleteSuccess(mCurrentOrder?.id ?: "")
                }
            }
        }
    }
}
