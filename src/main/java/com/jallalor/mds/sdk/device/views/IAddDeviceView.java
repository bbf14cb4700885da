/*
 * Screen contract for adding a VCI device: add result callbacks plus getters for the entered
 * serial, pair code and Mastor status.
 */
package com.jallalor.mds.sdk.device.views;

import com.jallalor.mds.sdk.httpbean.VciDevice;

import java.util.List;

public interface IAddDeviceView extends BaseDeviceView {

	public void addSuccess(List<VciDevice>devices);

	public void addFailed();

	public int getAddVciMastorStatus();

	public void addDevice();

	public String getAddVciSn();

	public String getAddVciPairCode();

}
