/*
 * Checks the registration form from the view in a fixed order, showing a toast and stopping at the
 * first check that fails. Only when every check passes are the account details posted to the given
 * url. A successful reply goes to the view's registerResult, other codes go to
 * HttpRespondCode.handleRespond, and a token error asks the view to log in again, with nothing
 * stored locally.
 */
package com.jallalor.mds.sdk.user.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.InputCheck;
import com.jallalor.mds.sdk.common.utils.PhoneNumUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.user.view.IRegisterView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class RegisterPresenter extends BasePresenter implements IRegisterPresenter {
	private IRegisterView mView;

	public RegisterPresenter(IRegisterView view) {
		// The context is the view's activity, so the view must already have its activity when the
		// presenter is created.
		mContext = view.getActivity();
		this.mView = view;
	}

	@Override
	public void register(String url, String customerNo, int serviceNo, String hardwareCode) {
		String strUsername = mView.getUserName();
		String strPassword = mView.getPassword();
		String strPhoneNum = mView.getPhoneNum();
		String strIdentifyCode = mView.getIdentifyCode();
		// The checks run phone number, identification code, username, then password, so with
		// several bad fields only the first one gets a toast.
		if (!PhoneNumUtils.isPhoneNum(strPhoneNum)) {
			ToastUtils.show(mContext, R.string.input_phone_num_is_unvalid, Toast.LENGTH_SHORT);

			return;
		} else if (TextUtils.isEmpty(strIdentifyCode) || (strIdentifyCode.length() < 4)) {
			ToastUtils.show(mContext, R.string.hint_idendtify_code, Toast.LENGTH_SHORT);

			return;
		} else if (TextUtils.isEmpty(strUsername) || (strUsername.length() < 6)) {
			ToastUtils.show(mContext, R.string.hint_register_username, Toast.LENGTH_SHORT);

			return;
		} else if (!InputCheck.isCharacterRegister(strUsername)) {
			ToastUtils.show(mContext, R.string.toast_register_usernameNotMatch, Toast.LENGTH_SHORT);

			return;
		} else if (strUsername.substring(strUsername.length() - 1).equals(".")) {
			ToastUtils.show(mContext, R.string.toast_register_endnotpoint, Toast.LENGTH_LONG);

			return;
		} else if (TextUtils.isEmpty(strPassword) || (strPassword.length() < 6)) {
			ToastUtils.show(mContext, R.string.hint_register_password, Toast.LENGTH_SHORT);

			return;
		} else if (!InputCheck.isCharacterRegister(strPassword)) {
			ToastUtils.show(mContext, R.string.toast_register_passwordNotMatch, Toast.LENGTH_SHORT);

			return;
		} else {
			Map<String, Object> map = new HashMap<String, Object>(2);
			map.put("customerno", customerNo);
			map.put("telno", strPhoneNum);
			map.put("username", strUsername);
			map.put("password", strPassword);
			map.put("serviceno", serviceNo);
			// As in login, the hardware code key is sent only when a code is supplied.
			if (!TextUtils.isEmpty(hardwareCode)) {
				map.put("hardwarecode", hardwareCode);
			}
			// This callback takes only the activity, with no progress indicator, unlike the login
			// requests.
			mOkHttpRequest.post(url, map, new SimpleOkHttpCallback<LoginBean>(mView.getActivity()) {

				@Override
				public void onSuccess(Response response, LoginBean bean) {
					String code = bean.getResultcode();
					if (code.equals(HttpRespondCode.RESPOND_SUCCESS)) {
						mView.registerResult(bean.getResultcode(), bean);
					} else {
						HttpRespondCode.handleRespond(mContext, code);
					}
				}

				@Override
				public void onTokenError(Response response, int code) {
					super.onTokenError(response, code);
					mView.loginAgain();
				}

			});

		}
	}
}
