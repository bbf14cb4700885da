/*
 * Loads bidding records page by page from the repository and passes the results to the view. The
 * page counter is shared by refresh, which resets it to 1, and loadMore, which advances it only
 * after a successful response. Either call reports failure through iView.onError.
 */
package com.belvevia.formaintenance.module.bidding.record

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.QuotationRecordResp

class BiddingRecordPresenter constructor(
        iView: IBiddingRecordContract.IView,
        iModel: IRepository = AppProperty.repository
) : AbsPresenter<IBiddingRecordContract.IView, IRepository>(iView, iModel),
        IBiddingRecordContract.IPresenter {
    /**
     * Number of the last page loaded successfully; it is shared across tabs, since only refresh
     * resets it.
     */
    var page: Int = 1
    override fun refresh(state: String) {
        page = 1
        // The page number goes in the repository parameter named status, and the tab state goes in
        // state.
        iModel.getBiddingRecord(status = page, state = state)
                .simpleSubscribe(iView, object : BaseObserver<QuotationRecordResp>(iView) {
                    override fun onNext(t: QuotationRecordResp) {
                        super.onNext(t)
                        // Null data becomes an empty list, so the view still clears its rows.
                        iView.onRefresh(t.data ?: arrayListOf())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        iView.onError()
                    }
                })
    }

    override fun loadMore(state: String) {
        // Requests page + 1 without changing page; page rises only in onNext, so after page 1 a
        // failed request leaves it at 1 and the next call asks for page 2 again.
        iModel.getBiddingRecord(status = page + 1, state = state)
                .simpleSubscribe(iView, object : BaseObserver<QuotationRecordResp>(iView) {
                    override fun onNext(t: QuotationRecordResp) {
                        super.onNext(t)
                        page++
                        iView.onLoadMore(t.data ?: arrayListOf())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        iView.onError()
                    }
                })
    }

}
