/*
 * A step that posts a UM_SET_CONTROL_STATE message to the UI naming which controls to enable and
 * which to disable. Both lists are kept as trimmed strings and sent in a two-entry vector, enable
 * list first.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

import java.util.Vector;

public class SetControlStateStep extends StepInfo implements FunctionStep {
	// The step is used to notify UI
	private String strEnableCtrlIds = "";
	private String strDisableCtrlIds = "";

	public SetControlStateStep() {

	}

	public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
		UIShowData uiShowData = new UIShowData();
		// The display type is fixed at 1 rather than taken from the step type.
		uiShowData.setType(1);

		uiShowData.setLabel(strLabel);

		// The receiver relies on position: index 0 is the enable list and index 1 is the disable
		// list.
		Vector<String> vectorValue = new Vector<String>();
		vectorValue.add(this.strEnableCtrlIds);
		vectorValue.add(this.strDisableCtrlIds);
		uiShowData.setVectorValue(vectorValue);

		Message msg = Message.obtain();
		msg.what = UIMessage.UM_SET_CONTROL_STATE;
		msg.obj = uiShowData;
		handler.sendMessage(msg);

		return 0;
	}

	public String getEnableCtrlIds() {
		return this.strEnableCtrlIds;
	}

	public void setEnableCtrlIds(String strIds) {
		// Trims surrounding whitespace. A null stays null rather than becoming "".
		if (strIds != null) {
			this.strEnableCtrlIds = strIds.trim();
		} else {
			this.strEnableCtrlIds = strIds;
		}
	}

	public String getDisableCtrlIds() {
		return this.strDisableCtrlIds;
	}

	public void setDisableCtrlIds(String strIds) {
		if (strIds != null) {
			this.strDisableCtrlIds = strIds.trim();
		} else {
			this.strDisableCtrlIds = strIds;
		}
	}
}
