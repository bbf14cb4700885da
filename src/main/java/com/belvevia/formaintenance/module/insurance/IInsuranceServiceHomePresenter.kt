/*
 * Requests one page of insurance bidding entries and passes the result to view callbacks. The
 * nested InsuranceServiceHomePresenter interface joins presenter and view, so an implementing
 * class inherits the request code and supplies the two callbacks itself. The response is observed
 * with a BaseObserver bound to that same object.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetBiddingListResponse
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean

interface IInsuranceServiceHomePresenter {
    interface InsuranceServiceHomePresenter : IInsuranceServiceHomePresenter, IInsuranceServiceHomeView,IBaseMvpPresenter {

        override fun getBiddingList(page:String) {
            // The page string passes through unchanged, while the city filter is read from
            // getRepository().searchCity at call time, so a later change to that value affects
            // only later requests.
            simpleSubscribe(repository.getBiddingList(page = page,city = getRepository().searchCity), this,
                object : BaseObserver<GrabGetBiddingListResponse>(this) {
                    override fun onNext(t: GrabGetBiddingListResponse) {
                        super.onNext(t)
                        getBiddingListSuccess(t.data)

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Unlike the order detail presenter, this neither dismisses a dialog nor
                        // shows a toast, and e.message goes on as is, so it may be null.
                        getBiddingListError(e.message)
                    }
                })

        }

    }

    fun getBiddingList(page:String)

    interface IInsuranceServiceHomeView : IBaseMvpView {
        fun getBiddingListSuccess(data: List<InsuranceServiceBean>?)
        fun getBiddingListError(error: String?)
    }
}
