/*
 * Tracks button ids as one string of semicolon-terminated entries, such as "a;bc;", and copies it
 * into mBtnStatusDataPool as bytes after each successful change. setBtnStatusDataPool turns
 * tracking on, empties the list and hands the pool to native code. addBtn works only while
 * tracking is on, and resetBntStatus turns tracking off. One lazily created instance is shared.
 */
package com.jallalor.mds.sdk.protocol;

import android.util.Log;

import com.jallalor.mds.sdk.model.ByteArray;

public class ProtocolBtnStatus {
	
	protected final int BTN_DATA_POOL_LEN = 1024;
	private String mBtnIdStr = "";
	public byte[] mBtnStatusDataPool;
	private boolean useBtnStatus = false;
	
	private static ProtocolBtnStatus instances;
	public static ProtocolBtnStatus getInstances(){
		if(instances == null){
			instances = new ProtocolBtnStatus();
		}
		return instances;
	}
	private ProtocolBtnStatus(){
		mBtnStatusDataPool = new byte[BTN_DATA_POOL_LEN];
		instances = this;
	}
	
	/**
	 * Matching compares whole semicolon-terminated entries, so only a stored id is removed.
	 */
	public boolean deleteBtn(String btnId){
		// The leading ';' lets the first entry match too. Example: list "a;bc;" and id "bc" give
		// padded ";a;bc;" and idx 2; "a;" is kept, the text from index 6 on is appended, and the
		// result is "a;".
		String padded = ";" + mBtnIdStr;
		int idx = padded.indexOf(";" + btnId + ";");
		if(idx < 0){
			return false;
		}
		Log.i("ProtocolBtnStatus", "deleteBtn() btnId:"+btnId);
		Log.i("ProtocolBtnStatus", "deleteBtn() mBtnIdStr:"+mBtnIdStr);
		mBtnIdStr = padded.substring(1, idx + 1) + padded.substring(idx + btnId.length() + 2);
		Log.i("ProtocolBtnStatus", "deleteBtn() mBtnIdStr:"+mBtnIdStr);
		mBtnStatusDataPool = mBtnIdStr.getBytes();
		
		return true;
	}
	public boolean addBtn(String btnId){
		Log.i("ProtocolBtnStatus", "addBtn() btnId:"+btnId);
		if(!useBtnStatus){
			return false;
		}
		Log.i("ProtocolBtnStatus", "addBtn() mBtnIdStr:"+mBtnIdStr);
		mBtnIdStr = mBtnIdStr + btnId + ";";
		Log.i("ProtocolBtnStatus", "addBtn() mBtnIdStr:"+mBtnIdStr);
		
		if(mBtnIdStr.length() > BTN_DATA_POOL_LEN){
			return false;
		}
		mBtnStatusDataPool = mBtnIdStr.getBytes();
		return true;
	} 
	
	
	public void setBtnStatusDataPool(String functionStr, ByteArray data){
		useBtnStatus = true;
		mBtnIdStr = "";
		mBtnStatusDataPool = mBtnIdStr.getBytes();
		Log.i("ProtocolBtnStatus", "functionStr:"+functionStr);
		Log.i("ProtocolBtnStatus", "ProtocolBtnStatus:"+mBtnStatusDataPool);
		// The native call gets the function name, the freshly cleared pool and the ByteArray that
		// receives its output.
		ProtocolJNI.callInterface(functionStr, mBtnStatusDataPool, data);
		
		Log.i("ProtocolBtnStatus","setBtnStatusDataPool finish ==>>>"+functionStr);
	}
	
	public void resetBntStatus(){
		useBtnStatus = false;
		mBtnIdStr = "";
	}
}
