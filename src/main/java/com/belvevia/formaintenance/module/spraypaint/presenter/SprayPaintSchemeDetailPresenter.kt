/*
 * Loads one page of vehicles for a spray-paint scheme and hands the result to the detail view. The
 * presenter asks mModel for the page and subscribes to it through subscribeLifecycle with
 * bindToLifecycle(). The response is then routed to either a success call carrying the data or an
 * error call on the view.
 */
package com.belvevia.formaintenance.module.spraypaint.presenter

import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleListRes
import com.belvevia.formaintenance.module.spraypaint.SprayPaintSchemeDetailContract
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class SprayPaintSchemeDetailPresenter :
    BasePresenterV4<SprayPaintSchemeDetailContract.View>(),
    SprayPaintSchemeDetailContract.Presenter {


    /**
     * page is sent to the model as text, so page 3 goes out as "3"; schemeNumber is passed through
     * unchanged.
     */
    override fun getSchemeVehicleListLimit(page: Int, schemeNumber: String) {
        subscribeLifecycle(
            mModel.getSpraintSelfSchemeVehicleLimit(schemeNumber = schemeNumber, page = page.toString()),
            bindToLifecycle(),
            object : ObserverWrapper<SchemeVehicleListRes>() {
                override fun onNext(t: SchemeVehicleListRes) {
                    super.onNext(t)
                    // A response whose data is null gets the same error callback as a failed
                    // request, so the view has one failure path for both cases.
                    if (t.data != null) {
                        mView?.getSchemeVehicleListLimitSuccess(t.data!!)
                    } else {
                        mView?.getSchemeVehicleListLimitError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getSchemeVehicleListLimitError()
                }
            }
        )
    }
}
