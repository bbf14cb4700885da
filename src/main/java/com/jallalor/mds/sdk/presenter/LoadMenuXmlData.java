/*
 * Loads a vehicle menu tree for one function directory on a worker thread and delivers it to the
 * view through a Handler. loadMenuXmlData stores the paths and encryption flag in fields and then
 * starts the thread. run() reads those fields: it stops early when the directory's encrypt state
 * is 1. Otherwise it parses StrTable.txt and Menu.xml at that path, then fills in children for
 * leaf menus from their subdirectories. Both outcomes hand mMenuXmlDataList to the view on the
 * handler's thread.
 */
package com.jallalor.mds.sdk.presenter;

import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.view.ILoadMenuXmlDataView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;
import com.jallalor.mds.sdk.xml.parser.VehicleListXmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadMenuXmlData implements Runnable {

	private static final String TAG = "LoadMenuXmlData";

	private static final int LOAD_MENU_LIST_OVER   = 0;
	private static final int SECRET_ERROR_WITH_CARTYPENUM	= 1;
	private static final int SHOW_MENU_LOADING	= 2;

	private ILoadMenuXmlDataView mView;

	private List<VehicleMenu> mMenuXmlDataList = new ArrayList<VehicleMenu>();

	private String mFunciontPath;
	private String mDiagnosisProgramPath;
	private boolean mIsEncryption = false;
	private boolean mIsVehicleMenu = true;

	private Thread mOnLoadThread;

	public LoadMenuXmlData(ILoadMenuXmlDataView v) {
		mView = v;
	}

	/**
	 * Delegates with isVehicleMenuLevel set to false.
	 */
	public void loadMenuXmlData(String funciontPath, String diagnosisProgramPath, boolean isEncryption) {
		loadMenuXmlData(funciontPath, diagnosisProgramPath, isEncryption, false);
	}

	/**
	 * The fields are written before start(), so the worker thread sees them; a later call
	 * overwrites them and starts another thread.
	 */
	public void loadMenuXmlData(String funciontPath, String diagnosisProgramPath, boolean isEncryption, boolean isVehicleMenuLevel) {
		mIsVehicleMenu = isVehicleMenuLevel;
		mFunciontPath = funciontPath;
		mDiagnosisProgramPath = diagnosisProgramPath;
		mIsEncryption = isEncryption;
		mOnLoadThread = new Thread(this);
		mOnLoadThread.start();
	}

	/**
	 * Bound to the Looper of the constructing thread, so the view callbacks run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_MENU_LOADING:
				mView.showMenuLoading();
				break;
			case LOAD_MENU_LIST_OVER:
				mView.onLoadMenuXmlDataResult(mMenuXmlDataList);
				break;
			// The encrypted case hands over whatever list the field already holds: empty on the
			// first load, or the previous load's result.
			case SECRET_ERROR_WITH_CARTYPENUM:
				mView.onLoadMenuXmlDataResult(mMenuXmlDataList);
				break;
			}
		};
	};

	@Override
	public void run() {
		parseCountryData();
	}

	private void parseCountryData() {
		// 判断地区文件夹是否是加密文件夹
		int encryptState = FunctionCrypto
				.getEncryptState(mFunciontPath);
		// Returns before the loading indicator is requested, so the view gets only the result
		// callback.
		if (encryptState == 1) {// 不可诊断车型
			mHandler.sendEmptyMessage(SECRET_ERROR_WITH_CARTYPENUM);
			return;
		}
		mHandler.sendEmptyMessage(SHOW_MENU_LOADING);
		Map<String, StrTable> strTableMap = new HashMap<String, StrTable>();
		strTableMap = StrTableParse.parse(mFunciontPath, "StrTable.txt", mIsEncryption);
		VehicleListXmlParser vehicleListXmlParser = new VehicleListXmlParser(strTableMap);
		// Replaces the field's list; the view reads this same list when LOAD_MENU_LIST_OVER
		// arrives.
		mMenuXmlDataList = vehicleListXmlParser.parseMenuList(mFunciontPath, "Menu.xml", mIsEncryption);
		// 解析子menu
		dealVehicleMenu(mMenuXmlDataList);
		mHandler.sendEmptyMessage(LOAD_MENU_LIST_OVER);
	}

	/**
	 * 处理车型节点，为没有子节点的菜单读取子节点信息
	 * @param vehicleMenus
	 */
	private void dealVehicleMenu(List<VehicleMenu> vehicleMenus) {
		// Null or empty input ends the recursion.
		if (null == vehicleMenus || vehicleMenus.size() == 0) {
			return;
		}
		for (int i = 0; i < vehicleMenus.size(); i++) {
			VehicleMenu localMenu = vehicleMenus.get(i);
			if (null == localMenu) {
				continue;
			}
			// Only a childless menu with a path loads children, one level deep; those new children
			// are not recursed into on this pass.
			if ((null == localMenu.getChilds() ||localMenu.getChilds().size() == 0) && null != localMenu.getPath()) {
				String path = localMenu.getPath();
				// A path such as "A\\B" becomes "A/B", joined to mFunciontPath with
				// File.separator.
				path = path.replace("\\", "/");
				File localChildDirFile = new File(mFunciontPath+File.separator + path + File.separator + "StrTable.txt");
				// Children are read only when the subdirectory has a StrTable.txt; otherwise the
				// menu stays childless.
				if (localChildDirFile.exists()) {
					Map<String, StrTable> parentMap = StrTableParse.parse(mFunciontPath+File.separator + path, "StrTable.txt", mIsEncryption);
					// The parent menu is passed to the parser along with the subdirectory's string
					// table.
					List<VehicleMenu> childVehicleMenus = new VehicleListXmlParser(parentMap, localMenu).parseMenuList(mFunciontPath+File.separator + path, "Menu.xml", mIsEncryption);
					localMenu.setChilds(childVehicleMenus);
				}
			} else if (null != localMenu.getChilds() && localMenu.getChilds().size() != 0) {
				// Menus that already have children are descended into, so leaves at any depth of
				// an existing tree get loaded.
				dealVehicleMenu(localMenu.getChilds());
			}
		}
	}

}
