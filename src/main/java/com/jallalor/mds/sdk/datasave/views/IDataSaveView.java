/*
 * Contract for the host of the save menu. It triggers screenshot, replay text creation with a
 * request id, and report creation, and controls data-stream wave display and mixing. It also
 * exposes the Activity, Context, class name and shared-file helper, and per-function path setup
 * with the same signature as DataSavePath.initPathForFunction.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.app.Activity;
import android.content.Context;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;

public interface IDataSaveView {

	void screenShotDataSaveView();

	void creatTxtForReplayDataSaveView(int requestId);

	void creatReportDataSaveView();

	void dataStreamWaveMix(boolean isWaveMix);

	void showDataStreamWave();
	
	void changerColor(int menu_txt_color_chosed);

	Activity getActivity();


	Context getContext();
	
	String getClassName();
	
	void initPathForFunction(int nTypeClass, String initDir);
	
	SharedFileUtils getSharedFileUtils();
}
