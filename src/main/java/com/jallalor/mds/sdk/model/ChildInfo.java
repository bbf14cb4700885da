/*
 * Serializable item carrying a checked flag, an id and a caption; GroupInfo keeps a list of these
 * and TreeNode can hold one.
 */
package com.jallalor.mds.sdk.model;

import java.io.Serializable;

public class ChildInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private boolean bChecked;
	
	/**
	 * Starts empty rather than null, so the getters return non-null unless a setter is given null.
	 */
	private String strID =  "";
	
	private String strCaption =  "";
	
	

	public boolean isbChecked() {
		return bChecked;
	}

	public void setbChecked(boolean bChecked) {
		this.bChecked = bChecked;
	}

	public String getStrID() {
		return strID;
	}

	public void setStrID(String strID) {
		this.strID = strID;
	}

	public String getStrCaption() {
		return strCaption;
	}
	
	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}
}
