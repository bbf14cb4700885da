/*
 * Contract between a maintenance order detail view and its presenter: the presenter loads or
 * deletes an order by its id, and each call ends in a matching success or error method on the
 * view, with the MaintainOrderDto on a successful load.
 */
package com.belvevia.formaintenance.v4.maintain.order;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface MaintainOrderDetailViewV4 {

    interface View extends IView {
        void getMaintainOrderDetailSuccess(MaintainOrderDto dto);
        void getMaintainOrderDetailError(String errorMessage);
        void deleteMaintainOrderSuccess();
        void deleteMaintainOrderError(String errorMessage);
    }

    interface Presenter extends IPresenter {
        void getMaintainOrderDetail(String orderId);
        void deleteMaintainOrder(String orderId);
    }
}
