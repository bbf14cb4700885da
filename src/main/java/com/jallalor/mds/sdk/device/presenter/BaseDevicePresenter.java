/*
 * Holds the context and the shared OkHttpRequest instance that device presenters send requests
 * through. Subclasses pass their view's activity as the context.
 */
package com.jallalor.mds.sdk.device.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;

public abstract class BaseDevicePresenter {
	protected OkHttpRequest mOkHttpRequest;
	protected Context mContext;
	public BaseDevicePresenter(Context context) {
		mContext = context;
		mOkHttpRequest = OkHttpRequest.getInstance();
	}
}
