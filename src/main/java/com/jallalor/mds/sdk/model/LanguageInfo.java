/*
 * Describes one language option: an int id, a name, a type string and a flag that marks the option
 * as selected, false by default.
 */
package com.jallalor.mds.sdk.model;

public class LanguageInfo {

	/**
	 * 当前语言id
	 */
	private int lanuageId;
	
	/**
	 * 当前语言名称
	 */
	private String lanuageName;
	
	/**
	 * 当前语言类型
	 */
	private String lanuageType;
	
	/**
	 * 语言标志位 true代表当前语言选项为选中状态
	 */
	private boolean LanuageFlag = false;
	
	
	public int getLanuageId() {
		return lanuageId;
	}
	public void setLanuageId(int lanuageId) {
		this.lanuageId = lanuageId;
	}
	public String getLanuageName() {
		return lanuageName;
	}
	public void setLanuageName(String lanuageName) {
		this.lanuageName = lanuageName;
	}
	public String getLanuageType() {
		return lanuageType;
	}
	public void setLanuageType(String lanuageType) {
		this.lanuageType = lanuageType;
	}
	public boolean isLanuageFlag() {
		return LanuageFlag;
	}
	/**
	 * The parameter differs from the uppercase field LanuageFlag only in case, so the assignment
	 * needs no this.
	 */
	public void setLanuageFlag(boolean lanuageFlag) {
		LanuageFlag = lanuageFlag;
	}

}
