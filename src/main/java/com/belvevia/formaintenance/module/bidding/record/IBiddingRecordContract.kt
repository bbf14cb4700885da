/*
 * Defines the presenter and view sides of the bidding-record screen: the presenter fetches pages
 * by state, and the view shows them, reports errors and navigates.
 */
package com.belvevia.formaintenance.module.bidding.record

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

interface IBiddingRecordContract {

    interface IPresenter : IBaseMvpPresenter {

        /**
         * In the fragment, state is the selected tab's index as a string.
         */
        fun refresh(state: String)

        fun loadMore(state: String)
    }

    interface IView : IBaseMvpView {

        /**
         * onRefresh replaces the list, while onLoadMore appends to it.
         */
        fun onRefresh(list: List<RepairOrder>)

        fun onLoadMore(list: List<RepairOrder>)

        fun gotoBiddingDetails(record: RepairOrder)

        fun gotoReBidding(record: RepairOrder)

        fun gotoFaultDescribe(record: RepairOrder)

        fun onError()
    }
}
