/*
 * Drives the my-devices screen: it loads the user's VCI device list, deletes a device, and sets or
 * clears a device's default state, each through one GET request with a dialog-showing callback.
 * Each call reports success to IMyDeviceView only when the result code is "0000", sends other
 * codes to HttpRespondCode, and calls loginAgain on a token error. The delete and default calls
 * hand back the same VciDevice object the caller passed in, so the view can find it in its own
 * list.
 */
package com.jallalor.mds.sdk.device.presenter;

import com.jallalor.mds.sdk.device.views.IMyDeviceView;
import com.jallalor.mds.sdk.httpbean.MyDeviceBeen;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class MyDevicePresenter extends BaseDevicePresenter {
	private IMyDeviceView mView;

	/**
	 * The activity is passed to the base class and also kept as mContext, which the callbacks use
	 * for error handling.
	 */
	public MyDevicePresenter(IMyDeviceView view) {
		super(view.getActivity());
		mView = view;
		mContext = mView.getActivity();
	}

	/**
	 * 获取我的设备列表
	 * @param url 接口地址
	 * @param serviceno 服务编号
	 * @param guid 用户id
	 */
	public void getMyDevice(String url,int serviceno,String guid){
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("guid", guid);
		params.put("serviceno", serviceno);
		mOkHttpRequest.get(url, params, new DialogOkhttpCallback<MyDeviceBeen>(mView.getActivity(), "") {

			@Override public void onSuccess(Response response, MyDeviceBeen result) {
				String resultcode = result.getResultcode();
				// "0000" hands the device list to the view; other codes go to the shared handler. A
				// null result code would throw.
				if (resultcode.equals("0000")) {
					mView.getMyDeviceSuccess(result.getVcilist());
				} else {
					HttpRespondCode.handleRespond(mContext, resultcode);
				}
			}

			//token校验失败
			@Override
			public void onTokenError(Response response, int code) {
				super.onTokenError(response, code);
				mView.loginAgain();
			}
		});
	}

	/**
	 * 删除某设备
	 * @param url 接口地址
	 * @param usercode userCode 唯一代码
	 * @param serviceno 服务编号
	 * @param guid 用户id
	 * @param vciDevice 要删除的设备
	 */
	public void delectDevice(String url, String usercode, int serviceno, String guid, final VciDevice vciDevice){
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("guid", guid);
		params.put("customerno", usercode);//用户代码
		params.put("serviceno", serviceno);
		// Only the serial identifies the device to delete.
		params.put("vcisn", vciDevice.getVcisn());
		mOkHttpRequest.get(url, params, new DialogOkhttpCallback<BaseHttpRespond>(mView.getActivity(), "") {

			@Override
			public void onSuccess(Response response, BaseHttpRespond result) {
				String resultcode = result.getResultcode();
				if (resultcode.equals("0000")) {
					// vciDevice is final so the anonymous callback can hand it back; nothing about
					// the device is read from the response.
					mView.delectSuccess(vciDevice);
				}else{
					HttpRespondCode.handleRespond(mContext, resultcode);
				}
			}

			//token校验失败
			@Override
			public void onTokenError(Response response, int code) {
				super.onTokenError(response, code);
				mView.loginAgain();
			}
		});
	}

	/**
	 * 设备默认或取消默认
	 * @param url
	 * @param usercode
	 * @param serviceno
	 * @param guid
	 * @param vciDevice
	 */
	public void changeDeviceStatus(String url, String usercode, int serviceno, String guid, final VciDevice vciDevice){
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("guid", guid);
		params.put("customerno", usercode);
		params.put("serviceno", serviceno);
		// No target state is sent; the serial alone identifies the device whose default state
		// changes.
		params.put("vcisn", vciDevice.getVcisn());
		mOkHttpRequest.get(url, params, new DialogOkhttpCallback<BaseHttpRespond>(mView.getActivity(), "") {

			@Override
			public void onSuccess(Response response, BaseHttpRespond result) {
				String resultcode = result.getResultcode();
				if (resultcode.equals("0000")) {
					mView.setDefaultSuccess(vciDevice);
				}else{
					// mView.getActivity() here is the same object stored as mContext in the
					// constructor.
					HttpRespondCode.handleRespond(mView.getActivity(), resultcode);
				}
			}

			//token校验失败
			@Override
			public void onTokenError(Response response, int code) {
				super.onTokenError(response, code);
				mView.loginAgain();
			}
		});
	}

}
