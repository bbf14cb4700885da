/*
 * Pairs a presenter request for an insurance order's detail by order id with view callbacks for
 * the loaded info or an error message.
 */
package com.belvevia.formaintenance.module.personal.tech;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface TechnicianInfoViewV4 {

    interface Presenter extends IPresenter {

        void getInsuranceOrderDetail(String orderId);
    }

    interface View extends IView {

        /**
         * Same signature as InsuranceBidDetailViewV4.View.
         */
        void getInsuranceDetailSuccess(CarInsuranceInfoDto infoDto);

        void getInsuranceDetailError(String msg);
    }
}
