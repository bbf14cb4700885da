/*
 * Plain holder for three single-byte states (success, jump and tip) and a total length. It has no
 * logic, so their meaning comes from whoever fills it.
 */
package com.jallalor.mds.sdk.protocol;

public class ProtocolHeader {
	
	private byte btSuccess;
	private byte btJumpState;
	private byte btTipState;
	private int nTotalLen;
	
	public void setSuccess(byte btSuccess) {
		this.btSuccess = btSuccess;
	}
	public byte getSuccess() {
		return btSuccess;
	}
	public void setJumpState(byte btJumpState) {
		this.btJumpState = btJumpState;
	}
	public byte getJumpState() {
		return btJumpState;
	}
	public void setTipState(byte btTipState) {
		this.btTipState = btTipState;
	}
	public byte getTipState() {
		return btTipState;
	}
	public void setTotalLen(int nTotalLen) {
		this.nTotalLen = nTotalLen;
	}
	public int getTotalLen() {
		return nTotalLen;
	}
}
