/*
 * Declares the contract between the spray-paint sell order detail screen and its presenter: the
 * presenter takes an order id to load or delete an order and answers through the view, with a
 * SpraypaintOrderDto on load success or a message on error.
 */
package com.belvevia.formaintenance.v4.spraypaint.order;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface SpraypaintSellOrderDetailViewV4 {
  /**
   * 喷漆订单详情  界面元素命名
   */
  interface View extends IView {
    void getSpraypaintSellOrderDetailSuccess(SpraypaintOrderDto dto);

    void getSpraypaintSellOrderDetailError(String msg);

    void deleteSpraypaintSellOrderSuccess();

    void deleteSpraypaintSellOrderError(String msg);


  }

  /**
   * 喷漆订单详情  控制层，自定义方法命名
   */
  interface Presenter extends IPresenter {
    void getMSpraypaintSellOrderDetail(String orderId);

    void deleteSpraypaintSellOrder(String orderId);


  }

}
