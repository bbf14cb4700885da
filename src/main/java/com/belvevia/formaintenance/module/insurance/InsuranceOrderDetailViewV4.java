/*
 * Pairs presenter requests to load an insurance order's detail and to delete orders with view
 * callbacks for each outcome: the detail object, a bare delete success, or an error string.
 */
package com.belvevia.formaintenance.module.insurance;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface InsuranceOrderDetailViewV4 {


    interface Presenter extends IPresenter {

        void getInsuranceOrderDetail(String id);


        /**
         * Takes the ids as a single String, not as a list.
         */
        void deleteInsuranceOrder(String deleteIds);

    }

    interface View extends IView {

        void getInsuranceOrderDetailSuccess(CarInsuranceGrabDetailDto CarInsuranceGrabDetailDto);

        void getInsuranceOrderDetailError(String error);


        void deleteInsuranceOrderSuccess();

        void deleteInsuranceOrderError(String error);


    }
}
