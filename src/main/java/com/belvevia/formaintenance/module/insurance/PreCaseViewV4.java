/*
 * Pairs a presenter request for an order's insurance items, keyed by order id, with view callbacks
 * that receive a PreCaseBean or an error message.
 */
package com.belvevia.formaintenance.module.insurance;

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface PreCaseViewV4 {

    interface Presenter extends IPresenter{

        void getInsuranceItems(String sdOrderId);
    }

    interface View extends IView{

        void getInsuranceItemsSuccess(PreCaseBean data);

        void getInsuranceItemsError(String msg);
    }
}
