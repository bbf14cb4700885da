package com.jallalor.mds.sdk.device.views;

import com.jallalor.mds.sdk.httpbean.VciDevice;

import java.util.List;

/**
 * View callbacks for the device list screen.
 */
public interface IMyDeviceView extends BaseDeviceView {

	/**
	 * Receives the user's devices when the list request succeeds with "0000".
	 */
	public void getMyDeviceSuccess(List<VciDevice> devices);

	/**
	 * Called only after the server confirms deletion with "0000".
	 */
	public void delectSuccess(VciDevice vciDevice);

	public void setDefaultSuccess(VciDevice vciDevice);

}
