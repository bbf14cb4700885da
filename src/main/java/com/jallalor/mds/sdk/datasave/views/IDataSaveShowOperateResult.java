/*
 * Callbacks for an operation's outcome: loading shown and hidden, and an error message or result
 * object tagged with the operation type. It also supplies the host Activity and a system path.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.app.Activity;

public interface IDataSaveShowOperateResult {

	void hideLoading();

	void showLoading();

	void onErrorResult(String errMsg, int nOperateType);

	void onSuccessResult(Object object, int nOperateType);

	Activity getDataSaveShowFragmentActivity();
	
	String getSystemPath();
}
