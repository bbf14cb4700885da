/*
 * Adds a caption and an image path, both empty strings until set, to the CustomCtrl fields. The
 * path is stored as given, with no check.
 */
package com.jallalor.mds.sdk.xml.control;

/*****************
 * 显示图片控件
 *
 */
public class ShowImage extends CustomCtrl {

	private String Caption = "";

	//图片路径
	private String Path = "";

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}
}
