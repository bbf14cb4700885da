/*
 * Declares a single getUserInfo call taking URL, customer number, service number and hardware
 * code.
 */
package com.jallalor.mds.sdk.user.presenter;

public interface IGetUserInfo {
	void getUserInfo(String url, String customerNo, int serviceNo, String hardwareCode);
}
