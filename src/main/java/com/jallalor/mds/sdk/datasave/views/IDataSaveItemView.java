/*
 * Save-screen contract extending the base view with actions: screenshot to an image path, report
 * creation, text replay by name and type, writing data stream lists, attaching a ListView and
 * saving named content to a path.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.widget.ListView;

import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

/**
 * 存储界面 扩展接口
 *
 */
public interface IDataSaveItemView extends IDataSaveItemViewBase{

	void screenShot(String imagePath);

	void creatReport(String uploadName);

	boolean closeAll();
	
	void txtReplay(String txtName,int type);

	void writeDataToDiffFunction(List<DataStreamInfo> dataStreamList, boolean isWriteLog);

	void setListViewDataToDiffFunction(ListView lv);
	
	void saveInfo(String fileName,String sPath,String sContent);
}
