/*
 * Contract for the sell order detail view and its presenter: the presenter fetches or deletes by
 * order id, and the view gets the MaintainOrderDto or an empty success call when a call works, or
 * an error message when it fails.
 */
package com.belvevia.formaintenance.v4.maintain.order;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface MaintainSellOrderDetailViewV4 {

    interface View extends IView {
        void getMaintainSellOrderDetailSuccess(MaintainOrderDto maintainOrderDto);
        void getMaintainSellOrderDetailError(String errorMessage);
        void deleteMaintainSellOrderSuccess();
        void deleteMaintainSellOrderError(String errorMessage);
    }

    interface Presenter extends IPresenter {
        void getMaintainSellOrderDetail(String orderId);
        void deletMaintainSellOrder(String orderId);
    }
}
