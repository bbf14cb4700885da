/*
 * Presenter behind the shop feature screen. getFeature asks mModel for a serviceModule's text and
 * forwards either the content or an error to the view. updateFeature sends the edited text through
 * the model's createMaintainScheme call, with the view's progress indicator attached. Both
 * subscriptions are bound with bindToLifecycle(), and results reach the view only through mView?.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.FeatureRes
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

class ShopDescPresenter : BasePresenterV4<ShopDescContract.View>(), ShopDescContract.Prsenter {
    /**
     * 查询特色
     */
    override fun getFeature(serviceModule: String) {
        mModel
            .getFeature(serviceModule = serviceModule)
            .subscribeLifecycle(
                bindToLifecycle(),
                object : UiObserver<FeatureRes>() {
                    override fun onNext(t: FeatureRes) {
                        super.onNext(t)
                        // Only a response flagged as successful counts; success with no data still
                        // passes null content, which the view sets as the field's text.
                        if (t.isSuccess) {
                            mView?.getFeatureSuccess(t.data?.content)
                        } else {
                            mView?.getFeatureError()
                        }
                    }
                })
    }
    /**
     * 更新特色
     */
    override fun updateFeature(content: String, serviceModule: String) {
        mModel
            .createMaintainScheme(serviceModule = serviceModule, content = content)
            .subscribeLifecycle(bindToLifecycle(), object: UiObserver<BaseV4Resp>(progressView = mView?.progressView()) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // A response that is not successful triggers no view callback here, so the
                    // screen stays open.
                    if(t.isSuccess) {
                        mView?.updateFeatureSuccess()
                    }
                }
            })
    }
}
