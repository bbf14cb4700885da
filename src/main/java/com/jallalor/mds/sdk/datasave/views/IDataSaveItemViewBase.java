/*
 * Base contract for save screens, giving access to the hosting Activity, a Handler, shared-file
 * helpers and time and date strings, plus color change and finish. It extends the message-code
 * interface, so implementers see those codes directly.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.app.Activity;
import android.os.Handler;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;

/**
 * 存储界面 基本接口
 *
 */
public interface IDataSaveItemViewBase extends IDataSaveItemViewMessage {

	void changerColorItem(int colorResId);

	void finish();

	Activity getActivity();

	SharedFileUtils getSharedFileUtils();

	String getTime();
	
	String getTimeInner();

	String getDate();
	
	Handler getHandler();
	
}
