/*
 * Defines the MVP contract for the record list: the presenter fetches one page of records filtered
 * by state, with every argument passed as a string, and the view receives a nullable list or an
 * error message.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopBannerRecordListContract {
    interface View : IView {
        fun getAdvertisementCheckListSuccess(list: List<AdvertisementGetCheckListResponse.DataBean>?)
        fun getAdvertisementCheckListError(message: String)
    }

    interface Presenter : IPresenter {
        fun getAdvertisementCheckList(page:String,pageSize:String,state:String)
    }
}
