/*
 * Response type carrying five download-related strings on top of the BaseHttpRespond fields, with
 * no logic beyond accessors.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * ================================================
 * 更新车型数据返回基础数据
 * ================================================
 */
public class VehicleDownloadInfo extends BaseHttpRespond{

	/**
	 * Four of these names (ciphercode, vehiclenum, clientpath, versionpath) also appear on
	 * VehicleData; nothing here copies them across, and VehicleData has no versionnum field.
	 */
	private String ciphercode;
	private String vehiclenum;
	private String  clientpath;
	private String versionpath;
	private String versionnum;

	public String getCiphercode() {
		return ciphercode;
	}

	public void setCiphercode(String ciphercode) {
		this.ciphercode = ciphercode;
	}

	public String getVehiclenum() {
		return vehiclenum;
	}

	public void setVehiclenum(String vehiclenum) {
		this.vehiclenum = vehiclenum;
	}

	public String getClientpath() {
		return clientpath;
	}

	public void setClientpath(String clientpath) {
		this.clientpath = clientpath;
	}

	public String getVersionpath() {
		return versionpath;
	}

	public void setVersionpath(String versionpath) {
		this.versionpath = versionpath;
	}

	public String getVersionnum() {
		return versionnum;
	}

	public void setVersionnum(String versionnum) {
		this.versionnum = versionnum;
	}
}
