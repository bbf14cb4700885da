/*
 * Sends the phone, company, email and address entered by the user, with customerno, guid and
 * serviceno, as a GET request with a progress indicator supplied by the view. On a success code it
 * notifies the view; other codes go to HttpRespondCode.handleRespond, and a token error asks the
 * view to log in again.
 */
package com.jallalor.mds.sdk.user.presenter;

import android.util.Log;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.user.view.IChangePersonalInforView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能：修改个人信息的实现类
 */

public class ChangePersonalInforPresenter extends BasePresenter implements
		IChangePersonalInforPresenter {

	private IChangePersonalInforView mView;

	/**
	 * mContext is not set here, so the callbacks use mView.getActivity() for context.
	 */
	public ChangePersonalInforPresenter(IChangePersonalInforView mView) {
		this.mView = mView;
	}

	@Override
	public void changePersonalInfor(String url, String customerno,
			String guid,int serviceno, String telphone, String company, String email,
			String address) {
		// Every value is put in the map as given, including nulls; the keys are what the server
		// reads, so telphone is sent as telno.
		Map<String, Object> pamams = new HashMap<String, Object>(2);
		pamams.put("customerno", customerno);
		pamams.put("guid", guid);
		pamams.put("serviceno", serviceno);
		pamams.put("telno", telphone);
		pamams.put("company", company);
		pamams.put("email", email);
		pamams.put("address", address);

		Log.d("==changePersonalInfor==", url+"customerno:"+customerno+"guid:"+guid+"serviceno:"+serviceno+"telno:"+telphone+"company:"+company+"email:"+email+"address:"+address);
		// DialogOkhttpCallback gets the view's progress object, so the progress display is driven
		// by the callback.
		mOkHttpRequest.get(url, pamams,
				new DialogOkhttpCallback<BaseHttpRespond>(mView.getActivity(),
						mView.getHttpRequestProgress()) {

					@Override
					public void onSuccess(Response response,
							BaseHttpRespond entity) {
						// Calls the base onSuccess before checking the result code.
						super.onSuccess(response, entity);
						String resultCode = entity.getResultcode();
						// Only RESPOND_SUCCESS calls changePersonalInforResult, which takes no
						// argument; other codes are passed to handleRespond.
						if (resultCode.equals(HttpRespondCode.RESPOND_SUCCESS)) {
							mView.changePersonalInforResult();
						} else {
							HttpRespondCode.handleRespond(mView.getActivity(),
									resultCode);
						}
					}

					@Override
					public void onTokenError(Response response, int code) {
						super.onTokenError(response, code);
						// 登录失效，重新登录
						mView.loginAgain();
					}
				});
	}

}
