/*
 * Fetches the refund records of an order. Every outcome maps to exactly one of three view
 * callbacks: records present, success without data, or failure.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordsResp
import com.belvevia.formaintenance.v4.common.refund.RefundRecordListContract

class RefundRecordListPresenter : BasePresenterV4<RefundRecordListContract.View>(), RefundRecordListContract.Presenter {

    override fun getRefundRecords(orderNum: String) {
        mModel.getRefundRecords(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<RefundRecordsResp>() {
                override fun onNext(t: RefundRecordsResp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // A successful call with null data counts as empty rather than as an
                        // error, so the view can show an empty state.
                        if (t.data != null) {
                            mView?.getRefundRecordsSuccess(t.data!!)
                        }else{
                            mView?.getRefundRecordsEmpty()
                        }
                    }else{
                        mView?.getRefundRecordsError()
                    }
                }

                // Stream errors reuse the same callback as an unsuccessful response, so the view
                // sees one failure path for both.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getRefundRecordsError()
                }
            })
    }
}
