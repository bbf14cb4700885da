/*
 * Presenter that asks mModel for a maintenance scheme's detail and for one page of vehicles tied
 * to a self-made scheme, then passes the results to the attached view. Each request is subscribed
 * through subscribeLifecycle with bindToLifecycle(), and every callback reaches the view through
 * mView?, so nothing is delivered when no view is attached. Both requests report failures through
 * the same view callback, getMaintainSchemeDetailError.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.repository.bean.VehicleListResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetMaintainSchemeDetailResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * 保养方案
 */
class NewMaintainSchemeDetailPresenter :
    BasePresenterV4<NewMaintainSchemeDetailContract.View>(),
    NewMaintainSchemeDetailContract.Presenter {
    /**
     * 获取养维方案详情
     */
    override fun getMaintainSchemeDetail(number: String) {
        // The response's data goes to the view without a null check, so the view receives whatever
        // the response carries.
        mModel
            .getSchemeDetail(number = number)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetMaintainSchemeDetailResponse>() {
                override fun onNext(t: GetMaintainSchemeDetailResponse) {
                    super.onNext(t)
                    mView?.getMaintainSchemeDetailSuccess(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getMaintainSchemeDetailError()
                }
            })
    }

    override fun getSelfSchemeVehicleLimit(number: String, page: Int) {
        // The model call takes the page as text, so page 2 is sent as "2".
        mModel.getSelfSchemeVehicleLimit(number = number, page = page.toString()).subscribeLifecycle(bindToLifecycle(), object: ObserverWrapper<VehicleListResp>() {
            override fun onNext(t: VehicleListResp) {
                super.onNext(t)
                // A response without data is treated like a failed request, and this check is what
                // makes the !! below hold.
                if(t.data != null) {
                    mView?.getSelfSchemeVehicleLimitSuccess(t.data!!)
                }else {
                    mView?.getMaintainSchemeDetailError()
                }
            }

            // ObserverWrapper's own onError runs first, then the view is told through the shared
            // error callback.
            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getMaintainSchemeDetailError()
            }
        })
    }
}
