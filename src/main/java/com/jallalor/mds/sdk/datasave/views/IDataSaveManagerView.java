/*
 * View contract for the data save manager. It extends IBaseView with updates for the title (type
 * and path), the total count, the chosen-of-total count, the empty-data view and hiding the
 * operation controls.
 */
package com.jallalor.mds.sdk.datasave.views;

import com.jallalor.mds.sdk.base.IBaseView;

/**
 * datasave
 *
 */
public interface IDataSaveManagerView extends IBaseView {

	void updateTitleView(int nShowType, String sPath);

	void updateAllNumsView(int allNums);

	void updateChooseAllNumsView(int allNums, int chooseNums);

	void isNoDataViewShow(boolean isShow);
	
	void hideOperateView();
}
