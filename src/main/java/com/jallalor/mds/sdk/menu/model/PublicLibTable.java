/*
 * Maps a row of the table named public with the same five columns and types as PrivateLibTable:
 * int id as the id column, string dtc_id and caption, long dtc_group held in dtcPath, and long
 * StrTable_id held in strId.
 */
package com.jallalor.mds.sdk.menu.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**DTC 公有库
 */
@Table(name = "public")
public class PublicLibTable {
	//id
	 @Column(name = "id",isId = true)
	 private int id;
	 //dtc id
	 @Column(name = "dtc_id")
	 private String dtcId;
	 //dtc中文标题
	 @Column(name = "caption")
	 private String caption;
	//dtc所在文件夹的id
	 @Column(name = "dtc_group")
	 private long dtcPath;
	//str的id
	 @Column(name = "StrTable_id")
	 private long strId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDtcId() {
		return dtcId;
	}
	public void setDtcId(String dtcId) {
		this.dtcId = dtcId;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public long getDtcPath() {
		return dtcPath;
	}
	public void setDtcPath(long dtcPath) {
		this.dtcPath = dtcPath;
	}
	public long getStrId() {
		return strId;
	}
	public void setStrId(long strId) {
		this.strId = strId;
	}
	@Override
	public String toString() {
		// dtcPath and strId are longs but printed inside quotes, so a group 12 shows as
		// dtcPath='12'.
		return "PublicLibTable{" +
				"id=" + id +
				", dtcId='" + dtcId + '\'' +
				", caption='" + caption + '\'' +
				", dtcPath='" + dtcPath + '\'' +
				", strId='" + strId + '\'' +
				'}';
	}
}
