/*
 * Bounded blocking queue of UIReturnData for handing results on, plus string fields that carry
 * context for the current call, such as function ids, VIN, file data and paths. Queue operations
 * never read or change those fields. initQueue must run before put, get, clear or getSize, since
 * the queue is null until then.
 */
package com.jallalor.mds.sdk.protocol;

import com.jallalor.mds.sdk.model.IntentTitleLeader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UIReturnDataQueue {
	
	private BlockingQueue<UIReturnData> queue;	

	private String callFunctionID;// 调用的FunctionID
	private String vehicle_info;
	private String PinVIN;
	private String fileData;
	private String FunctionID;
	private String ecuBrushData;
	private String eCUBrushDriveData;
	private String systemTime;
	private IntentTitleLeader titleLeader;
	/**
	 * Starts empty rather than null, unlike the other string fields.
	 */
	private String activePath = "";
	private String mActionPath;

	public String getActivePath() {
		return activePath;
	}

	public void setActivePath(String activePath) {
		this.activePath = activePath;
	}

	public String getVehicle_info() {
		return vehicle_info;
	}

	public void setVehicle_info(String vehicle_info) {
		this.vehicle_info = vehicle_info;
	}

	public String getPinVIN() {
		return PinVIN;
	}

	public void setPinVIN(String pinVIN) {
		PinVIN = pinVIN;
	}

	public String getFunctionID() {
		return FunctionID;
	}

	public void setFunctionID(String functionID) {
		FunctionID = functionID;
	}
	
	public String getActionPath() {
		return mActionPath;
	}

	public void setActionPath(String mActionPath) {
		this.mActionPath = mActionPath;
	}

	public IntentTitleLeader getTitleLeader() {
		return titleLeader;
	}

	public void setTitleLeader(IntentTitleLeader titleLeader) {
		this.titleLeader = titleLeader;
	}

	public String getEcuBrushData() {
		return ecuBrushData;
	}

	public void setEcuBrushData(String ecuBrushData) {
		this.ecuBrushData = ecuBrushData;
	}

	public String getECUBrushDriveData() {
		return eCUBrushDriveData;
	}

	public void setECUBrushDriveData(String eCUBrushDriveData) {
		this.eCUBrushDriveData = eCUBrushDriveData;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}


	/**
	 * Calling this again replaces the queue and drops anything still queued; threads blocked on
	 * the old queue keep waiting on it.
	 */
	public void initQueue(int maxSize) {
		queue = new LinkedBlockingQueue<UIReturnData>(maxSize);
	}
	
	public void put(UIReturnData returnData) {
		try {
			// Blocks while the queue is full; on interrupt the trace is printed and the item is
			// dropped.
			queue.put(returnData);
		} catch (InterruptedException e1) {	
			e1.printStackTrace();
		}
	}
	
	public UIReturnData get() {
		
		UIReturnData returnData = null;
		try {
			// Blocks until data arrives; returns null if the thread is interrupted.
			returnData = queue.take();
		} catch (InterruptedException e) {			
			e.printStackTrace();
		}
		
		return returnData;
	}	
	
	public void clear() {
		queue.clear();
	}
	
	public int getSize() {
		return queue.size();
	}

	public String getFileData() {
		return fileData;
	}

	public void setFileData(String fileData) {
		this.fileData = fileData;
	}

	public String getCallFunctionID() {
		return callFunctionID;
	}

	public void setCallFunctionID(String callFunctionID) {
		this.callFunctionID = callFunctionID;
	}
}
