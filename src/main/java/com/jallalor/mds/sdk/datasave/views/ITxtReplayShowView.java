/*
 * View contract driven by TxtReplayShowPresenter. It receives each parsed record, which may be
 * null, along with current and total time and frame counts. The presenter sends frame counts only
 * while the current frame does not exceed the total. The constants 0 and 1 name a padded-top and a
 * full-screen layout.
 */
package com.jallalor.mds.sdk.datasave.views;

import com.jallalor.mds.sdk.datasave.model.DataQueue;

public interface ITxtReplayShowView {
	/** Replay Show Method*/
	void updateData(DataQueue dataQueue);
	void setSeekBarProgress(double percent,int progress);
	void setTime(int timeCurrent, int timeSum);
	void setFram(int frameCurrent, int frameSum);
	
	int TXT_REPLAY_SHOW_SCREEN_PADDING_TOP = 0;
	int  TXT_REPLAY_SHOW_SCREEN_FULL = 1;
}
