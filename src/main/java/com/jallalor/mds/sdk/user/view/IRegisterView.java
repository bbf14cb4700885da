/*
 * View for registration: supplies phone number, user name, password and identify code, then
 * receives an error string and a LoginBean.
 */
package com.jallalor.mds.sdk.user.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.httpbean.LoginBean;

public interface IRegisterView extends IBaseView{

	String getPhoneNum();

	String getUserName();
	
	String getPassword();
	
	String getIdentifyCode();

	void registerResult(String errStr, LoginBean obj);
}
