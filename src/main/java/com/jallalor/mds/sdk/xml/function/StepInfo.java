/*
 * Base for steps, holding the label that jumps target and a step type that some steps pass to the
 * UI.
 */
package com.jallalor.mds.sdk.xml.function;

public class StepInfo {
	protected String strLabel = "";
	protected int nStepType;

	public void setStepLabel(String strLabel) {
		this.strLabel = strLabel;
	}

	public String getStepLabel() {
		return this.strLabel;
	}

	public void setStepType(int nType) {
		this.nStepType = nType;
	}

	public int getStepType() {
		return this.nStepType;
	}
}
