/*
 * Screen contract for binding a VCI device: bind result callbacks plus getters for the entered
 * serial, pair code and Mastor status.
 */
package com.jallalor.mds.sdk.device.views;

import com.jallalor.mds.sdk.httpbean.BindDeviceBean;

public interface IBindDeviceView extends BaseDeviceView {

	public void bindFailed();

	public void bindSuccess(BindDeviceBean bindDeviceBean);

	public int getAddVciMastorStatus();

	public void addDevice();

	public String getAddVciSn();

	public String getAddVciPairCode();

}
