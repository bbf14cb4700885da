/*
 * Pairs a presenter request for every insurance company with view callbacks that receive the
 * company list or an error message.
 */
package com.belvevia.formaintenance.module.insurance;

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

import java.util.List;

public interface InsuranceCompanyViewV4 {

    interface Presenter extends IPresenter{

        /**
         * Takes no argument, so nothing narrows the request.
         */
        void getAllInsuranceCompany();
    }

    interface View extends IView{

        void  getAllInsuranceCompanySuccess(List<InsuranceCompanyBean> data);

        void  getAllInsuranceCompanyError(String msg);
    }
}
