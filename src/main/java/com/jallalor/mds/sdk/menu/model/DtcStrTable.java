/*
 * Maps one row of the database table StrTable through the SDK's @Table and @Column annotations: an
 * int id marked as the id column, a long str_id, and a Chinese and an English text.
 * PrivateLibTable and PublicLibTable carry a long StrTable_id column of the same type as str_id.
 */
package com.jallalor.mds.sdk.menu.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**ECU故障码表
 */
@Table(name = "StrTable")
public class DtcStrTable {
	//ID
	 @Column(name = "id",isId = true)
	 private int id;
	 //str的id
	 @Column(name = "str_id")
	 private long strId;
	//中文
	 @Column(name = "chinese")
	 private String chinese;
	//英文
	 @Column(name = "english")
	 private String english;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getStrId() {
		return strId;
	}
	public void setStrId(long strId) {
		this.strId = strId;
	}
	public String getChinese() {
		return chinese;
	}
	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
	public String getEnglish() {
		return english;
	}
	public void setEnglish(String english) {
		this.english = english;
	}
	@Override
	public String toString() {
		// strId is numeric yet printed inside quotes, so a value 7 shows as strId='7'.
		return "DtcStrTable{" +
				"id=" + id +
				", strId='" + strId + '\'' +
				", chinese='" + chinese + '\'' +
				", english='" + english + '\'' +
				'}';
	}
}
