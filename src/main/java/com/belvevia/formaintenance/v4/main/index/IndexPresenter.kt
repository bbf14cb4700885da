/*
 * Each request is subscribed through bindToLifecycle, and each successful answer leads to one view
 * call. range remembers the last statistics request so that reloadBusinessStatistical can repeat
 * it with the same dates.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoConstraintResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.Observer

/**
 * Loads the home tab's figures from the repository (which also caches them) and hands them to
 * the view; a refused answer shows the server's message.
 */
class IndexPresenter : BasePresenterV4<IIndexContract.View>(), IIndexContract.Presenter {

    /** The time range of the figures shown. */
    private var range: Pair<String, String>? = null

    override fun loadBusinessStatistical(startDate: String, endDate: String, observer: Observer<BusinessStatisticalResp>?) {
        // range is stored before the request, so a reload repeats this range even if this request
        // fails.
        range = Pair(startDate, endDate)
        mModel.fetchBusinessStatistical(startDate = startDate, endDate = endDate)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BusinessStatisticalResp>(observer) {
                override fun onNext(t: BusinessStatisticalResp) {
                    super.onNext(t)
                    if (t.isSuccess) mView?.showBusinessStatistical(t.statisticalData)
                    else mView?.showToast(t.message ?: "")
                }
            })
    }

    override fun reloadBusinessStatistical() {
        // Before any load, range is null and nothing happens. The reload passes no observer.
        range?.let { loadBusinessStatistical(it.first, it.second, null) }
    }

    override fun loadUnreadCount() {
        // The city sent is the one the repository holds at call time; callers do not supply it.
        mModel.fetchUnreadCount(city = mModel.city)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<UnreadCountResp>() {
                override fun onNext(t: UnreadCountResp) {
                    super.onNext(t)
                    if (t.isSuccess) mView?.showUnreadCount(t.unreadMessage?.messageTypeCount)
                }
            })
    }

    override fun submitCurrentCity(city: String) {
        mModel.submitCurrentCity(city = city)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV1Resp>() {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    // The view shows the city that was passed in, and only after the server
                    // accepts it; a refusal is silent.
                    if (t.isSuccess) mView?.showCity(city)
                }
            })
    }

    override fun checkCompleteBusinessInfo() {
        mModel.fetchCoerceCompleteBusinessInfo()
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BusinessInfoConstraintResponse>() {
                override fun onNext(t: BusinessInfoConstraintResponse) {
                    super.onNext(t)
                    // A refused answer or missing data counts as not forced, so no prompt is
                    // shown.
                    if (t.isSuccess && t.data?.forceBusiness() == true) mView?.showCompleteBusinessInfo()
                }
            })
    }
}
