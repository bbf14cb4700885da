/*
 * Holds a default and a changed variant of both a unit and a caption as plain strings on top of
 * CustomCtrl; it converts nothing itself. All four fields start empty, so the getters return an
 * empty string, not null, until set.
 */
package com.jallalor.mds.sdk.xml.control;

/**************
 * 单位切换控件
 *
 */
public class UnitChange extends CustomCtrl{

	private String unit_default = "";
	private String unit_changed = "";
	private String caption_default = "";
	private String caption_changed = "";

	public String getUnit_default() {
		return unit_default;
	}

	public void setUnit_default(String unit_default) {
		this.unit_default = unit_default;
	}

	public String getUnit_changed() {
		return unit_changed;
	}

	public void setUnit_changed(String unit_changed) {
		this.unit_changed = unit_changed;
	}

	public String getCaption_default() {
		return caption_default;
	}

	public void setCaption_default(String caption_default) {
		this.caption_default = caption_default;
	}

	public String getCaption_changed() {
		return caption_changed;
	}

	public void setCaption_changed(String caption_changed) {
		this.caption_changed = caption_changed;
	}
}
