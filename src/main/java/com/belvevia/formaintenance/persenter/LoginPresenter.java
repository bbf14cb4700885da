/*
 * Presenter that sends account requests (verification codes, code checks, registration, password
 * reset, phone change and an update check) through the shared OkHttpHelper instance and reports
 * each result to the attached IMvpView. Each public method builds a parameter map and issues one
 * GET or POST. Its callback then passes the parsed response to the view's onSuccess, or passes a
 * server-failure string resource to onError. Register_GetCode is the one chained flow: it looks up
 * the phone number stored for a username, then hands that number to sendCheckCode. Only the
 * registration, password and phone-change requests show and hide a loading indicator around the
 * call.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.CodeCheckResp;
import com.belvevia.formaintenance.model.FindPwdDataResp;
import com.belvevia.formaintenance.model.PhoneCodeResp;
import com.belvevia.formaintenance.model.RegisterDataResp;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.user.GetPhoneResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class LoginPresenter extends BasePresenter<IMvpView> {
    /**
     * Private first step of Register_GetCode. It asks the server for the phone number stored for
     * the username, then starts the code send with that number, so the caller never handles the
     * number itself.
     */
    private void getPhoneByUserName(String username) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.bid.grab.user.getTel");
        params.put("username", username);

        // onRequestBefore and onRequestComplete are overridden empty, so the lookup shows no
        // loading indicator.
        OkHttpHelper.getInstance().get("http://api-grab.vendor.example/v1", params, new BaseCallback<GetPhoneResponse>() {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, GetPhoneResponse t) {
                super.onSuccess(response, t);
                // A response with no body or no data object counts as a failed lookup. The view
                // then receives an error and no code is sent, so the chain stops here.
                if (t != null && t.getData() != null) {
                    //根据用户名找到手机号后
                    String phone = t.getData().getTel();
                    // This continues the chain: the code request's result, not the lookup's,
                    // reaches the view's onSuccess.
                    sendCheckCode(phone);
                } else {
                    getMvpView().onError("找找手机号失败", R.string.toast_server_failed);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // A failed request ends the chain just like a missing number does, but with a
                // different message text and the same string resource.
                getMvpView().onError("访问服务器失败", R.string.toast_server_failed);
            }
        });
    }

    /**
     * The method is public, so the view can also send a code to a number it already knows. The
     * view receives the PhoneCodeResp as passed in and must inspect it itself.
     */
    public void sendCheckCode(String tel) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.message.code.send");
        params.put("tel", tel);
        OkHttpHelper.getInstance().get("http://api-grab.vendor.example/v1", params, new BaseCallback<PhoneCodeResp>() {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onSuccess(Response response, PhoneCodeResp t) {
                super.onSuccess(response, t);
                // Nothing is checked here, so the view decides from the response whether the send
                // succeeded.
                getMvpView().onSuccess(t);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("访问服务器失败", R.string.toast_server_failed);
            }
        });
    }

    public void Register_GetCode(String username) {
        getPhoneByUserName(username);
    }

    /**
     * Checks a code against the servlet endpoint. It keys on matchcode and names the service and
     * client through Config constants, unlike checkCode below, which uses the method-style API
     * keyed by phone number.
     */
    public void Register_CodeCheck(String matchcode, String checkcode) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.REQUEST_CODE_CHECK);
        params.put("customerno", Config.CLIENT_ID);
        params.put("matchcode", matchcode);
        params.put("checkcode", checkcode);
        OkHttpHelper.getInstance().get("http://api-grab.vendor.example/ims_new/ClientServletNew", params, new BaseCallback<CodeCheckResp>() {
            @Override
            public void onSuccess(Response response, CodeCheckResp t) {
                super.onSuccess(response, t);
                getMvpView().onSuccess(t);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // Errors from this method and the ones below pass an empty message, so the view
                // has only the string resource to show.
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });

    }

    /**
     * Verifies the code sent to tel. The raw CodeCheckResp goes to the view, which decides whether
     * the code matched.
     */
    public void checkCode(String tel, String checkCode) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.message.code.check");
        params.put("tel", tel);
        params.put("checkCode", checkCode);
        OkHttpHelper.getInstance().get("http://api-grab.vendor.example/v1", params, new BaseCallback<CodeCheckResp>() {
            @Override
            public void onSuccess(Response response, CodeCheckResp t) {
                super.onSuccess(response, t);
                getMvpView().onSuccess(t);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    /**
     * Registers a user in one POST with username, password, phone and the received code, sent as
     * checkCode.
     */
    public void Register_Presenter(String username, String userpsw, String usertel, String uservf) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("method", "ims.bid.grab.user.register");
        params.put("username", username);
        params.put("password", userpsw);
        params.put("tel", usertel);
        params.put("checkCode", uservf);
        OkHttpHelper.getInstance().post("https://api-grab.vendor.example/v1", params, new BaseCallback<RegisterDataResp>() {
            @Override
            public void onRequestBefore(Request request) {
                // The indicator shown here is hidden in onRequestComplete, so the two callbacks
                // must stay paired or the loading view stays up.
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();

            }

            @Override
            public void onSuccess(Response response, RegisterDataResp registerDataResps) {
                super.onSuccess(response, registerDataResps);
                getMvpView().onSuccess(registerDataResps);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    public void FindPwd_Presenter(String username, String newpsw) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.FIND_PWD);
        params.put("customerno", Config.CLIENT_ID);
        params.put("username", username);
        params.put("newpsw", newpsw);
        // The callback is built with true and the view's Context. Because getMvpView() is
        // evaluated when the request is built, a view must already be attached when this method is
        // called, not only when the response arrives.
        OkHttpHelper.getInstance().post("https://api-grab.vendor.example/ims_new/ClientServlet", params, new BaseCallback<FindPwdDataResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                // Hides the indicator shown in onRequestBefore, mirroring the registration flow.
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, FindPwdDataResp findPwdDataResps) {
                super.onSuccess(response, findPwdDataResps);
                getMvpView().onSuccess(findPwdDataResps);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    /**
     * Changes the logged-in user's phone to tel after verification with checkCode.
     */
    public void updatePhone(String tel, String checkCode) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.bid.grab.user.changeTel");
        // Username and guid are read from AppProperty at call time, so they identify the intended
        // account only once they have been set.
        params.put("username", AppProperty.Companion.getUserName());
        params.put("newTel", tel);
        params.put("checkCode", checkCode);
        params.put("guid", AppProperty.Companion.getGuid());
        // The reply is parsed as TecherInfoResp and passed to the view unchanged. As with the
        // password reset, the view must be attached when this call is made, because its Context is
        // taken here.
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/v1", params, new BaseCallback<TecherInfoResp>(true, getMvpView().getContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, TecherInfoResp techerInfoResp) {
                super.onSuccess(response, techerInfoResp);
                getMvpView().onSuccess(techerInfoResp);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    /**
     * Asks the server whether a newer client exists, identifying the app only by Config.CLIENT_ID.
     */
    public void UpdateClient_presenter(String p) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", "ims.bid.grab.checkUpdate");
        params.put("clientNumber", Config.CLIENT_ID);
        // No loading callbacks are overridden, so the check runs without a visible indicator, and
        // the CheckUpdateResp goes to the view as-is.
        OkHttpHelper.getInstance().post("http://api-grab.vendor.example/v1", params, new BaseCallback<CheckUpdateResp>() {
            @Override
            public void onSuccess(Response response, CheckUpdateResp updateClientResp) {
                super.onSuccess(response, updateClientResp);
                getMvpView().onSuccess(updateClientResp);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }
}
