/*
 * Resets a password: it checks the username, the verification code and the new password from the
 * view, shows a toast and stops at the first failure, then posts the request. A success code goes
 * back to the view through findResult. Other codes go to HttpRespondCode.handleRespond, and a
 * token error asks the view to log in again.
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
import com.jallalor.mds.sdk.user.view.IFindPasswordView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class FindPasswordPresenter extends BasePresenter implements
        IFindPasswordPresenter {

    /**
     * Supplies the input fields and receives findResult and loginAgain.
     */
    private IFindPasswordView mView;

    /**
     * mContext is taken from the view's activity so the toasts and handleRespond have a context.
     */
    public FindPasswordPresenter(IFindPasswordView mView) {
        mContext = mView.getActivity();
        this.mView = mView;
    }

    /**
     * The serverno argument is sent under the key serviceno.
     */
    @Override
    public void findPassword(String url, String customerno, int serverno, String hardwareCode) {
        String confirmPassword = mView.getConfirmPassword();
        String newPassword = mView.getNewPassword();
        String identiifyCode = mView.getIdentifyCode();
        String username = mView.getUserName();
        // Username must be non-empty and at least 6 characters, and is checked before every other
        // field.
        if (TextUtils.isEmpty(username) || username.length() < 6) {
            ToastUtils.show(mContext, R.string.hint_register_username, Toast.LENGTH_SHORT);
            return;
        }
        // The username must also pass InputCheck.isCharacterRegister.
        if (!InputCheck.isCharacterRegister(username)) {
            ToastUtils
                    .show(mContext, R.string.toast_register_usernameNotMatch, 0);
            return;
        }
        //限制最后一位字符不能为.
        if (username.substring(username.length() - 1).equals(".")) {
            ToastUtils
                    .show(mContext, R.string.toast_register_endnotpoint, 1);
            return;
        }

        // The verification code only needs to be non-empty and at least 4 characters long.
        if (TextUtils.isEmpty(identiifyCode) || identiifyCode.length() < 4) {
            ToastUtils.show(mContext, R.string.hint_idendtify_code, Toast.LENGTH_SHORT);
            return;
        }

        // New password must be non-empty, at least 6 characters, and pass InputCheck.isCharacter.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            ToastUtils.show(mContext, R.string.hint_register_password, Toast.LENGTH_SHORT);
            return;
        }
        if (!InputCheck.isCharacter(newPassword)) {
            ToastUtils.show(mContext, R.string.toast_register_passwordNotMatch,
                    0);
            return;
        }

        // Confirm must equal the new password; confirmPassword must be non-null because it is
        // dereferenced directly.
        if (!confirmPassword.equals(newPassword)
                && !newPassword.equals(confirmPassword)) {
            ToastUtils.show(mContext, R.string.toast_newpwd_confirmpwd_different, Toast.LENGTH_SHORT);
            return;
        }
        // Body keys are customerno, username, newpsw and serviceno, plus hardwarecode when it is
        // non-empty.
        Map<String, Object> pamams = new HashMap<String, Object>(2);
        pamams.put("customerno", customerno);
        pamams.put("username", username);
        pamams.put("newpsw", newPassword);
        pamams.put("serviceno", serverno);
        if(!TextUtils.isEmpty(hardwareCode)){
            pamams.put("hardwarecode", hardwareCode);
        }
        // Sent as a POST; results come back through SimpleOkHttpCallback with the view's activity.
        mOkHttpRequest.post(url, pamams,
                new SimpleOkHttpCallback<BaseHttpRespond>(mView.getActivity()) {

                    @Override
                    public void onSuccess(Response response,
                                          BaseHttpRespond entity) {
                        String resultCode = entity.getResultcode();
                        // Only RESPOND_SUCCESS calls findResult; any other code is passed to
                        // HttpRespondCode.handleRespond.
                        if (resultCode.equals(HttpRespondCode.RESPOND_SUCCESS)) {
                            mView.findResult(entity.getResultcode());
                        } else {
                            HttpRespondCode.handleRespond(mContext, resultCode);
                        }
                    }

                    @Override
                    public void onTokenError(Response response, int code) {
                        // Base token-error handling runs before the view is told to log in again.
                        super.onTokenError(response, code);
                        mView.loginAgain();
                    }
                });
    }

}
