/*
 * View contract for requesting an identify code: it exposes its request button so the button's
 * state can change, plus the request parameter and its type.
 */
package com.jallalor.mds.sdk.user.view;

import android.widget.Button;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;

public interface IGetIdentifyCodeView extends IBaseView{
	
	/**
	 * Values for getGetIdentifyCodeParamType, naming the kind of value getIdentifyCodeParam holds.
	 */
	public final static int PARAM_TYPE_PHONE_NUM = 0;
	public final static int PARAM_TYPE_USER_NAME = 1;
	/**
	 * 页面中获取验证码按钮
	 * 为了状态变化
	 */
	Button getIdentifyCodeBtn();
	
	int getGetIdentifyCodeParamType();
	
	String getIdentifyCodeParam();
	
	void getIdentifyCodeResult(IdentifyCode obj);
	
}
