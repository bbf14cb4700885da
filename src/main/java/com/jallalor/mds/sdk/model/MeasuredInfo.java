/*
 * One measured item as three strings: a name, a number field that its own comment calls the value
 * unit, and a measured value.
 */
package com.jallalor.mds.sdk.model;

public class MeasuredInfo {
	
	private String measuredName; // 检测项目
	
	private String measuredNumber; // 数值单位
	
	private String measuredValue; // 检测值
	
	public MeasuredInfo() {
		 
	}
	
	/**
	 * Arguments go in the order name, number, value; all are strings, so swapping two still
	 * compiles and silently mislabels the item.
	 */
	public MeasuredInfo(String name,String number,String value){
		this.measuredName = name;
		this.measuredNumber = number;
		this.measuredValue = value;
	}

	public String getMeasuredName() {
		return measuredName;
	}

	public void setMeasuredName(String measuredName) {
		this.measuredName = measuredName;
	}

	public String getMeasuredNumber() {
		return measuredNumber;
	}

	public void setMeasuredNumber(String measuredNumber) {
		this.measuredNumber = measuredNumber;
	}

	public String getMeasuredValue() {
		return measuredValue;
	}

	public void setMeasuredValue(String measuredValue) {
		this.measuredValue = measuredValue;
	}
	
}
