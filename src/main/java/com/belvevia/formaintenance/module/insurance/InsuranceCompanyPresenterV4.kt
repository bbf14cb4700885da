/*
 * Fetches every insurance company through the model, with the request tied to the presenter's
 * lifecycle, and reports to the view. A success flag sends the response data to the success
 * callback; otherwise the response message goes to the error callback. A thrown error also reaches
 * the error callback, with the exception's message.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle

class InsuranceCompanyPresenterV4: BasePresenterV4<InsuranceCompanyViewV4.View>(), InsuranceCompanyViewV4.Presenter {

    override fun getAllInsuranceCompany() {
        mModel.getAllInsuranceCompany().subscribeLifecycle(bindToLifecycle(),object : BaseObserver<GetAllInsuranceCompanyResponse>(){
            override fun onNext(t: GetAllInsuranceCompanyResponse) {
                super.onNext(t)
                // Each outcome calls exactly one view callback. The safe call drops the result
                // when mView is null.
                if(t.isSuccess){
                    mView?.getAllInsuranceCompanySuccess(t.data)
                }else{
                    mView?.getAllInsuranceCompanyError(t.message)
                }
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getAllInsuranceCompanyError(e.message)
            }
        })
    }

}
