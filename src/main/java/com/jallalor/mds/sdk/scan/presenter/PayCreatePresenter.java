/*
 * Requests a payment order for a vehicle VIN through VinUtils and turns each outcome into a call
 * on IPayCreateCallback. The two payCreate overloads differ in the request sent and in which field
 * a successful response must carry. The form with a mode needs an order number and a QR code URL,
 * while the form without one needs an order number and the wxpay value. Token errors, error
 * responses and request failures all become onPayCreateFailure with a fixed message.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.util.Log;

import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RspPayCreate;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class PayCreatePresenter {
	public static final String ALIPAY_MODE = "alipay";
	public static final String WXPAY_MODE = "wechat";

	private IPayCreateCallback mCallback;

	public PayCreatePresenter(IPayCreateCallback mCallback) {
		this.mCallback = mCallback;
	}

	public void payCreate(String carVin,String payMode){
		VinUtils.payCreate(carVin, payMode, new BaseOkHttpCallback<RspPayCreate>() {
			@Override
			public void onTokenError(Response response, int code) {
				mCallback.onPayCreateFailure("Token无效");
			}

			@Override
			public void onSuccess(Response response, RspPayCreate rsp) {
				Log.e("TAG", "获取支付信息 ");
				Log.e("TAG", "返回信息 ：" + " getMessage:" + rsp.getMessage()
						+ " , Result:" + rsp.getResult());
				String orderNo = rsp.getOrderNo();
				Log.e("TAG", "orderNo : " + orderNo);
				Log.e("TAG", "wechatUrl : " + rsp.getWxpay());
				// Only the QR code URL is checked here, whatever payMode was; the wxpay value is
				// logged but not required.
				String aliPayUrl = rsp.getQrcodeUrl();
				// A missing field is reported as a failure.
				if (orderNo == null || aliPayUrl == null) {
					mCallback.onPayCreateFailure("获取支付信息错误");
				} else {
					mCallback.onPayCreateSuccess(rsp);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				mCallback.onPayCreateFailure("获取支付信息错误");
			}

			@Override
			public boolean onRequestBefore(Request request) {
				return true;
			}

			@Override
			public void onRequestComplete(Response response) {
			}

			// A request that got no response reports a message distinct from the one used in
			// onError.
			@Override
			public void onRequestFailure(Request request, IOException ioe) {
				mCallback.onPayCreateFailure("获取支付信息失败");
			}
		});
	}

	/**
	 * Handles outcomes like the two-argument form, except that success needs the wxpay value
	 * instead of the QR code URL.
	 */
	public void payCreate(String carVin) {
		VinUtils.payCreate(carVin, new BaseOkHttpCallback<RspPayCreate>() {
			@Override
			public void onTokenError(Response response, int i) {
				mCallback.onPayCreateFailure("Token无效");
			}

			@Override
			public void onSuccess(Response response, RspPayCreate rsp) {
				Log.e("TAG", "获取支付信息 ");
				Log.e("TAG", "返回信息 ：" + " getMessage:" + rsp.getMessage()
						+ " , Result:" + rsp.getResult());
				String orderNo = rsp.getOrderNo();
				Log.e("TAG", "orderNo : " + orderNo);
				String wechatUrl = rsp.getWxpay();
				Log.e("TAG", "wechatUrl : " + wechatUrl);
				// A missing field is reported as a failure.
				if (orderNo == null || wechatUrl == null) {
					mCallback.onPayCreateFailure("获取支付信息错误");
				} else {
					mCallback.onPayCreateSuccess(rsp);
				}

			}

			@Override
			public void onError(Response response, int code, Exception e) {
				mCallback.onPayCreateFailure("获取支付信息错误");
			}

			@Override
			public boolean onRequestBefore(Request request) {
				return true;
			}

			@Override
			public void onRequestComplete(Response response) {
			}

			@Override
			public void onRequestFailure(Request request, IOException ioe) {
				mCallback.onPayCreateFailure("获取支付信息失败");
			}
		});
	}
}
