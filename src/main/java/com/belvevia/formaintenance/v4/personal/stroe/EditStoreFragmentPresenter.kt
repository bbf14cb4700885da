/*
 * Turns store-edit requests into repository calls and passes successful responses to the attached
 * view. Editing submits every field of the params in one call and reports the returned business
 * id. Switching shop re-runs the fetch on success, so the view ends with fetchBusinessInfoSuccss.
 * Each subscription goes through bindToLifecycle(), and results are dropped while mView is null.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.categoryInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.levelInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.rePairModeInt
import com.jallalor.utils.gson.GsonUtils

class EditStoreFragmentPresenter :
    BasePresenterV4<EditStoreFragmentContract.View>(), EditStoreFragmentContract.Presenter {


    override fun editBusinessInfo(businiessInfo: BusinessInfoParams) {
        // If abbreviation, province, city, region, street, address, company, linkman, scope or
        // shopHours is null, !! throws a NullPointerException before any request is built.
        // businessStyle is sent as Gson JSON, or as null when absent, and a null gps becomes
        // empty.
        getRepository().submitShopInfoUpdateAndRefresh2(businiessInfo.isEdit,
            businiessInfo.abbreviation!!,
            businiessInfo.headerImage,
            businiessInfo.businessStyle?.let { GsonUtils.toJson(it) },
            businiessInfo.brand,
            businiessInfo.categoryInt,
            businiessInfo.province!!,
            businiessInfo.city!!,
            businiessInfo.region!!,
            businiessInfo.street!!,
            businiessInfo.address!!,
            businiessInfo.gps.orEmpty(),
            businiessInfo.company!!,
            businiessInfo.levelInt,
            businiessInfo.linkman!!,
            businiessInfo.rePairModeInt,
            businiessInfo.scope!!,
            businiessInfo.shopHours!!,
            businiessInfo.tel
            )
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BusinessInfoResp>() {
                override fun onNext(t: BusinessInfoResp) {
                    super.onNext(t)
                    // The id comes from a string template, so a missing businessInfo or businessId
                    // reaches the view as the text "null".
                    mView?.let { it.editBusinessSuccess("${t.businessInfo?.businessId}") }
                }
            })

    }


    override fun switchShop(businessId: String, isChange: Int) {
        mModel.switchShop(businessId = businessId, isChange = isChange).subscribeLifecycle(bindToLifecycle(),
            object : UiObserver<BaseV4Resp>() {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // A successful switch reloads business info, so the view shows the newly
                    // selected shop.
                    fetchBusinessInfo()
                }
            })
    }

    override fun fetchBusinessInfo() {

        mModel.fetchBusinessInfo()
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BusinessInfoResp>() {
                override fun onNext(t: BusinessInfoResp) {
                    super.onNext(t)
                    // Throws if the response carries no businessInfo; otherwise the view is called
                    // only while attached.
                    mView?.let { it.fetchBusinessInfoSuccss(t.businessInfo!!) }

                }
            })

    }

}
