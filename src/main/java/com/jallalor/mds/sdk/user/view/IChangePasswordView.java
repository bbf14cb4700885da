/*
 * View contract for changing a password: supplies the user GUID and the old, new and confirm
 * fields, then receives the result string.
 */
package com.jallalor.mds.sdk.user.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IChangePasswordView extends IBaseView {

	String getUserGuid();
	
	String getOldPassword();
	
	String  getNewPassword();
	
	String  getConfirmPassword();
	
	void changePasswordResult(String obj);
}
