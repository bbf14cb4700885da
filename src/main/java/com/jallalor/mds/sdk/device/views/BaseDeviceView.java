package com.jallalor.mds.sdk.device.views;

import android.app.Activity;

/**
 * 所有 View 的基类接口
 */

public interface BaseDeviceView {

	/**
	 * Activity used as context for requests, dialogs and messages.
	 */
	public Activity getActivity();

	//token校验失败，重新登录
	public void loginAgain();
}
