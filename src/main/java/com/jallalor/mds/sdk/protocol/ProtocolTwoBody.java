/*
 * Pairs two ProtocolBody values, one for ID data and one for state data, with plain accessors.
 */
package com.jallalor.mds.sdk.protocol;

public class ProtocolTwoBody {
	private ProtocolBody pbID;
	private ProtocolBody pbState;
	
	public void setIDData(ProtocolBody pbID) {
		this.pbID = pbID;
	}
	public ProtocolBody getIDData() {
		return pbID;
	}
	public void setStateData(ProtocolBody pbState) {
		this.pbState = pbState;
	}
	public ProtocolBody getStateData() {
		return pbState;
	}
}
