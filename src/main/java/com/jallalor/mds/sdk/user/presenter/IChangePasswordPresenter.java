/*
 * Declares a changePassword call taking URL, customer number, service number and hardware code.
 */
package com.jallalor.mds.sdk.user.presenter;

public interface IChangePasswordPresenter {
	void changePassword(String url, String customerNo, int serviceNo, String hardwareCode);
}
