/*
 * Backs the wash order list screen: it fetches orders, loads one order's details, and accepts,
 * finishes or deletes an order, reporting each to WashOrderListView. All calls are GET requests
 * through the shared OkHttpHelper. Apart from the list call, each method builds its own map from
 * the remote method name, the guid from AppProperty and the order number. The per-order actions
 * pass orderNum back in every outcome, and every callback checks that a view is still attached
 * before reporting.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashOrderListView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashOrderListResponse;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 洗车订单列表
 */
public class WashOrderListPresenter extends BasePresenter<WashOrderListView> {

    //获取订单列表
    public void getWashOrderList(HashMap<String, Object> map) {
        // The caller's map is sent unchanged, so it must carry the method name, the guid and any
        // paging or filter keys. The callback is built with false, unlike the no-argument form
        // used by the other calls in this class.
        OkHttpHelper.getInstance().get("http://api.example/v1", map, new BaseCallback<WashOrderListResponse>(false) {
            @Override
            public void onSuccess(Response response, WashOrderListResponse resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    // isSuccess alone decides the branch, and the response's order list is not
                    // checked for null here.
                    if (resp.isSuccess()) {
                        getMvpView().businessOrderResult(true, resp.getMessage(), resp.getOrderList());
                    } else {
                        // The order list is passed only on success, so both a server failure and a
                        // network error give the view null.
                        getMvpView().businessOrderResult(false, resp.getMessage(), null);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().businessOrderResult(false, "网络异常", null);
                }
            }
        });
    }

    //获取订单详情
    public void getOrder(String orderNum) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.getOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<WashOrderResp>() {
            @Override
            public void onSuccess(Response response, WashOrderResp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    // A success flag is not enough on its own: a response with no order is also
                    // reported as a failure with null. The view therefore only receives true
                    // together with a non-null order.
                    if (!resp.isSuccess() || resp.getOrder() == null) {
                        getMvpView().getOrderResult(false, resp.getMessage(), null);
                    } else {
                        getMvpView().getOrderResult(true, resp.getMessage(), resp.getOrder());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().getOrderResult(false, "网络异常", null);
                }
            }
        });
    }

    //接单
    public void acceptOrder(final String orderNum) {
        // orderNum is final so the callbacks can hand it back, which tells the view which order a
        // late response refers to even if several actions are in flight.
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.acceptOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().acceptOrderResult(true, resp.getMessage(), orderNum);
                    } else {
                        getMvpView().acceptOrderResult(false, resp.getMessage(), orderNum);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // A network failure still echoes orderNum alongside the fixed message.
                    getMvpView().acceptOrderResult(false, "网络异常", orderNum);
                }

            }
        });
    }

    //完成
    public void finishOrder(final String orderNum, String checkCode) {
        // Same request as WashOrderInfoPresenter.finishOrder, with the check code sent as given
        // next to the order number.
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.finishOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        params.put("checkCode", checkCode);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        // The server's message is forwarded on both branches; only the flag
                        // differs.
                        getMvpView().finishOrderResult(true, resp.getMessage(), orderNum);
                    } else {
                        getMvpView().finishOrderResult(false, resp.getMessage(), orderNum);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().finishOrderResult(false, "网络异常", orderNum);
                }
            }
        });
    }

    //删除订单
    public void delOrderBusiness(final String orderNum) {
        // Deletion uses its own remote method name and sends only the guid and orderNum. The
        // result is reported through delOrderBusinessResult together with the order number.
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.delOrderBusiness");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().delOrderBusinessResult(true, resp.getMessage(), orderNum);
                    } else {
                        getMvpView().delOrderBusinessResult(false, resp.getMessage(), orderNum);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Errors call super first, then report false with the fixed message for this
                // order.
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().delOrderBusinessResult(false, "网络异常", orderNum);
                }

            }
        });
    }
}
