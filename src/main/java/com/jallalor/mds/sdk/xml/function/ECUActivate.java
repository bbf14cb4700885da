/*
 * Serializable holder for an ECU activation setting: a count plus idle-function, file-path and
 * quit-function strings. The strings start empty, so their getters return "" until set. The
 * setters store values unchecked, so a null passed in is kept.
 */
package com.jallalor.mds.sdk.xml.function;

import java.io.Serializable;

public class ECUActivate implements Serializable {
	private int nActiveCount;
	private String strIdleFunction = "";
	private String strFilePath = "";
	private String strQuitFunction = "";

	public void setActiveCount(int nCount) {
		this.nActiveCount = nCount;
	}

	public int getActiveCount() {
		return this.nActiveCount;
	}

	public void setIdleFunction(String strFunction) {
		this.strIdleFunction = strFunction;
	}

	public String getIdleFunction() {
		return this.strIdleFunction;
	}

	public void setFilePath(String strPath) {
		this.strFilePath = strPath;
	}

	public String getFilePath() {
		return this.strFilePath;
	}

	public void setQuitFunction(String strFunction) {
		this.strQuitFunction = strFunction;
	}

	public String getQuitFunction() {
		return this.strQuitFunction;
	}
}
