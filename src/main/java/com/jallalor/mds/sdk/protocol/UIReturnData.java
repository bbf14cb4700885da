/*
 * Carries one result for the UI: an int type, a label and a vector of strings to show.
 */
package com.jallalor.mds.sdk.protocol;

import java.util.Vector;

public class UIReturnData {
	private int nType;
	private Vector<String>vectorShowValue;
	private String strLabel = "";
	
	public void setType(int nType) {
		this.nType = nType;
	}
	public int getType() {
		return nType;
	}
	public void setLabel(String strLabel) {
		this.strLabel = strLabel;
	}
	public String getLabel() {
		// Returns an empty string even when null was set, so callers never receive null.
		return strLabel == null ? "" :strLabel;
	}
	public void setVectorValue(Vector<String> vectorShowValue) {
		this.vectorShowValue = vectorShowValue;
	}
	public Vector<String> getVectorValue() {
		return vectorShowValue;
	}
}
