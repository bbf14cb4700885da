/*
 * Pairs an int length with a vector of bytes; the setters do not check that sLen matches the
 * vector's size.
 */
package com.jallalor.mds.sdk.protocol;

import java.util.Vector;

public class ProtocolBody {
	private int sLen;
	private Vector<Byte> vectorValue;
	
	public int getsLen() {
		return sLen;
	}
	public void setsLen(int sLen) {
		this.sLen = sLen;
	}
	public void setVectorValue(Vector<Byte> vectorValue) {
		this.vectorValue = vectorValue;
	}
	public Vector<Byte> getVectorValue() {
		return vectorValue;
	}
}
