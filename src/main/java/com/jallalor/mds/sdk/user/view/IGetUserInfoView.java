/*
 * View that receives fetched user data as an error string plus a LoginUser.
 */
package com.jallalor.mds.sdk.user.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.httpbean.LoginUser;

public interface IGetUserInfoView extends IBaseView {

	void getUserInfoResult(String errStr, LoginUser loginUser);
}
