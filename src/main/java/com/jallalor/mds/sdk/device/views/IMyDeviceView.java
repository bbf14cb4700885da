package com.jallalor.mds.sdk.device.views;

import com.jallalor.mds.sdk.httpbean.VciDevice;

/**
 * View callbacks for the device list screen.
 */
public interface IMyDeviceView extends BaseDeviceView {

	/**
	 * Called only after the server confirms deletion with "0000".
	 */
	public void delectSuccess(VciDevice vciDevice);

	public void setDefaultSuccess(VciDevice vciDevice);

}
