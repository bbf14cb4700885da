/*
 * Single callback, save, with no arguments or result.
 */
package com.jallalor.mds.sdk.datasave.views;

public interface ITxtReplayShowCallback {
	void save();
}
