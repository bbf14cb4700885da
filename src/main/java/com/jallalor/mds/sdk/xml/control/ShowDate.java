/*
 * Adds only a caption string, empty until set, to the inherited CustomCtrl fields.
 */
package com.jallalor.mds.sdk.xml.control;

/**************
 * 显示日期标签
 *
 */
public class ShowDate extends CustomCtrl{

	private String Caption = "";

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}
}
