/*
 * Declares a single register call taking URL, customer number, service number and hardware code.
 */
package com.jallalor.mds.sdk.user.presenter;

public interface IRegisterPresenter {
	void register(String url, String customerNo, int serviceNo, String hardwareCode);
}
