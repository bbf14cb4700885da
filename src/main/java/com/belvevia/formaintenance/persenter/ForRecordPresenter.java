/*
 * Builds parameter maps for a bidding and maintenance service and sends them through the shared
 * OkHttpHelper singleton, handing each parsed response or failure to the attached IMvpView. Each
 * method calls getMvpView().getContext() while building its callback, so it relies on a view being
 * available at call time. Most requests are POSTed to one endpoint and told apart by the serviceno
 * value taken from Config; the auto-report query is instead a GET to a second service. List
 * queries stamp the caller's refresh_type onto the response, while submit and finish actions show
 * and hide the view's loading indicator around the request.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.AutoReportDataResp;
import com.belvevia.formaintenance.model.NoForRecordDataResp;
import com.belvevia.formaintenance.model.OrderInfoResp;
import com.belvevia.formaintenance.module.common.repository.bean.QuotationRecordResp;
import com.belvevia.formaintenance.module.common.repository.bean.ServerFinishResp;
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ForRecordPresenter extends BasePresenter<IMvpView> {
    private static String TAG = ForRecordPresenter.class.getName();


    /**
     * Queries records that have no offer yet, filtered by the given fields and by the switches
     * map. switchesStatus must hold keys 1 and 2, since equals is called directly on their values;
     * keys 3 and 4 are copied into the request as they are. refresh_type is not sent to the server
     * but travels back with the result.
     */
    public void forRecord(String guid, String status, String username, String city, String is_the_price, String ordering, final String brand, final Map<Integer, String> switchesStatus, String gps, final int refresh_type) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.NO_OFFER_RECORD);
        params.put("guid", guid);
        params.put("status", status);
        params.put("username", username);
        params.put("city", city);
        params.put("is_the_price", is_the_price);
        params.put("ordering", ordering);
        params.put("brand", brand);
        params.put("gps", gps);
//                repair_mode
        if (switchesStatus.get(1).equals("1") && switchesStatus.get(2).equals("0")) {
            params.put("repair_mode", "2");
        } else if (switchesStatus.get(1).equals("1") && !switchesStatus.get(2).equals("0")) {
            params.put("repair_mode", "1");
        } else if (switchesStatus.get(2).equals("0") && !switchesStatus.get(1).equals("1")) {
            params.put("repair_mode", "0");
        } else {
            params.put("repair_mode", "");
        }
//                allow_contact
        params.put("allow_contact", switchesStatus.get(3));
//                is_cly
        params.put("is_cly", switchesStatus.get(4));
        // The request hooks are left empty here, so this list query shows no loading indicator.
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/bid/Service", params, new BaseCallback<NoForRecordDataResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onSuccess(Response response, NoForRecordDataResp noForRecordBeans) {
                // The base class handling runs first, before the result is passed to the view.
                super.onSuccess(response, noForRecordBeans);
                try {
                    if (noForRecordBeans != null) {
                        // Stamping refresh_type onto the response lets the view's single onSuccess
                        // tell which refresh produced this batch.
                        noForRecordBeans.setRefresh_type(refresh_type);
                        getMvpView().onSuccess(noForRecordBeans);
                    } else {
                        // A null body is reported as an error carrying refresh_type, so the view
                        // can end the same refresh it started.
                        getMvpView().onError("", refresh_type);
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the view while handling the result are printed and not
                    // passed on to the HTTP callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                try {
                    // On failure the view gets refresh_type rather than errorCode as the second
                    // argument, matching the null-body case above.
                    getMvpView().onError("", refresh_type);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


        });
    }


    /**
     * Queries records that already have an offer, using the same delivery pattern as forRecord:
     * refresh_type is stamped on success and passed back on a null body or failure.
     */
    public void quotationRecord(String guid, String status, String username, String state, final int refresh_type) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.OFFER_RECORD);
        params.put("guid", guid);
        params.put("status", status);
        params.put("username", username);
        params.put("state", state);
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/bid/Service", params, new BaseCallback<QuotationRecordResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, QuotationRecordResp noForRecordBeans) {
                super.onSuccess(response, noForRecordBeans);
                try {
                    if (noForRecordBeans != null) {
                        noForRecordBeans.setRefresh_type(refresh_type);
                        getMvpView().onSuccess(noForRecordBeans);
                    } else {
                        getMvpView().onError("", refresh_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                try {
                    getMvpView().onError("", refresh_type);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Submits a price for record rid under Config.UP_PRICE, with the price sent as the caller's
     * string.
     */
    public void joinMaintenanceUp(String rid, String repairs_item, String price, String username, String guid) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.UP_PRICE);
        params.put("guid", guid);
        params.put("rid", rid);
        params.put("price", price);
        params.put("repairs_item", repairs_item);
        params.put("username", username);
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/bid/Service", params, new BaseCallback<SubmitBiddingResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                // The loading indicator is shown before the request and hidden in
                // onRequestComplete, so any outcome that reaches that hook clears it.
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, SubmitBiddingResp upPriceResp) {
                super.onSuccess(response, upPriceResp);
                // Unlike the list queries, the response is passed on without a null check or
                // refresh stamp, and exceptions from the view are not caught here.
                getMvpView().onSuccess(upPriceResp);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // The HTTP errorCode is forwarded here, since this action has no refresh_type.
                getMvpView().onError("", errorCode);
            }
        });
    }

    /**
     * Submits a bid with discount details under the same serviceno as joinMaintenanceUp; price,
     * original_price and discount go into the map as boxed floats, and how they are turned into
     * text is left to OkHttpHelper.
     */
    public void BiddingMaintenanceUp(String rid, String repairs_item, float price, String username, String guid, String maintanence_project, String discount_type, float original_price, float discount) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.UP_PRICE);
        params.put("guid", guid);
        params.put("rid", rid);
        params.put("price", price);
        params.put("repairs_item", repairs_item);
        params.put("username", username);
        params.put("maintanence_project", maintanence_project);
        params.put("original_price", original_price);
        params.put("discount_type", discount_type);
        params.put("discount", discount);
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/bid/Service", params, new BaseCallback<SubmitBiddingResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                // Loading is shown before the request starts and hidden again in
                // onRequestComplete.
                getMvpView().showLoading();

            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();

            }

            @Override
            public void onSuccess(Response response, SubmitBiddingResp upPriceResp) {
                super.onSuccess(response, upPriceResp);
                // The parsed response goes to the view unchanged, with no null check.
                getMvpView().onSuccess(upPriceResp);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // As in joinMaintenanceUp, the failure is reported with the HTTP errorCode.
                getMvpView().onError("", errorCode);
            }
        });
    }


    /**
     * Fetches the details of one order by order_num under Config.FOR_ORDER_LIST_GET, without a
     * loading indicator.
     */
    public void OrderTrack_presenter(String guid, String username, String order_num) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.FOR_ORDER_LIST_GET);
        params.put("guid", guid);
        params.put("username", username);
        params.put("order_num", order_num);
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/bid/Service", params, new BaseCallback<OrderInfoResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, OrderInfoResp orderTrackDataResps) {
                super.onSuccess(response, orderTrackDataResps);
                // The result is delivered without a null check or refresh stamp.
                getMvpView().onSuccess(orderTrackDataResps);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // The failure is reported with the HTTP errorCode.
                getMvpView().onError("", errorCode);
            }
        });
    }

    /**
     * Loads auto-report orders from a second service by GET, filtered by brand, time, payment,
     * status and page size. These parameters carry no serviceno, guid or username, unlike the
     * other requests here.
     */
    public void AutoResport_presenter(String brand, String time, Boolean payment, String status, String pageSize, final int refresh_type) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("brand", brand);
        params.put("time", time);
        params.put("payment", payment);
        params.put("status", status);
        params.put("pageSize", pageSize);
        // The same OkHttpHelper singleton is used, but through get, so the map is handed to its
        // GET path instead of a POST body.
        OkHttpHelper.getInstance().get("http://ims.vendor.example:8000/jbt-service-diagnose/v1/order", params, new BaseCallback<AutoReportDataResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onSuccess(Response response, AutoReportDataResp autoReportDataResp) {
                super.onSuccess(response, autoReportDataResp);
                try {
                    if (autoReportDataResp != null) {
                        // As with the record lists, refresh_type is stamped so the view can place
                        // this page.
                        autoReportDataResp.setRefresh_type(refresh_type);
                        getMvpView().onSuccess(autoReportDataResp);
                    } else {
                        // A null body ends the refresh as an error carrying refresh_type.
                        getMvpView().onError("", refresh_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // This failure path has no try/catch, unlike forRecord, so an exception from the
                // view reaches the callback's caller.
                getMvpView().onError("", refresh_type);
            }
        });
    }

    /**
     * Marks service on order_num as finished, sending checkCode along with the order, under
     * Config.FOR_SERVER_FINISH.
     */
    public void serverFinish_presenter(String guid, String username, String order_num, String checkCode) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.FOR_SERVER_FINISH);
        params.put("guid", guid);
        params.put("username", username);
        params.put("order_num", order_num);
        params.put("checkCode", checkCode);
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/bid/Service", params, new BaseCallback<ServerFinishResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                // Loading is shown while the finish request is in flight and hidden in
                // onRequestComplete.
                getMvpView().showLoading();

            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, ServerFinishResp serverFinishResp) {
                super.onSuccess(response, serverFinishResp);
                // The view receives the ServerFinishResp as parsed, with no null check.
                getMvpView().onSuccess(serverFinishResp);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // The failure is reported with the HTTP errorCode and an empty message.
                getMvpView().onError("", errorCode);
            }

        });
    }


}
