/*
 * Contract a diagnosis screen uses to drive data saving. It is initialized with a base view, given
 * the data-stream ListView and a login checker, and fed data lists to write, optionally as frozen
 * data. It can also start auto-frozen or report mode, save content, destroy, and report finish and
 * float state.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.widget.ListView;

import com.jallalor.mds.sdk.active.views.ICheckUserLoginView;
import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

public interface IDataSaveViewForDiagnosis {

	public static final int REQUEST_CODE_FOR_WAVE = 0x000a;  // 10

	void initView(IBaseView baseView);
	
	void startAutoFrozen();
	
	void setListViewData(ListView lv);
	
	void writeData(List<DataStreamInfo> infos, boolean isWriteForzen);
	
	void setCheckLogin(ICheckUserLoginView iCheckLoginView);

	void startReportForDataStream();

	boolean destroy();
	
	String getBrandAndVersion(String baseInfoWithTag);
	
	void saveInfoForFunction(String fileName,String sPath ,String sContent);
	
	boolean isSetFinish();
	
	boolean isFloatShow();
}
