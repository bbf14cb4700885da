package com.belvevia.formaintenance.activity.wash;

import android.content.Context;

import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;
import com.jallalor.framework.mvp.IBaseView;

import java.util.List;

public interface WashOrderListView extends IBaseView {
    /**
     * 洗车中心 --- 洗车订单模块
     */
    void businessOrder();
    void businessOrderResult(boolean success, String msg, List<WashOrderBean> orderInfos);
    void getOrder(String oid);
    void getOrderResult(boolean success, String msg, WashOrderBean washOrderInfo);
    void acceptOrder(String oid);
    void acceptOrderResult(boolean success, String msg, String oid);
    void finishOrder(String oid, String note);
    void finishOrderResult(boolean success, String msg, String oid);
    void delOrderBusiness(String oid);
    void delOrderBusinessResult(boolean success, String msg, String oid);
    Context getMyContext();
}
