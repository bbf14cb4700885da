/*
 * Presenter for the maintenance home screen that loads the scheme list for a given state and
 * changes a scheme's state, passing each outcome back to mView. Every request comes from mModel
 * and is subscribed with bindToLifecycle(). The list load splits replies into success, empty and
 * error callbacks. The three state changes share one model call and differ only in the state code
 * and the success callback. Each of them runs under a UiObserver given the view's progress view.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetScMaintainSchemeListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class NewMaintainHomePresenter : BasePresenterV4<NewMaintainHomeContract.View>(), NewMaintainHomeContract.Presenter {
    /**
     * 保养方案列表
     */
    override fun getMaintainSchemeList(state: String) {
        mModel.getMaintainSchemeList(state = state)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetScMaintainSchemeListResponse>() {
                    override fun onNext(t: GetScMaintainSchemeListResponse) {
                        super.onNext(t)
                        // A successful reply with null data is treated like a failed reply, so the
                        // view gets the empty callback.
                        if(t.isSuccess && t.data !=null){
                            mView?.getMaintainSchemeListSuccess(t.data)
                        }else{
                            mView?.getMaintainSchemeListEmpty()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getMaintainSchemeListError()
                    }
                })
    }

    /**
     * 下架
     */
    override fun unUseMaintainScheme(number: String) {
        // State "2" here; use sends "1" and delete sends "0" through the same call.
        mModel.setMaintainSchemeState(number = number, state = "2")
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        mView?.unuseMaintainSchemeSuccess()
                    }
                })
    }

    /**
     * 上架
     */
    override fun useMaintainScheme(number: String) {
        mModel.setMaintainSchemeState(number = number, state = "1")
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        mView?.useMaintainSchemeSuccess()
                    }
                })
    }

    /**
     * 删除方案
     */
    override fun deleteMaintainScheme(number: String) {
        mModel.setMaintainSchemeState(number = number, state = "0")
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        mView?.deleteMaintainSchemeSuccess()
                    }
                })
    }
}
