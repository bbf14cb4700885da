/*
 * Declares a getIdentifyCode request plus a no-argument cancelCountAndReset operation.
 */
package com.jallalor.mds.sdk.user.presenter;

public interface IGetIdentifyCodePresenter {
	void getIdentifyCode(String url, String customerNo, int serviceNo, String hardwareCode);

	void cancelCountAndReset();
}
