/*
 * View for password recovery: supplies user name, identify code and both new-password fields, then
 * receives a result string.
 */
package com.jallalor.mds.sdk.user.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IFindPasswordView extends IBaseView{

	String getUserName();

	String getIdentifyCode();

	String getNewPassword();
	
	String getConfirmPassword();

	void findResult(String obj);
}
