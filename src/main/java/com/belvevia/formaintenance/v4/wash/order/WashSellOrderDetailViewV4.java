/*
 * Declares the contract between the car wash sell order detail screen and its presenter: the
 * presenter takes an order id to load or delete an order and answers through the view, with a
 * CarWashOrderDto on load success or a message on error.
 */
package com.belvevia.formaintenance.v4.wash.order;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface WashSellOrderDetailViewV4 {
    /**
     * 洗车订单详情  界面元素命名
     */
    interface View extends IView {
        void getWashSellOrderDetailSuccess(CarWashOrderDto dto);

        void getWashSellOrderDetailError(String msg);

        void deleteWashSellOrderSuccess();

        void deleteWashSellOrderError(String msg);
    }

    /**
     * 洗车订单详情  控制层，自定义方法命名
     */
    interface Presenter extends IPresenter {
        void getWashSellOrderDetail(String orderId);

        void deleteWashSellOrder(String orderId);

    }

}
