/*
 * Builds the menu entries for the data management screen: one level from the subdirectories of a
 * root folder, and the next from two fixed entries.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.views.IDataSaveManagerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * "数据管理"主界面——Presenter
 */
public class DataSaveManagerPresenter implements IDataSaveManagerPresenter {

	private IDataSaveManagerView mIDataSaveManagerView;

	private List<DataSaveMenu> listTitle;

	public DataSaveManagerPresenter(IDataSaveManagerView mIDataSaveManagerView) {
		super();
		this.mIDataSaveManagerView = mIDataSaveManagerView;
	}

	/**
	 * Returns null when the path is empty or missing or lists no entries; if the folder holds only
	 * files, the list is empty instead.
	 */
	@Override
	public List<DataSaveMenu> parseStepFirstTitle(String mainPath) {
		if (TextUtils.isEmpty(mainPath)) {
			return null;
		}
		File file = new File(mainPath);
		if (!file.exists()) {
			return null;
		}
		File[] listFiles = file.listFiles();
		if (listFiles == null || listFiles.length == 0) {
			return null;
		}
		List<DataSaveMenu> dataSaveMenus = new ArrayList<DataSaveMenu>();
		// Walks the listing backwards, so menus come out in the reverse of listFiles order, which
		// itself has no set order.
		for (int i = listFiles.length - 1; i >= 0; i--) {
			DataSaveMenu dataSaveMenu = new DataSaveMenu();
			boolean isFile = listFiles[i].isFile();
			if (isFile) {
				continue;
			}
			dataSaveMenu.setFile(false);
			dataSaveMenu.setHasParent(true);
			dataSaveMenu.setMenuParentPath(mainPath);
			dataSaveMenu.setMenuPath(listFiles[i].getAbsolutePath());
			dataSaveMenu.setMenuName(listFiles[i].getName());
			dataSaveMenus.add(dataSaveMenu);
		}
		return dataSaveMenus;
	}

	/**
	 * Only the names are set on the two entries; other fields keep the DataSaveMenu defaults.
	 */
	@Override
	public List<DataSaveMenu> parseStepSecondTitle() {
		List<DataSaveMenu> dataSaveMenus = new ArrayList<DataSaveMenu>();
		DataSaveMenu localMenu = new DataSaveMenu();
		localMenu.setMenuName("LOCAL");
		dataSaveMenus.add(localMenu);
		DataSaveMenu serviceMenu = new DataSaveMenu();
		serviceMenu.setMenuName("SERIVCE");
		dataSaveMenus.add(serviceMenu);
		return dataSaveMenus;
	}

}
