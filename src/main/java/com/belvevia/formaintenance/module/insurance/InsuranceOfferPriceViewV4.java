/*
 * Pairs two presenter requests, both keyed by the same order id, with view callbacks. One loads
 * the insurance items and the other loads offer details, and each has its own success and error
 * method.
 */
package com.belvevia.formaintenance.module.insurance;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface InsuranceOfferPriceViewV4 {

    interface Presenter extends IPresenter{

        void getInsuranceItems(String sdOrderId);

        /**
         * Pairs with fetchOfferDetailSuccess and fetchOfferDetailsError below, not with the item
         * callbacks.
         */
        void fetchOfferDetails(String sdOrderId);
    }

    interface View extends IView{

        void getInsuranceItemsSuccess(CarInsuranceInfoDto infoDtos);

        void getInsuranceItemsError(String msg);

        void fetchOfferDetailSuccess(GetOfferDetailsResponse getOfferDetailsResponse);

        void fetchOfferDetailsError(String msg);
    }
}
