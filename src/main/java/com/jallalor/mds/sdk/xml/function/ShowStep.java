/*
 * A step that shows a parameter screen. It posts a UM_SHOW_UI_MSG message with one
 * "label,type,value" string per ParamInfo, context copied from the return queue, and a quit
 * function. The display type comes from the show type, not from the inherited step type.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.List;
import java.util.Vector;

public class ShowStep extends StepInfo implements FunctionStep {
	private List<ParamInfo> listParam;
	private int nShowType;
	private String quitFunction = "";

	public String getQuitFunction() {
		return quitFunction;
	}

	public void setQuitFunction(String quitFunction) {
		this.quitFunction = quitFunction;
	}

	public ShowStep() {
	}

	public void setShowType(int nShowType) {
		this.nShowType = nShowType;
	}

	public int getShowType() {
		return this.nShowType;
	}

	public void setParamList(List<ParamInfo> listParam) {
		this.listParam = listParam;
	}

	public List<ParamInfo> getParamList() {
		return this.listParam;
	}

	/**
	 * The parameter list must be set before this runs. The method returns 0 without waiting for
	 * user input.
	 */
	public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
		int nItemsCount = this.listParam.size();
		UIShowData uiShowData = new UIShowData();
		Vector<String> vectorValue = new Vector<String>();

		uiShowData.setType(this.nShowType);
		uiShowData.setLabel(strLabel);
		uiShowData.setActivePath(uiReturnDataQueue.getActivePath());
		uiShowData.setTitleLeader(uiReturnDataQueue.getTitleLeader());
		uiShowData.setFunctionID(uiReturnDataQueue.getFunctionID());
		uiShowData.setVehicle_info(uiReturnDataQueue.getVehicle_info());
		uiShowData.setCallFunctionID(uiReturnDataQueue.getCallFunctionID());

		// A ParamInfo with label "Speed", type 1 and value "20" becomes "Speed,1,20". The strings
		// are not escaped, so a comma inside a field shifts the fields that follow.
		for (int i = 0; i < nItemsCount; i++) {
			vectorValue.add(this.listParam.get(i).getLabel() + "," + String.valueOf(this.listParam.get(i).getType()) + "," + this.listParam.get(i).getValue());
		}

		uiShowData.setVectorValue(vectorValue);
		uiShowData.setQuitFunction(this.quitFunction);

		Message msg = Message.obtain();
		msg.what = UIMessage.UM_SHOW_UI_MSG;
		msg.obj = uiShowData;
		handler.sendMessage(msg);

		return 0;
	}
}
