/*
 * Login view contract: the caller reads user name, password and auto-login flag from it, gets
 * progress through IHttpRequestProgress, and calls back on success or on an input error.
 */
package com.jallalor.mds.sdk.user.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.httpbean.LoginBean;

public interface ILoginView extends IBaseView, IHttpRequestProgress {

	/**
	 * 获取用户名
	 */
	String getUserName();

	/**
	 * 获取密码
	 */
	String getPassword();

	/**
	 * 获取自动登录状态
	 */
	boolean getCheckStatus();

	/**
	 * 登录成功后回调
	 */
	void loginSuccess(String errStr, LoginBean obj);

	/**
	 * 输入错误回调
	 */
	void loginInputError(int type);
}
