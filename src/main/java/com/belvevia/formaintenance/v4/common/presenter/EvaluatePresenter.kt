/*
 * Loads the evaluation for one order and passes the outcome to the attached view. A successful
 * response delivers its data, while an unsuccessful response or a stream error both end in
 * commentDetailError.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.EvaluationResponse

class EvaluatePresenter : BasePresenterV4<IEvaluateView.View>(), IEvaluateView.Presenter {

    override fun commentDetail(orderNum: String) {
        mModel.commentDetail(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<EvaluationResponse>() {
                override fun onNext(t: EvaluationResponse) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        mView?.commentDetailSuccess(t.data)
                    } else
                        mView?.commentDetailError(t.message + "")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // e.message is nullable, so adding "" turns a missing message into the text
                    // "null" rather than passing null to the view.
                    mView?.commentDetailError(e.message + "")
                }
            })
    }

}
