/*
 * Sends personal, technician and store profile requests, password changes, brand list lookups and
 * image uploads to remote services, and passes each result back to the attached IMvpView. Each
 * public method fills a parameter map, hands it to the OkHttpHelper singleton with one fixed
 * endpoint, and supplies an anonymous BaseCallback. That callback's onSuccess forwards the typed
 * response to the view's onSuccess, and its onError forwards to the view's onError. Most methods
 * also show the view's loading indicator in onRequestBefore and hide it in onRequestComplete.
 * Every callback looks up the view through getMvpView() only when its event fires, not when the
 * request is built.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.BrandInfoResp;
import com.belvevia.formaintenance.model.HuserDataResp;
import com.belvevia.formaintenance.model.StoreInfoResp;
import com.belvevia.formaintenance.model.TechInfoResp;
import com.belvevia.formaintenance.module.common.repository.bean.SetPwdResp;
import com.belvevia.formaintenance.module.common.repository.bean.TechMienImgPutResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoPutResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoResp;
import com.belvevia.formaintenance.module.common.repository.bean.UploadImgResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ShopInfoUpdateResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Presenter bound to IMvpView. Each method returns at once, and its outcome reaches the view later
 * through the callback. One view receives every response type, so the view must tell results apart
 * by the class of the object passed to onSuccess.
 */
public class PersonalPresenter extends BasePresenter<IMvpView> {
    private static String TAG = PersonalPresenter.class.getName();

    /**
     * @param guid 获取个人信息数据
     */
    public void Huser_personal(String guid) {
        // The capacity of 1 is only a starting size. The map grows as the puts below add keys, so
        // no parameter is lost.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.GET_PERSONAL_INFO);
        params.put("customerno", Config.CLIENT_ID);
        params.put("guid", guid);
        // This is the one request in the class sent with get instead of post or uploadImg. It is
        // built with (true, context), and no loading indicator is toggled here.
        OkHttpHelper.getInstance().get("http://api-grab.service.example/ims_new/ClientServlet", params,
                new BaseCallback<HuserDataResp>(true, getMvpView().getContext()) {
                    @Override
                    public void onSuccess(Response response, HuserDataResp resp) {
                        super.onSuccess(response, resp);
                        getMvpView().onSuccess(resp);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // The base handling runs first, then the view is told.
                        super.onError(response, code, e);
                        // The view gets the raw error code as its second argument. Every other
                        // method in this class passes R.string.toast_server_failed in that
                        // position.
                        getMvpView().onError("", code);
                    }
                });
    }

    /**
     * 修改密码
     */
    public void SetPwd_presenter(String guid, String pwd1, String pwd2) {
        // Both passwords go out as given. The username comes from AppProperty, not from the
        // caller, so it must be set before this is called.
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.bid.grab.user.changePwd");
        params.put("username", AppProperty.Companion.getUserName());
        params.put("guid", guid);
        params.put("oldPassword", pwd1);
        params.put("newPassword", pwd2);
        // This posts to the versioned endpoint selected by the "method" key, unlike the
        // "serviceno" requests to the Service endpoint.
        OkHttpHelper.getInstance().post("https://api-grab.service.example/v1", params,
                new BaseCallback<SetPwdResp>(true, getMvpView().getContext()) {
                    @Override
                    public void onRequestBefore(Request request) {
                        // The loading indicator is shown just before the request runs and hidden
                        // in onRequestComplete.
                        getMvpView().showLoading();
                    }

                    @Override
                    public void onRequestComplete(Response response) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onSuccess(Response response, SetPwdResp resp) {
                        super.onSuccess(response, resp);
                        getMvpView().onSuccess(resp);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        getMvpView().onError("", R.string.toast_server_failed);
                    }
                });
    }

    /**
     * 设置技师个人信息
     */
    public void TecherInfo_presenter(String guid, String category, String maintain_vehicles,
                                     String repair_vehicles, String affiliated_shop, String repair_cost
                                         , String register_coupon, String guarantee) {
        // The arguments are sent under keys that differ from their parameter names. The values are
        // placed by position: category becomes "company", maintain_vehicles "city",
        // repair_vehicles "address", affiliated_shop "tel", repair_cost "repair_mode",
        // register_coupon "brand" and guarantee "username". Callers must keep this order.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.SET_TECHER_PERSONAL_INFO);
        params.put("guid", guid);
        params.put("company", category);
        params.put("city", maintain_vehicles);
        params.put("address", repair_vehicles);
        params.put("tel", affiliated_shop);
        params.put("repair_mode", repair_cost);
        params.put("brand", register_coupon);
        params.put("username", guarantee);
        // This callback uses the no-argument BaseCallback constructor, so no view context is
        // handed to it.
        OkHttpHelper.getInstance().post("http://api-grab.service.example/bid/Service", params, new BaseCallback<TecherInfoResp>() {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, TecherInfoResp resp) {
                super.onSuccess(response, resp);
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response,  int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });

    }

    /**
     * 上传头像
     */
    public void uploadImg_presenter(String guid, String business_code, String capital_coupon, int module_num) {
        // The same business_code string is sent both as the "image" parameter and as the single
        // file entry in the upload list.
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.bid.business.uploadHeaderImage");
        params.put("guid", guid);
        params.put("type", "1");
        params.put("image", business_code);
        List<String> list = new ArrayList<>();
        list.add(business_code);
        // uploadImg takes the list of image strings together with the form parameters. Here the
        // list always holds exactly one entry.
        OkHttpHelper.getInstance().uploadImg("http://api.service.example/v1/", list, params
                , new BaseCallback<UploadImgResp>(true, getMvpView().getContext()) {
                    @Override
                    public void onRequestBefore(Request request) {
                        getMvpView().showLoading();
                    }

                    @Override
                    public void onRequestComplete(Response response) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onSuccess(Response response, UploadImgResp resp) {
                        super.onSuccess(response, resp);
                        getMvpView().onSuccess(resp);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        getMvpView().onError("", R.string.toast_server_failed);
                    }
                });
    }

    /**
     * 技师管理中心获取技师信息
     * @param guid
     * @param business_code
     */
    public void TechDataGet_presenter(String guid, String business_code){
        // The business code travels under the "username" key, so the server looks up the
        // technician by that value.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.FOR_TECH_DATA_GET);
        params.put("guid", guid);
        params.put("username", business_code);
        // This request toggles no loading indicator. Only the view's onSuccess and onError are
        // called for it.
        OkHttpHelper.getInstance().post("http://api-grab.service.example/bid/Service", params, new BaseCallback<TechInfoResp>(true,getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, TechInfoResp resp) {
                super.onSuccess(response, resp);
                // The TechInfoResp from the base callback goes straight to the view without
                // inspection.
                getMvpView().onSuccess(resp);
            }
            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });

    }

    /**
     * This fetches store data the same way TechDataGet_presenter fetches technician data: a
     * "serviceno" post to the same Service endpoint with guid and username.
     */
    public void StoreDataGet_presenter(String guid, String username){
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.FOR_STORE_DATA_GET);
        params.put("guid", guid);
        params.put("username", username);
        OkHttpHelper.getInstance().post("http://api-grab.service.example/bid/Service",params,new BaseCallback<StoreInfoResp>(true,getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, StoreInfoResp resp) {
                super.onSuccess(response, resp);
                // The view gets a StoreInfoResp here. Its onSuccess must handle this type along
                // with the others sent by this presenter.
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    /**
     * 获取品牌列表
     * @param guid
     */
    public void GetBrandList_presenter(String guid) {
        // Only the method name and guid are sent, so the brand list depends only on the session
        // guid.
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.vehicle.brand.get");
        params.put("guid", guid);
        // This request goes to the general versioned endpoint, not the grab service, with the
        // method carried in the "method" parameter.
        OkHttpHelper.getInstance().post("http://api.service.example/v1/", params, new BaseCallback<BrandInfoResp>(true,getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, BrandInfoResp resp) {
                super.onSuccess(response, resp);
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // The base error handling runs before the view is cleaned up and notified.
                super.onError(response, code, e);
                // A transport failure comes here without onRequestComplete.
                getMvpView().hideLoading();
                // After hiding the loader, the generic server failure message resource is
                // reported.
                getMvpView().onError("", R.string.toast_server_failed);
            }

        });

    }

    /**
     * 技师管理中心修改技师信息
     * @param guid
     * @param business_code
     * @param nickname
     * @param sex
     * @param age
     * @param province
     * @param city
     * @param region
     * @param contact
     * @param email
     * @param autograph
     * @param grade
     * @param brand
     * @param maintenanceType
     * @param repairAge
     * @param specialty
     */
    public void TecherInfo_put_presenter(String guid, String business_code, String nickname,
                                         String sex, String age, String province,String city, String region,
                                         String contact,String email,String autograph,String grade,String brand,
                                         String maintenanceType,String repairAge, String specialty) {
        // The keys match the parameter names, except that business_code is sent as "username". All
        // sixteen values are passed through as strings, unvalidated.
        Map<String, Object> params = new HashMap<>(1);
        params.put("method","ims.bid.business.updateTechnicianInfo");
        params.put("guid", guid);
        params.put("username",business_code);
        params.put("nickname",nickname);
        params.put("sex",sex);
        params.put("age",age);
        params.put("province",province);
        params.put("city",city);
        params.put("region",region);
        params.put("contact",contact);
        params.put("email",email);
        params.put("autograph",autograph);
        params.put("grade",grade);
        params.put("brand",brand);
        params.put("maintenanceType",maintenanceType);
        params.put("repairAge",repairAge);
        params.put("specialty",specialty);
        // This posts to the grab service's versioned endpoint, the same host and path used by
        // SetPwd_presenter.
        OkHttpHelper.getInstance().post("http://api-grab.service.example/v1", params, new BaseCallback<TecherInfoPutResp>(true,getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                // The loader is hidden on completion. The result is then delivered through
                // onSuccess or onError.
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, TecherInfoPutResp resp) {
                super.onSuccess(response, resp);
                // TecherInfoPutResp goes to the view after base handling.
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });

    }

    public void StoreInfo_put_presenter(String guid, String business_code, String abbreviation,
                                        String shop_hours, String linkman, String province, String city,
                                        String region, String tel, String street, String address,
                                        String level, String brand, String company, String category, String repair_mode,
                                        String scope) {
        // The parameters are placed in an order different from the signature. For example, company
        // is the fourteenth argument but is sent under "company" alongside the other store fields.
        // A HashMap keeps no order, so only the key names matter to the server.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.FOR_STORE_DATA_PUT);
        params.put("guid", guid);
        params.put("username", business_code);
        params.put("company", company);
        params.put("abbreviation", abbreviation);
        params.put("shop_hours", shop_hours);
        params.put("linkman", linkman);
        params.put("tel", tel);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("street", street);
        params.put("address", address);
        params.put("level", level);
        params.put("category", category);
        params.put("repair_mode", repair_mode);
        params.put("brand", brand);
        params.put("scope", scope);
        // ShopInfoUpdateResp comes from the v4 repository package, but the request still goes to
        // the older Service endpoint with a "serviceno" key.
        OkHttpHelper.getInstance().post("http://api-grab.service.example/bid/Service", params, new BaseCallback<ShopInfoUpdateResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response,  ShopInfoUpdateResp resp) {
                // The order is reversed from the other methods: the view receives the response
                // before the base onSuccess runs.
                getMvpView().onSuccess(resp);
                super.onSuccess(response, resp);
            }
            @Override
            public void onError(Response response, int code, Exception e) {
                // On failure, the base handling runs first, and then the generic server failure
                // message is sent to the view.
                super.onError(response, code, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });

    }

    /**
     * 技师门面的形象图处理
     * @param guid
     * @param business_code
     * @param img_data
     */
    public void TechMienIamgePut_presenter(String guid, String business_code, List<String> img_data, int put_get) {
        // The caller's put_get value becomes the service number. The same method can therefore
        // address whichever service the caller chooses, and the list of images is uploaded with
        // it.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", put_get);
        params.put("guid", guid);
        params.put("username", business_code);
        // Every string in img_data is handed to uploadImg in one request, together with guid and
        // username.
        OkHttpHelper.getInstance().uploadImg("http://api-grab.service.example/bid/Service", img_data, params,
                new BaseCallback<TechMienImgPutResp>() {
                    @Override
                    public void onRequestBefore(Request request) {
                        getMvpView().showLoading();
                    }

                    @Override
                    public void onRequestComplete(Response response) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onSuccess(Response response, TechMienImgPutResp resp) {
                        super.onSuccess(response, resp);
                        // The TechMienImgPutResp reaches the view only after the base onSuccess
                        // has run.
                        getMvpView().onSuccess(resp);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // Base error handling runs, then the view gets the generic failure string.
                        // The loader is hidden only if onRequestComplete also fires.
                        super.onError(response, code, e);
                        getMvpView().onError("", R.string.toast_server_failed);
                    }
                });
    }
}
