/*
 * File-list view contract for saved data; it extends DataSaveType so those constants are in scope.
 * Methods switch between local and server lists and set the path. Others update single and all
 * check boxes, trigger the download, upload and delete views, clear the list and return the
 * attachment list.
 */
package com.jallalor.mds.sdk.datasave.views;

import com.jallalor.mds.sdk.datasave.DataSaveType;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;

import java.util.ArrayList;

/**
 * datasave function:file listview
 *
 */
public interface IDataSaveShowView extends DataSaveType {
	
	void setPath(String sPath);

	void updateDataLocal(DataSaveMenu entity, boolean isLocal);
	
	void updateDataLocalOrService(boolean isLocal);

	void updateCheckBoxViewStatus(boolean isCheck);

	void downLoadServerDatasView();

	void clearList();

	void upLoadLocalDatasView();

	void deleteDatasView();
	
	ArrayList<String> getAttachmentList();
	
	void updateCheckBoxAllViewStatus(boolean ischeckAll);

}
