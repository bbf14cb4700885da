/*
 * Loads every insurance company and hands the list to a view, with a combined presenter-and-view
 * interface whose default getAllInsuranceCompany subscribes to the repository through
 * simpleSubscribe. On success the response data is copied into a new list, and entries whose name
 * equals the fixed label are removed. The remaining list goes to getAllInsuranceCompanySuccess. On
 * failure only the error message reaches getAllInsuranceCompanyError.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean

interface IInsuranceCompanyPresenter {
    fun getAllInsuranceCompany()

    interface InsuranceView: IBaseMvpView{
        fun getAllInsuranceCompanySuccess(success: List<InsuranceCompanyBean>)
        fun getAllInsuranceCompanyError(error: String?)
    }

    interface InsuranceCompanyPresenter: IInsuranceCompanyPresenter, IBaseMvpPresenter, InsuranceView{
        override fun getAllInsuranceCompany(){
            simpleSubscribe(repository.getAllInsuranceCompany(), this,
                object : BaseObserver<GetAllInsuranceCompanyResponse>(this, null, null) {
                    override fun onNext(t: GetAllInsuranceCompanyResponse) {
                        super.onNext(t)
                        // Copying into a separate mutable list lets matching entries be removed
                        // without changing the response's own list.
                        val all = ArrayList<InsuranceCompanyBean>()
                        // If data is null, this throws a NullPointerException inside onNext.
                        all.addAll(t.data!!)
                        // drop the "no restriction" entry from the company list
                        all.filter { "不限" == it.name }.forEach { all.remove(it) }
                        getAllInsuranceCompanySuccess(all)
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getAllInsuranceCompanyError(e.message)
                    }
                })
        }
    }
}
