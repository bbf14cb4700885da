/*
 * Declares a single findPassword call taking URL, customer number, service number and hardware
 * code.
 */
package com.jallalor.mds.sdk.user.presenter;

public interface IFindPasswordPresenter {
	void findPassword(String url, String customerNo, int serviceNo, String hardwareCode);
}
