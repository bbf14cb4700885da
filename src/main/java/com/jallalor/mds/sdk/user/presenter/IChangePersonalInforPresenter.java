/*
 * Declares one changePersonalInfor call sending phone, email, company and address, plus the
 * identifiers.
 */
package com.jallalor.mds.sdk.user.presenter;

public interface IChangePersonalInforPresenter {
	void changePersonalInfor(String url, String customerNo, String tel, int serviceNo, String email, String company,
			String address, String hardwareCode);
}
