/*
 * Pairs a show ID string with a UnitChange model holding unit and caption pairs. The model starts
 * null and setUc stores the given reference.
 */
package com.jallalor.mds.sdk.xml.control;

/*******************
 * 显示单位切换控件
 *
 */
public class ShowUnitChange extends CustomCtrl {
	//公英制单位转换模型
	private UnitChange uc;

	private String showId = "";

	public UnitChange getUc() {
		return uc;
	}

	public void setUc(UnitChange uc) {
		this.uc = uc;
	}

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}
}
