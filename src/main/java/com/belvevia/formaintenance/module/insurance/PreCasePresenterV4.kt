/*
 * Fetches the insurance items for one order from the model and reports the outcome to the view.
 * The request is subscribed with the presenter's lifecycle binding. A response flagged successful
 * delivers its insuranceItems, while an unsuccessful response or a thrown error goes to
 * getInsuranceItemsError with a message string.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle

class PreCasePresenterV4 : BasePresenterV4<PreCaseViewV4.View>(), PreCaseViewV4.Presenter {
    override fun getInsuranceItems(orderNumber: String?) {
        mModel.getInsuranceItems(orderNumber = orderNumber).subscribeLifecycle(
                this@PreCasePresenterV4.bindToLifecycle(),
                object : BaseObserver<GrabGetInsuranceItemsResponse>() {
                    override fun onNext(t: GrabGetInsuranceItemsResponse) {
                        super.onNext(t)
                        // A response can arrive normally yet carry a failure flag; the "" + prefix
                        // turns a null message into "null".
                        if (t.isSuccess) {
                            mView?.getInsuranceItemsSuccess(t.insuranceItems)
                        } else {
                            mView?.getInsuranceItemsError("" + t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A null exception message likewise becomes the text "null".
                        mView?.getInsuranceItemsError(e.message + "")
                    }
                })
    }

}
