/*
 * A step that posts a UM_UPDATE_UI_MSG message asking the UI to refresh. It carries its update
 * type as the display type and its trimmed use label as the only vector entry.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

import java.util.Vector;

public class UpdateUIStep extends StepInfo implements FunctionStep {
	private int nUpdateType;
	private String strUseLabel = "";

	public UpdateUIStep() {
	}

	public void setUpdateType(int nType) {
		this.nUpdateType = nType;
	}

	public int getUpdateType() {
		return this.nUpdateType;
	}

	/**
	 * Trims surrounding whitespace. A null stays null rather than becoming "".
	 */
	public void setUseLabel(String strLabel) {
		if (strLabel != null) {
			this.strUseLabel = strLabel.trim();
		} else {
			this.strUseLabel = strLabel;
		}
	}

	public String getUseLabel() {
		return this.strUseLabel;
	}

	public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
		UIShowData uiShowData = new UIShowData();
		// The update type, not the inherited step type, goes out as the display type.
		uiShowData.setType(nUpdateType);
		uiShowData.setLabel(strLabel);

		Vector<String> vectorValue = new Vector<String>();
		vectorValue.add(this.strUseLabel);
		uiShowData.setVectorValue(vectorValue);

		Message msg = Message.obtain();
		msg.what = UIMessage.UM_UPDATE_UI_MSG;
		msg.obj = uiShowData;
		handler.sendMessage(msg);

		return 0;
	}
}
