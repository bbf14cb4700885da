/*
 * Requests price labels and then the vehicle ids under one chosen label from mModel, and reports
 * each outcome to the attached view. Each request is subscribed with bindToLifecycle(), and every
 * callback checks that mView is present before using it.
 */
package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.GetLableTypeListRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.framework.showToast

class VehicleSelectPresenter : BasePresenterV4<VehicleSelectContract.View>(),
    VehicleSelectContract.Presenter {
    override fun getPriceLabel() {
        mModel.getPriceLabels()
            .subscribeLifecycle(bindToLifecycle(), object :
                ObserverWrapper<GetLableTypeListRes>() {
                override fun onNext(getLableTypeListRes: GetLableTypeListRes) {
                    super.onNext(getLableTypeListRes)
                    // Success needs both isSuccess and a non-null labels list, so a successful
                    // response with null labels is reported as an error, while an empty list still
                    // goes to getPriceaLabelSuccess.
                    if (getLableTypeListRes.isSuccess && getLableTypeListRes.labels != null) {
                        if(mView!=null){
                            mView!!.getPriceaLabelSuccess(getLableTypeListRes.labels!!)
                        }
                    }else{
                        if(mView!=null){
                            mView!!.getPriceLabelError()
                        }
                    }
                }

                // Thrown errors share the same error callback as failed responses.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if(mView!=null){
                        mView!!.getPriceLabelError()
                    }
                }
            })
    }

    /**
     * Only onNext is overridden, so stream errors are left to UiObserver.
     */
    override fun getEndVehicleByPriceLabel(labelId: String) {
        mModel.getVehiclesByPriceLabel(labelId = labelId).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<com.belvevia.formaintenance.module.common.repository.bean.VehicleEndRes>() {
                override fun onNext(t: com.belvevia.formaintenance.module.common.repository.bean.VehicleEndRes) {
                    super.onNext(t)
                    // A failed or model-less response only shows its message as a toast, and the
                    // view gets no callback.
                    if (t.isSuccess && t.models != null) {
                        mView?.getEndVehicleByPriceLabelSuccess(t.models!!)
                    } else {
                        t.message.toString().showToast()
                    }
                }
            }
        )
    }

}
