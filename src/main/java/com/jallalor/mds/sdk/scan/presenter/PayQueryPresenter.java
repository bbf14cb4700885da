/*
 * Polls the payment state of an order until it is paid, times out, fails or is cancelled. payQuery
 * clears the cancel flag and runs the network query on a static pool shared by all instances. A
 * successful response goes to handlePayStatusResult, which for state 0 posts a retry to mHandler
 * after WAIT_PAY_RESULT_TIME. cancelPay sets the flag and removes that pending retry.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RspPayQuery;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class PayQueryPresenter {
	private static final int WAIT_PAY_RESULT_TIME = 2000;

	private final Handler mHandler;
	private Runnable mRunnable;

	private IPayQueryCallback mCallback;
	private static final ExecutorService mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	private boolean isCancel = false;
	private Gson mGson;

	public PayQueryPresenter(IPayQueryCallback callback) {
		mCallback = callback;
		// new Handler() binds to the constructing thread's Looper, so the presenter must be built
		// on a thread that has one; retries run there and hand the query back to the pool.
		mHandler = new Handler();

	}

	public void payQuery(final String orderNo) {
		// Resetting the flag lets a later payQuery start polling again after cancelPay.
		isCancel = false;
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				VinUtils.payQuery(orderNo, new BaseOkHttpCallback<RspPayQuery>() {
					@Override
					public void onTokenError(Response response, int code) {
						mCallback.onPayQueryFailure("Token错误");
					}

					@Override
					public void onSuccess(Response response, RspPayQuery rspPayQuery) {
						String reportUrl = rspPayQuery.getReportUrl();
						Log.e("TAG", "state :" + rspPayQuery.getState());
						Log.e("TAG", "reportUrl :" + reportUrl);
						handlePayStatusResult(orderNo, rspPayQuery);
					}

					@Override
					public void onError(Response response, int errorCode, Exception e) {
						mCallback.onPayQueryFailure("查询支付错误");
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
						mCallback.onPayQueryFailure("查询支付失败");
					}
				});
			}
		});
	}

	/**
	 * 取消支付
	 */
	public void cancelPay() {
		isCancel = true;
		if (mHandler != null && mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
	}

	private void handlePayStatusResult(final String orderNo,
									   RspPayQuery rspPayQuery) {
		int state = rspPayQuery.getState();

		Log.e("TAG", "支付状态 : " + state);

		switch (state) {
			case 0: //未支付
				mRunnable = new Runnable() {
					@Override
					public void run() {
						// Checked when the retry runs, so a cancel that arrives after posting
						// still stops the chain.
						if (isCancel) return;
						payQuery(orderNo);
					}
				};
				// Each state-0 answer schedules the next query 2000 ms after it arrives, so three
				// unpaid answers followed by a paid one give four requests and one
				// onPayQuerySuccess.
				mHandler.postDelayed(mRunnable, WAIT_PAY_RESULT_TIME);
				break;
			case 1: //已超时
				// cancelPay sets isCancel, so a retry already posted returns without querying.
				cancelPay();
				mCallback.onPayQueryTimeOut();
				break;
			case 2: //已支付
				cancelPay();
				mCallback.onPayQuerySuccess(rspPayQuery);
				break;
			default: //支付错误
				mCallback.onPayQueryFailure("支付错误");
				break;
		}
	}
}
