/*
 * Maps one row of the extend_activepath table through the dbutils Table and Column annotations.
 * Each row pairs a schema hash key with a system number, system name, VCI path and active path,
 * and the class has only accessors and no logic.
 */
package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

@Table(name="extend_activepath")
public class ExtendActivePath {
	/**
	 * Public so queries can name the hash-key column without repeating the string; the annotation
	 * below uses the same constant, so both stay in step.
	 */
	public static final String  COLUMN_SCHEMA_HASH_KEY = "schema_hash_key";
	@Column(name=COLUMN_SCHEMA_HASH_KEY)
	private String schemaHashKey;    //VIN码指纹库的hash键
	@Column(name="system_num")
	private String systemNum ; //对应的系统编号
	@Column(name="system_name")
	private String systemName ;//对应的系统名称
	@Column(name="vci_path")
	private String vciPath   ; //vci连接路径
	@Column(name="active_path")
	private String activePath; //主动路径
	
	public String getSchemaHashKey() {
		return schemaHashKey;
	}
	public void setSchemaHashKey(String schemaHashKey) {
		this.schemaHashKey = schemaHashKey;
	}
	public String getSystemNum() {
		return systemNum;
	}
	public void setSystemNum(String systemNum) {
		this.systemNum = systemNum;
	}
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getVciPath() {
		return vciPath;
	}
	public void setVciPath(String vciPath) {
		this.vciPath = vciPath;
	}
	public String getActivePath() {
		return activePath;
	}
	public void setActivePath(String activePath) {
		this.activePath = activePath;
	}
	
	
}
