/*
 * Requests license details and paperwork details for an order and hands each result to its own
 * view callback. ILicenseMessagePresenter inherits the request contract, the view contract and
 * IBaseMvpPresenter. The implementing class therefore provides the callbacks and the repository it
 * reads, while getting default request bodies. The two requests share no state and each opens its
 * own subscription, so either can be called without the other.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetLicenseInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetPaperworkInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.LicenseBean
import com.belvevia.formaintenance.module.common.repository.bean.LicenseMessageBean

// 操作证信息
interface IILicenseMessagePresenter {

    fun getLicenseInfo(orderNumber: String)

    fun getPaperworkInfo(orderNumber: String)

    /**
     * Each request has a success and error callback pair. Success payloads are nullable, so the
     * view must cope with a missing license or paperwork object.
     */
    interface ILicenseMessageView : IBaseMvpView {
        fun getLicenseInfoSuccess(licenseBean: LicenseBean?)
        fun getLicenseInfoError(error: String?)
        fun getPaperworkInfoSuccess(licenseMessage: LicenseMessageBean?)
        fun getPaperworkInfoError(error: String?)
    }

    interface ILicenseMessagePresenter : IILicenseMessagePresenter, ILicenseMessageView,
        IBaseMvpPresenter {
        /**
         * Unlike the insurance presenter, this reads the inherited repository property, not the
         * top-level getRepository(). It passes this both as the subscription owner and as
         * BaseObserver's first argument.
         */
        override fun getLicenseInfo(orderNumber: String){
            simpleSubscribe(
                repository.getLicenseInfo(orderNumber = orderNumber),
                this,
                object : BaseObserver<GrabGetLicenseInfoResponse>(this, null, null) {
                    override fun onNext(t: GrabGetLicenseInfoResponse) {
                        super.onNext(t)
                        // Only the license field of the response is forwarded, after
                        // BaseObserver's own onNext has run.
                        getLicenseInfoSuccess(t.license)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getLicenseInfoError(e.message)
                    }
                }
            )
        }
        override fun getPaperworkInfo(orderNumber: String){
            simpleSubscribe(
                repository.getPaperworkInfo(orderNumber = orderNumber),
                this,
                object : BaseObserver<GrabGetPaperworkInfoResponse>(this, null, null) {
                    override fun onNext(t: GrabGetPaperworkInfoResponse) {
                        super.onNext(t)
                        // Just the paperworkInfo field reaches the view; the rest of the response
                        // is dropped.
                        getPaperworkInfoSuccess(t.paperworkInfo)
                    }

                    override fun onError(e: Throwable) {
                        // super.onError runs before the view hears of the failure, and the message
                        // passed on may be null.
                        super.onError(e)
                        getPaperworkInfoError(e.message)
                    }
                }
            )
        }
    }
}
