/*
 * Builds and creates the screenshot, report and replay directories for one function type.
 * initDataSavePath must run first, because it asks the presenter for the root path using baseView.
 * initPathForFunction then picks the folder name for the function type and joins the root with the
 * presenter's segment. It stores the result in the field for that storage kind and creates the
 * directory.
 */
package com.jallalor.mds.sdk.datasave.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.datasave.DataSaveType;
import com.jallalor.mds.sdk.datasave.presenter.DataSavePathPresenter;
import com.jallalor.mds.sdk.datasave.presenter.IDataSavePathPresenter;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.File;

public abstract class  DataSavePath implements DataSaveType{
	private String TAG = this.getClass().getSimpleName();
	protected IBaseView baseView;

	protected String screenShotPath;  // 截图文件存放目录。
	protected String reportPath;      // 报告存放目录。
	protected String replayPath;      // 回放存放目录

	private IDataSavePathPresenter mDataSavePathPresenter;
	private String mCurrentPath;
	
	private int nShowTypeClass;
	
	public DataSavePath() {
		super();
		if (mDataSavePathPresenter==null) {
			mDataSavePathPresenter = new DataSavePathPresenter();
		}
	}

	protected void initDataSavePath(String path) {
		if (mDataSavePathPresenter!=null){
			// Computed only once; later calls keep the first root path even if a different path is
			// passed.
			if (mCurrentPath == null) {
				mCurrentPath = mDataSavePathPresenter.initDataSavePath(baseView,path);
			}
			LogMds.i(TAG,"mCurrentPath--"+mCurrentPath);
		}

	}

	/**
	 * 设置文件存放路径。
	 *
	 * @param nTypeClass 功能类型
	 * @param initDir 存储类型
	 */
	public void initPathForFunction(int nTypeClass,String initDir){
		nShowTypeClass = nTypeClass;
		File file =  null;
		// getInitPath also writes screenShotPath, reportPath or replayPath as a side effect.
		file = new File(getInitPath(initDir));
		if (file != null) {
			// Single-level mkdir calls, so only the parent and the directory itself are created.
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdir();
			}
			if (!file.exists()) {
				file.mkdir();
			}
		}
	}
	
	private String getInitPath(String sTag){
		String initPath = "";
		// An unknown function type, or a tag other than SCREENSHOT, REPORT or REPLAY (matched
		// ignoring case), leaves the path empty and changes no field.
		switch (nShowTypeClass) {
		case DATA_SAVE_SHOW_CLASS_VEHICLE_INFO:
			if(sTag.equalsIgnoreCase("SCREENSHOT")) {
				initPath = getDirPathFromFunction(sTag,"VEHICLE");
				screenShotPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPORT")) {
				initPath = getDirPathFromFunction(sTag,"VEHICLE");
				reportPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPLAY")) {
				initPath = getDirPathFromFunction(sTag,"VEHICLE");
				replayPath = initPath;
			}
			break;
		case DATA_SAVE_SHOW_CLASS_DTC:
			if(sTag.equalsIgnoreCase("SCREENSHOT")) {
				initPath = getDirPathFromFunction(sTag,"DTC");
				screenShotPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPORT")) {
				initPath = getDirPathFromFunction(sTag,"DTC");
				reportPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPLAY")) {
				initPath = getDirPathFromFunction(sTag,"DTC");
				replayPath = initPath;
			}
			break;
		case DATA_SAVE_SHOW_CLASS_DATA_STREAM_SHOW:
			if(sTag.equalsIgnoreCase("SCREENSHOT")) {
				initPath = getDirPathFromFunction(sTag,"DATA_STREAM");
				screenShotPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPORT")) {
				initPath = getDirPathFromFunction(sTag,"DATA_STREAM");
				reportPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPLAY")) {
				initPath = getDirPathFromFunction(sTag,"DATA_STREAM");
				replayPath = initPath;
			}
			break;
		case DATA_SAVE_SHOW_CLASS_DATA_STREAM_FROZEN_SHOW:
			if(sTag.equalsIgnoreCase("SCREENSHOT")) {
				initPath = getDirPathFromFunction(sTag,"FROZEN_DATA_STREAM");
				screenShotPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPORT")) {
				initPath = getDirPathFromFunction(sTag,"FROZEN_DATA_STREAM");
				reportPath = initPath;
			}else if(sTag.equalsIgnoreCase("REPLAY")) {
				initPath = getDirPathFromFunction(sTag,"FROZEN_DATA_STREAM");
				replayPath = initPath;
			}
			break;
			
		default:
			break;
		}
		// Collapses doubled slashes from the join, e.g. root "/sd/mds/" plus segment "/REPORT"
		// gives "/sd/mds//REPORT", returned as "/sd/mds/REPORT".
		initPath = initPath.replace("//", "/");
		return initPath;
	}
	
	private String getDirPathFromFunction(String sTypeAction,String sTypeClass){
		return mCurrentPath + mDataSavePathPresenter.getDirPathFromFunction(sTypeAction,sTypeClass);
	}
}
