/*
 * Declares the View before the Presenter. The view receives offer details or an error message for
 * an order id that the presenter is asked to fetch.
 */
package com.belvevia.formaintenance.module.insurance;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface InsuranceQuotedDetailPresenterV4 {
    interface View extends IView {
        /**
         * Same callback signatures as InsuranceOfferPriceViewV4.View.
         */
        void fetchOfferDetailSuccess(GetOfferDetailsResponse getOfferDetailsResponse);

        void fetchOfferDetailsError(String message);
    }

    interface Presenter extends IPresenter {
        void fetchOfferDetails(String sdOrderId);
    }

}
