/*
 * Vehicle record that serves three roles: a table row through the Table and Column annotations, an
 * Android Parcelable for passing between components, and a Serializable, Cloneable value. Parcel
 * writing and the Parcel constructor walk the same nineteen fields in the same order, so the two
 * must always change together. iconName has no Column annotation yet still travels through the
 * parcel. clone gives a shallow copy, which is enough here because every instance field is a
 * primitive or a String.
 */
package com.jallalor.mds.sdk.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

import java.io.Serializable;

/**
 * ================================================
 * 车型基础数据
 * ================================================
 */
@Table(name = "vehicleData")
public class VehicleData implements Serializable, Cloneable,Parcelable {

	/**
	 * Android calls this to rebuild instances from a Parcel; newArray only allocates an array of
	 * the given size filled with nulls.
	 */
	public static final Creator<VehicleData> CREATOR = new Creator<VehicleData>() {
		@Override
		public VehicleData createFromParcel(Parcel in) {
			return new VehicleData(in);
		}

		@Override
		public VehicleData[] newArray(int size) {
			return new VehicleData[size];
		}
	};

	/**
	 * 车型ID
	 */
	@Column(name = "vehicleId" ,isId = true,autoGen = false)
	private int vehicleid;
	/**
	 * 最新版本号 如2.3.1..
	 */
	@Column(name = "maxVer")
	private String maxver;
	/**
	 * 最新版本大小(字节)
	 */
	@Column(name = "fileSize")
	private long filesize;
	/**
	 * 说明
	 */
	@Column(name = "describe")
	private String desc;
	//排序
	@Column(name = "sortLetter")
	private String sortLetter;
	/**
	 * 生命周期 1-量产,2-镜像
	 */
	@Column(name = "lifecycle")
	private int lifecycle = 1 ;
	/**
	 * 0为智能 1为AA本体 2手册
	 */
	@Column(name = "smartOrManual")
	private int smartormanual;
	/**
	 * 车型应用名称
	 */
	@Column(name = "vehicleNumber")
	private String vehiclenum;
	/**
	 * 设备请求sdk的appkey
	 */
	@Column(name = "hardwareAppVersion")
	private String hardwareAppVersion;
	/**
	 * 车型简体名称
	 */
	@Column(name = "cn")
	private String cn;

	/**
	 * 车型繁体名称
	 */
	@Column(name = "en")
	private String en;

	/**
	 * 当前应用的下载地址，由 文件服务器地址+sdk的path组成
	 */
	@Column(name = "clientPath")
	private String clientpath;

	/**
	 * 车型品牌
	 */

	@Column(name = "vehicleBrand")
	private String vehicleBrand;

	/**
	 *  是否有更新 1 有  2没有
	 */
	@Column(name = "isUpdate")
	private int isupdate;

	/**
	 * 车型应用的下载量
	 */
	@Column(name = "countNewLoad")
	private int countNewLoad;
	/**
	 * 最新取到的车型下载量
	 */
	@Column(name = "countUpLoad")
	private int countUpLoad;

	/**
	 * Stored under column cipherCode; this class carries the value as given and never reads it.
	 */
	@Column(name = "cipherCode")
	private String ciphercode;

	/**
	 * VehicleDownloadInfo has fields with the same names (ciphercode, vehiclenum, clientpath,
	 * versionpath), but nothing here copies values between the two classes.
	 */
	@Column(name = "versionPath")
	private String versionpath;

	/**
	 * 数据库未定义字段，用来保存车型图标名称 eg : af.png,v9.png
	 */
	private String iconName;


	/**
	 * Fields keep their defaults, so lifecycle starts at 1 and every other number at 0.
	 */
	public VehicleData() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; a change in order or type on one
	 * side only, for example readInt where filesize was written with writeLong, would shift every
	 * later field.
	 */
	protected VehicleData(Parcel in) {
		vehicleid = in.readInt();
		maxver = in.readString();
		filesize = in.readLong();
		desc = in.readString();
		sortLetter = in.readString();
		// Replaces the default of 1 with whatever was parcelled, including 0.
		lifecycle = in.readInt();
		smartormanual = in.readInt();
		vehiclenum = in.readString();
		hardwareAppVersion = in.readString();
		cn = in.readString();
		en = in.readString();
		clientpath = in.readString();
		vehicleBrand = in.readString();
		isupdate = in.readInt();
		countNewLoad = in.readInt();
		countUpLoad = in.readInt();
		ciphercode = in.readString();
		versionpath = in.readString();
		iconName = in.readString();
	}

	public int getCountNewLoad() {
		return countNewLoad;
	}

	public void setCountNewLoad(int countNewLoad) {
		this.countNewLoad = countNewLoad;
	}

	public int getCountUpLoad() {
		return countUpLoad;
	}

	public void setCountUpLoad(int countUpLoad) {
		this.countUpLoad = countUpLoad;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	/**
	 * The parameter is named sort but it sets sortLetter.
	 */
	public void setSortLetter(String sort) {
		this.sortLetter = sort;
	}

	public int getVehicleid() {
		return vehicleid;
	}

	public void setVehicleid(int vehicleid) {
		this.vehicleid = vehicleid;
	}

	public String getMaxver() {
		return maxver;
	}

	public void setMaxver(String maxver) {
		this.maxver = maxver;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public int getLifecycle() {
		return lifecycle;
	}

	public void setLifecycle(int lifecycle) {
		this.lifecycle = lifecycle;
	}

	public int getSmartormanual() {
		return smartormanual;
	}

	public void setSmartormanual(int smartormanual) {
		this.smartormanual = smartormanual;
	}

	public String getVehiclenum() {
		return vehiclenum;
	}

	public void setVehiclenum(String vehiclenum) {
		this.vehiclenum = vehiclenum;
	}
	public String getHardwareAppVersion() {
		return hardwareAppVersion;
	}

	public void setHardwareAppVersion(String hardwareAppVersion) {
		this.hardwareAppVersion = hardwareAppVersion;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getClientpath() {
		return clientpath;
	}

	public void setClientpath(String clientpath) {
		this.clientpath = clientpath;
	}

	public String getVehicleBrand() {
		return vehicleBrand;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public String getCiphercode() {
		return ciphercode;
	}

	public void setCiphercode(String ciphercode) {
		this.ciphercode = ciphercode;
	}

	public String getVersionpath() {
		return versionpath;
	}

	public void setVersionpath(String versionpath) {
		this.versionpath = versionpath;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	@Override
	public String toString() {
		// Covers only five fields; id, versions and counts are left out, so two different records
		// can print the same text.
		return "clientpath:"+clientpath+", maxver:"+maxver+", smartormanual:"+smartormanual+", vehicleBrand:"+vehicleBrand+", cn:"+cn;
	}

	@Override
	public Object clone() {
		// Starts null so that, if super.clone threw, null is returned after the stack trace is
		// printed; because the class implements Cloneable, Object.clone does not throw that
		// exception here.
		VehicleData carDb = null;
		try {
			// Object.clone copies each field; the copy shares String references, which cannot be
			// changed, so edits to one object's fields do not reach the other.
			carDb = (VehicleData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return carDb;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the parcel layout (int, String, long, then the rest) and the Parcel
		// constructor mirrors it field for field; a new field must go in at the same position in
		// both.
		dest.writeInt(vehicleid);
		dest.writeString(maxver);
		// filesize is a long and must stay writeLong here and readLong in the constructor.
		dest.writeLong(filesize);
		dest.writeString(desc);
		dest.writeString(sortLetter);
		dest.writeInt(lifecycle);
		dest.writeInt(smartormanual);
		dest.writeString(vehiclenum);
		dest.writeString(hardwareAppVersion);
		dest.writeString(cn);
		dest.writeString(en);
		dest.writeString(clientpath);
		dest.writeString(vehicleBrand);
		dest.writeInt(isupdate);
		dest.writeInt(countNewLoad);
		dest.writeInt(countUpLoad);
		dest.writeString(ciphercode);
		dest.writeString(versionpath);
		// iconName is written last even though it has no column mapping.
		dest.writeString(iconName);
	}
}
