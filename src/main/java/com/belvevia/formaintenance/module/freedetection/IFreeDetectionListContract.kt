/*
 * Defines the MVP contract for a paged list of FreeDetection records: the presenter's refresh and
 * loadMore deliver pages to the view through onRefresh and onLoadMore, failures go to showError,
 * and the view sends a chosen record to one of three follow-up screens.
 */
package com.belvevia.formaintenance.module.freedetection

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.FreeDetection

interface IFreeDetectionListContract {

    interface IView : IBaseMvpView {

        fun showError(resultCode: String?)

        /**
         * 刷新
         */
        fun onRefresh(data: List<FreeDetection>)

        /**
         * 加载更多
         */
        fun onLoadMore(data: List<FreeDetection>)

        /**
         * @param data  数据
         */
        fun gotoFaultDescribe(data: FreeDetection)

        fun gotoBidding(data: FreeDetection)

        fun gotoFreeDetectionDone(data: FreeDetection)
    }

    interface IPresenter : IBaseMvpPresenter {

        /**
         * 刷新
         */
        fun refresh()

        /**
         * 加载更多
         */
        fun loadMore()
    }
}
