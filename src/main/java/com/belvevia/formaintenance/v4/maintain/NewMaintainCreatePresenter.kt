/*
 * Runs the remote calls behind the maintenance scheme create screen and turns each result into a
 * View callback. Each method gets an observable from mModel cast to Repository and subscribes to
 * it through subscribeLifecycle with bindToLifecycle(). The result comes back through an
 * ObserverWrapper whose onNext and onError both call super first. Callbacks go through mView?, so
 * a result that arrives with no View attached is dropped.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.IBidApi
import com.belvevia.formaintenance.v4.base.repository.service.maintain.MaintainSchemeCreateResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetMaintainSchemeDetailResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class NewMaintainCreatePresenter : BasePresenterV4<NewMaintainCreateContract.View>(), NewMaintainCreateContract.Presenter  {
    /**
     * Passes the response's data to the View without checking isSuccess, so an unsuccessful reply
     * still reaches getSchemeDetailSuccess; only a thrown error reaches getSchemeDetailError.
     */
    override fun getSchemeDetail(number: String?) {
        subscribeLifecycle((mModel as Repository).getSchemeDetail(number = number),
            bindToLifecycle(), object : ObserverWrapper<GetMaintainSchemeDetailResponse>() {
                override fun onNext(t: GetMaintainSchemeDetailResponse) {
                    super.onNext(t)
                    mView?.getSchemeDetailSuccess(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getSchemeDetailError()
                }
            }
        )
    }

    /**
     * Sends the scheme number, name, vehicles and items unchanged to createMaintainScheme. A reply
     * whose isSuccess is false is reported as an error carrying its message.
     */
    override fun getMaintainScheme(schemeNum:String?,schemeName: String, vehicles: String, items: String) {
        subscribeLifecycle(
            (mModel as Repository).createMaintainScheme(schemeNumber = schemeNum, schemeName = schemeName, vehicles = vehicles, items = items),
            bindToLifecycle(),
            object : ObserverWrapper<MaintainSchemeCreateResp>() {
                override fun onNext(t: MaintainSchemeCreateResp) {
                    super.onNext(t)
                    if (t.isSuccess){
                        // String concatenation turns a null data or message into the text "null"
                        // instead of failing.
                        mView?.createMaintainSchemeSuccess("" + t.data)
                    }else{
                        mView?.createMaintainSchemeError("" + t.message)
                    }
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.createMaintainSchemeError( "" + e.message)
                }
            }
        )
    }

    /**
     * Success needs both isSuccess and non-null data, and the !! relies on that check. Otherwise
     * the message goes to the error callback, where toString() turns a null message into "null".
     */
    override fun getSchemeAllVehicle(number: String?) {
        subscribeLifecycle((mModel as Repository).getSchemeAllVehicle(number = number),
            bindToLifecycle(), object : ObserverWrapper<SchemeVehicleResp>() {
                override fun onNext(t: SchemeVehicleResp) {
                    super.onNext(t)
                    if (t.isSuccess && t.data != null) {
                        mView?.getSchemeAllVehicleSuccess(t.data!!)
                    } else {
                        mView?.getSchemeAllVehicleError(t.message.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getSchemeAllVehicleError(e.message.toString())
                }
            }
        )
    }

}
