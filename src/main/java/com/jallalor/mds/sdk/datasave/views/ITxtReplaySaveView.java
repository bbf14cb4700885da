/*
 * Callbacks for a replay save screen: refreshed time and frame counts and a finish with an int
 * result.
 */
package com.jallalor.mds.sdk.datasave.views;

public interface ITxtReplaySaveView {
	void TimeRefrash(int time );
	void FrameRefrash(int frame );
	void finish(int result);
}
