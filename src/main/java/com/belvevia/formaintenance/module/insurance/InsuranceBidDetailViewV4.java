/*
 * Pairs a presenter request for an insurance order's details, keyed by order id, with view
 * callbacks for the loaded info object or an error message.
 */
package com.belvevia.formaintenance.module.insurance;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface InsuranceBidDetailViewV4 {

    interface Presenter extends IPresenter {

        void getInsuranceOrderDetail(String orderId);
    }

    interface View extends IView {

        void getInsuranceDetailSuccess(CarInsuranceInfoDto infoDto);

        void getInsuranceDetailError(String msg);
    }
}
