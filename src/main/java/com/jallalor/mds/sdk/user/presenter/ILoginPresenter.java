/*
 * Declares two login calls, login and loginIMS, which take the same four parameters.
 */
package com.jallalor.mds.sdk.user.presenter;

public interface ILoginPresenter {
	void login(String url, String customerNo, int serviceNo, String hardwareCode);

	void loginIMS(String url, String customerNo, int serviceNo, String hardwareCode);
}
