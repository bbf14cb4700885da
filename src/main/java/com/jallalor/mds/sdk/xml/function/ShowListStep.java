/*
 * A step that posts a UM_SHOW_LIST_MSG message to the UI carrying its row list. It adds title,
 * function ID and vehicle info read from the return queue, and three option strings. The row list
 * also supports bounds-checked lookup by index.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;
import com.jallalor.mds.sdk.xml.control.RowInfo;

import java.util.List;
import java.util.Vector;

public class ShowListStep extends StepInfo implements FunctionStep {
	private List<RowInfo> listRow;
	private String operateType = "";
	private String typeId = "";
	private String saveLocal = "";

	public ShowListStep() {
	}

	public void setRowList(List<RowInfo> listRow) {
		this.listRow = listRow;
	}

	public List<RowInfo> getRowList() {
		return this.listRow;
	}

	/**
	 * Returns null for an out-of-range index. With three rows, index 3 or -1 gives null. The row
	 * list must be set first.
	 */
	public RowInfo getRowInfoByIndex(int nIndex) {
		RowInfo rowInfo = null;
		int nCount = this.listRow.size();

		if ((nIndex < 0) || (nIndex > (nCount - 1))) {
			return rowInfo;
		}

		rowInfo = this.listRow.get(nIndex);
		return rowInfo;
	}

	/**
	 * Sends the step's own row list reference as is and returns 0 without waiting for a reply.
	 */
	public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
		UIShowData uiShowData = new UIShowData();
		uiShowData.setType(nStepType);
		uiShowData.setLabel(strLabel);
		uiShowData.setRowInfo(listRow);
		uiShowData.setTitleLeader(uiReturnDataQueue.getTitleLeader());

		// The order is fixed: operate type, type id, save-local flag.
		Vector<String> vectorValue = new Vector<String>();
		vectorValue.add(operateType);
		vectorValue.add(typeId);
		vectorValue.add(saveLocal);
		uiShowData.setVectorValue(vectorValue);
		uiShowData.setFunctionID(uiReturnDataQueue.getFunctionID());
		uiShowData.setVehicle_info(uiReturnDataQueue.getVehicle_info());

		Message msg = Message.obtain();
		msg.what = UIMessage.UM_SHOW_LIST_MSG;
		msg.obj = uiShowData;
		handler.sendMessage(msg);

		return 0;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getSaveLocal() {
		return saveLocal;
	}

	public void setSaveLocal(String saveLocal) {
		this.saveLocal = saveLocal;
	}
}
