/*
 * Maps a row of the table named path: a main_path string and a long dtc_group, the same column
 * name the public and private DTC tables map to their dtcPath field. Unlike the other table
 * classes here, no column is marked isId.
 */
package com.jallalor.mds.sdk.menu.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**故障码树结构
 */
@Table(name = "path")
public class SystemPathTable {
	//每一个ECU的故障码树结构
	 @Column(name = "main_path")
	 private String mainPath;
	//dtc所在文件夹的id
	 @Column(name = "dtc_group")
	private long dtcGroup;
	public String getMainPath() {
		return mainPath;
	}
	public void setMainPath(String mainPath) {
		this.mainPath = mainPath;
	}
	public long getDtcGroup() {
		return dtcGroup;
	}
	public void setDtcGroup(long dtcGroup) {
		this.dtcGroup = dtcGroup;
	}
	@Override
	public String toString() {
		return "SystemPathTable{" +
				"mainPath='" + mainPath + '\'' +
				", dtcGroup='" + dtcGroup + '\'' +
				'}';
	}
}
