/*
 * Creates the folder tree that saved data goes into and points the save database at it.
 * initDataSavePath builds the tree level by level from WorkPath.mMdsPath, the car port type and
 * the logged-in user. setPathIfInitFailed gives a fallback folder.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.datasave.db.DataSaveDbUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataSavePathPresenter implements IDataSavePathPresenter {

	private final String dataSaveDir = "DATASAVE";
	private final String dataSaveDirInitFailed = "initFailed";

	/**
	 * Null when base is null or no login user is stored. With "/" as separator, mMdsPath "/m",
	 * port "C" and user "u", it sets WorkPath.mDataSavePath to "/m/DATASAVE/C/", creates the
	 * function folders under "/m/DATASAVE/C/u/", returns that path and moves the database to
	 * "/m/DATASAVE/C/u/dataSave.db".
	 */
	@Override
	public String initDataSavePath(IBaseView base, String carPortType) {
		if (base == null) {
			return null;
		}
		String loginUser = base.getSharedFileUtils().getLoginUser();
		String finalDataSavePath = null;
		if (!TextUtils.isEmpty(loginUser)) {
			LoginUser mLoginUser = GsonUtils.fromJson(loginUser, LoginUser.class);
			String mDataSavePath = WorkPath.mMdsPath + File.separator + dataSaveDir + File.separator;
			mkDir(mDataSavePath);
			WorkPath.mDataSavePath = mDataSavePath + carPortType + File.separator;
			mkDir(WorkPath.mDataSavePath);

			finalDataSavePath = WorkPath.mDataSavePath + mLoginUser.getUsername() + File.separator;
			mkDir(finalDataSavePath);

			mkDirAll(finalDataSavePath);

			DataSaveDbUtils.getInstance().setDbPath(finalDataSavePath);

		}
		return finalDataSavePath;
	}

	@Override
	public String setPathIfInitFailed() {
		// DATASAVE is appended to mMdsPath with no separator, so mMdsPath "/m/" gives
		// "/m/DATASAVE/initFailed/".
		mkDir(WorkPath.mMdsPath + dataSaveDir + File.separator);

		String dataSavePath = WorkPath.mMdsPath + dataSaveDir + File.separator + dataSaveDirInitFailed + File.separator;
		mkDir(dataSavePath);
		return dataSavePath;
	}

	@Override
	public String getDirPathFromFunction(String dir, String type) {
		return File.separator + dir + File.separator + type + File.separator;
	}

	/**
	 * Uses mkdir, not mkdirs, so at most the parent and the folder itself are made, and the
	 * results are ignored; callers therefore create the levels top down.
	 */
	private void mkDir(String mSavePath) {
		File mFile = new File(mSavePath);
		if (mFile != null) {
			if (!mFile.getParentFile().exists()) {
				mFile.getParentFile().mkdir();
			}
			if (!mFile.exists()) {
				mFile.mkdir();
			}
		}
	}

	/**
	 * SCREENSHOT and REPORT each get all three modules and REPLAY only DATA_STREAM, which makes
	 * seven folders in all.
	 */
	private void mkDirAll(final String mFinalDataSavePass) {

		List<String> mfunctionsList = new ArrayList<String>();
		List<String> moduleList = new ArrayList<String>();

		mfunctionsList.add("SCREENSHOT");
		mfunctionsList.add("REPORT");
		mfunctionsList.add("REPLAY");

		moduleList.add("DATA_STREAM");
		moduleList.add("DTC");
		moduleList.add("VEHICLE");

		for (int i = 0; i < mfunctionsList.size(); i++) {
			for (int j = 0; j < moduleList.size(); j++) {
				mkDir(mFinalDataSavePass + getDirPathFromFunction(mfunctionsList.get(i), moduleList.get(j)));
				// REPLAY only gets its first module directory
				if (mfunctionsList.get(i) == "REPLAY") {
					break;
				}
			}
		}
	}
}
