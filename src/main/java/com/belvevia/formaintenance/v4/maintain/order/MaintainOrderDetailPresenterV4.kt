/*
 * Loads and deletes maintenance orders for the order detail view. Each method calls the model and
 * subscribes with bindToLifecycle(). A successful response goes to the view's success callback,
 * and an unsuccessful response or a stream error goes to the matching error callback.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse

/**
 * Desc : 保养订单详情Presenter
 */
class MaintainOrderDetailPresenterV4 : BasePresenterV4<MaintainOrderDetailViewV4.View>(), MaintainOrderDetailViewV4.Presenter {


    override fun getMaintainOrderDetail(orderNumber: String?) {
        // orderNumber!! throws NullPointerException before any request is made when the caller
        // passes null.
        mModel.fetchGrabOrderDetails(orderNum = orderNumber!!).subscribeLifecycle(
            bindToLifecycle(),
            object : BaseObserver<GrabOrderDetailsResponse>() {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // data is read without a null check once isSuccess is true, so success
                        // responses must carry it.
                        mView?.getMaintainOrderDetailSuccess(t.data.maintainOrder)
                    } else {
                        mView?.getMaintainOrderDetailError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Throwable.message is nullable, so the error callback is passed it unchanged,
                    // possibly null.
                    mView?.getMaintainOrderDetailError(e.message)
                }
            }
        )
    }

    override fun deleteMaintainOrder(orderNumber: String?) {
        // Same null assertion as the fetch: a null order number throws before
        // submitGrabOrderDelete is called.
        mModel.submitGrabOrderDelete(orderNum = orderNumber!!).subscribeLifecycle(
            bindToLifecycle(),
            object : BaseObserver<GrabOrderDeleteResponse>() {
                override fun onNext(t: GrabOrderDeleteResponse) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        mView?.deleteMaintainOrderSuccess()
                    } else {
                        mView?.deleteMaintainOrderError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.deleteMaintainOrderError(e.message)
                }
            }
        )
    }


}
