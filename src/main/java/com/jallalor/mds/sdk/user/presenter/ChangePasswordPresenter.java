/*
 * Checks the old, new and confirm passwords read from the view, shows a toast and stops at the
 * first check that fails, then posts the change request. A success result code goes back to the
 * view through changePasswordResult. Other codes go to HttpRespondCode.handleRespond, and a token
 * error asks the view to log in again.
 */
package com.jallalor.mds.sdk.user.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.InputCheck;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.user.view.IChangePasswordView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能：修改密码界面的实现类
 */

public class ChangePasswordPresenter extends BasePresenter implements
        IChangePasswordPresenter {

    /**
     * Source of the password fields and target of the result callbacks.
     */
    private IChangePasswordView mView;

    /**
     * mContext is taken from the view's activity because the toasts and handleRespond use it.
     */
    public ChangePasswordPresenter(IChangePasswordView mView) {
        mContext = mView.getActivity();
        this.mView = mView;
    }

    @Override
    public void changePassword(String url, String customerno,
                               int serviceno, String hardwareCode) {
        String confirmPassword = mView.getConfirmPassword();
        String newPassword = mView.getNewPassword();
        String oldPassword = mView.getOldPassword();

        // Old password must be non-empty and at least 6 characters; the same rule and toast apply
        // to the new password below.
        if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            ToastUtils.show(mContext, R.string.hint_register_password, Toast.LENGTH_SHORT);
            return;
        }
        // InputCheck.isCharacter must accept the password's characters; if it does not, the "not
        // match" toast is shown.
        if (!InputCheck.isCharacter(oldPassword)) {
            ToastUtils.show(mContext, R.string.toast_register_passwordNotMatch,
                    0);
            return;
        }

        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            ToastUtils.show(mContext, R.string.hint_register_password, Toast.LENGTH_SHORT);
            return;
        }
        if (!InputCheck.isCharacter(newPassword)) {
            ToastUtils.show(mContext, R.string.toast_register_passwordNotMatch,
                    0);
            return;
        }
        // Confirm must equal the new password. confirmPassword is dereferenced with no null check,
        // so the view must return a non-null string.
        if (!confirmPassword.equals(newPassword)
                && !newPassword.equals(confirmPassword)) {
            ToastUtils.show(mContext, R.string.toast_newpwd_confirmpwd_different, Toast.LENGTH_SHORT);
            return;
        }
        // Rejects a new password that is the same as the old one; this runs only after both passed
        // the format checks.
        if (oldPassword.equals(newPassword)) {
            ToastUtils.show(mContext, R.string.toast_newpwd_oldpwd_same, Toast.LENGTH_SHORT);
            return;
        }
        // The guid is read from the view only once all checks have passed.
        String guid = mView.getUserGuid();
        // Request body keys are customerno, oldpsw, newpsw, serviceno and guid, plus hardwarecode
        // when it is given.
        Map<String, Object> pamams = new HashMap<String, Object>(2);
        pamams.put("customerno", customerno);
        pamams.put("oldpsw", oldPassword);
        pamams.put("newpsw", newPassword);
        pamams.put("serviceno", serviceno);
        pamams.put("guid", guid);
        // hardwarecode is sent only when it is non-empty; null and "" both leave it out.
        if(!TextUtils.isEmpty(hardwareCode)){
            pamams.put("hardwarecode", hardwareCode);
        }
        // Sent as a POST; the callbacks below run through SimpleOkHttpCallback with the view's
        // activity.
        mOkHttpRequest.post(url, pamams,
                new SimpleOkHttpCallback<BaseHttpRespond>(mView.getActivity()) {

                    @Override
                    public void onSuccess(Response response,
                                          BaseHttpRespond entity) {
                        String resultCode = entity.getResultcode();
                        // Only RESPOND_SUCCESS reaches the view; every other code is handled
                        // inside HttpRespondCode.handleRespond.
                        if (resultCode.equals(HttpRespondCode.RESPOND_SUCCESS)) {
                            mView.changePasswordResult(entity.getResultcode());
                        } else {
                            HttpRespondCode.handleRespond(mContext, resultCode);
                        }
                    }

                    @Override
                    public void onTokenError(Response response, int code) {
                        // Runs the base token-error handling first, then asks the view to log in
                        // again.
                        super.onTokenError(response, code);
                        // 登录失效，重新登录
                        mView.loginAgain();
                    }
                });
    }

}
