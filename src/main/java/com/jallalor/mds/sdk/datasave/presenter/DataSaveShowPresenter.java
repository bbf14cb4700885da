/*
 * Builds the flat list of entries that the data-save browser shows for one folder on disk.
 * parseDataSaveMenuForPath lists the folder and sorts its entries. For each entry it calls
 * getMenuGrade, which picks a type from the entry's name, and getDataSaveFileInfo, which counts
 * the entry's contents and, for type-2 folders, fills mDataSaveMenuListTmp with their children.
 * Each entry is then followed in mDataSaveMenuList by those children, so the shared scratch list
 * must be read right after that entry is graded. setRootPath must be called before any upward
 * parse, because the root check reads rootPath.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowOperateResult;
import com.jallalor.mds.sdk.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataSaveShowPresenter extends DataSaveShowBasePresenter implements IDataSaveShowPresenter {

    /**
     * Root folder used to set bRootPath when moving up; it is compared with all slashes removed,
     * so "/a/b/" and "a/b" match.
     */
    private String rootPath;

    //变量，用来判断是否目前是根目录
    private boolean bRootPath = false;
    //菜单列表
    private List<DataSaveMenu> mDataSaveMenuList;
    /**
     * Scratch list that getDataSaveFileInfo refills for each graded entry and that is copied into
     * mDataSaveMenuList right after that entry, so it only ever holds the latest entry's children.
     */
    private List<DataSaveMenu> mDataSaveMenuListTmp;

    private Context mContext;
    private IDataSaveShowOperateResult mIDataSaveShowOperateResult;

    public DataSaveShowPresenter(Context context, IDataSaveShowOperateResult iDataSaveShowOperateResult) {
        mContext = context;
        mIDataSaveShowOperateResult = iDataSaveShowOperateResult;
        mDataSaveMenuList = new ArrayList<>();
        mDataSaveMenuListTmp = new ArrayList<>();
    }

    //通过文件路径进行解析
    @Override
    public void parseDataSaveMenuForPath(DataSaveMenu mDataSaveMenu, boolean path) {

        if (mDataSaveMenu == null) {
            return;
        }
        String menuPath;

        // With path true the menu's own folder is listed; otherwise the code moves up, e.g. a
        // parent path of "/r/DTC/car" lists "/r/DTC".
        if (path) {
            bRootPath = false;
            menuPath = mDataSaveMenu.getMenuPath();
        } else {
            String parentPath = mDataSaveMenu.getMenuParentPath();
            // A menu with no parent path is listed again at its own path instead of moving up.
            if (parentPath == null) {
                menuPath = mDataSaveMenu.getMenuPath();
            } else {
                menuPath = parentPath.substring(0, parentPath.lastIndexOf("/"));
            }
            // bRootPath is only set true here; an upward step that misses the root leaves it
            // unchanged, and only a forward step or setbRootPath clears it.
            if (menuPath.replace("/", "").equals(rootPath.replace("/", ""))) {
                bRootPath = true;
            }
        }

        if (TextUtils.isEmpty(menuPath)) {
            return;
        }
        // The empty-path return above keeps the previous listing; from here on, even an unreadable
        // folder leaves both lists empty.
        mDataSaveMenuList.clear();
        mDataSaveMenuListTmp.clear();

        File fileParent = new File(menuPath);
        File[] files = fileParent.listFiles();
        if (files == null) {
            return;
        }
        //文件夹排列从大到小
        Collections.sort(Arrays.asList(files));

        // Arrays.asList is backed by files, so the sort above reorders the array itself by path
        // name; this count still includes the skipped FROZEN_DATA_STREAM entry.
        mDataSaveMenu.setFileNums(files.length);
        // Walking from the end gives descending name order, e.g. "B" before "A".
        for (int i = files.length - 1; i >= 0; i--) {

            //冻结帧数据 不需要显示
            if (files[i].getName().equals("FROZEN_DATA_STREAM")) {
                continue;
            }

            DataSaveMenu mDataSaveMenuTmp = new DataSaveMenu();
            if (files[i].isFile()) {
                mDataSaveMenuTmp.setFile(true);
            } else {
                mDataSaveMenuTmp.setFile(false);
            }

            mDataSaveMenuTmp.setHasParent(true);
            mDataSaveMenuTmp.setMenuParentPath(menuPath);
            mDataSaveMenuTmp.setMenuParent(mDataSaveMenu);
            mDataSaveMenuTmp.setMenuPath(files[i].getAbsolutePath());
            mDataSaveMenuTmp.setMenuName(files[i].getName());

            // Grading sets the type and the file count, and for type-2 folders it refills
            // mDataSaveMenuListTmp with this entry's children, which the branch below reads.
            parseMenuGrade(mDataSaveMenuTmp);

            // An empty type-2 folder is never listed; it is also deleted from disk when the menu
            // being browsed has a parent. Files, type-0 and type-1 folders, and non-empty folders
            // are kept.
            if (mDataSaveMenuTmp.getFileNums() == 0 && mDataSaveMenuTmp.getMenuType() == 2
                    && files[i].isDirectory()) {
                if (mDataSaveMenu.getHasParent()) {
                    FileUtil.delFolder(mDataSaveMenuTmp.getMenuPath());
                }
            } else {
                mDataSaveMenuList.add(mDataSaveMenuTmp);
                // Adds the child's own children straight after it.
                mDataSaveMenuList.addAll(mDataSaveMenuListTmp);
            }
        }

    }

    //对当前菜单的等级进行处理
    private void parseMenuGrade(DataSaveMenu mDataSaveMenu) {

        if (mDataSaveMenu == null) {
            return;
        }

        getMenuGrade(mDataSaveMenu);

    }

    //对当前菜单的等级进行处理
    private void getMenuGrade(DataSaveMenu mDataSaveMenu) {

        if (mDataSaveMenu == null) {
            return;
        }
        String menuPath = mDataSaveMenu.getMenuPath();
        if (TextUtils.isEmpty(menuPath)) {
            return;
        }
        String menuName = "";
        // The last path segment decides the type, e.g. "/r/REPORT" gives "REPORT".
        String str = menuPath.substring(menuPath.lastIndexOf("/") + 1, menuPath.length());

        // Type 0 covers DTC, VEHICLE and DATA_STREAM and type 1 covers SCREENSHOT, REPORT and
        // REPLAY; any other name stays type 2.
        int type = 2;

        if (str.equals("DTC")) {
            type = 0;
            menuName = "DTC";
        } else if (str.equals("VEHICLE")) {
            type = 0;
            menuName = "VEHICLE";
        } else if (str.equals("DATA_STREAM")) {
            type = 0;
            menuName = "DATA_STREAM";
        } else if (str.equals("FROZEN_DATA_STREAM")) {
            //冻结帧数据 不需要显示
            return;
        } else if (str.equals("SCREENSHOT")) {
            type = 1;
            menuName = "SCREENSHOT";
        } else if (str.equals("REPORT")) {
            type = 1;
            menuName = "REPORT";
        } else if (str.equals("REPLAY")) {
            type = 1;
            menuName = "REPLAY";
        }

        // The type is stored before getDataSaveFileInfo runs, because that method reads it to
        // decide whether to collect children.
        mDataSaveMenu.setMenuType(type);

        getDataSaveFileInfo(mDataSaveMenu);
        // getDataSaveFileInfo overwrites the name with the file name, so the fixed name is set
        // again afterwards for types 0 and 1.
        if (type == 1 || type == 0) {
            mDataSaveMenu.setMenuName(menuName);
        }
    }

    //读取当前菜单对应的文件信息
    private void getDataSaveFileInfo(DataSaveMenu mDataSaveMenu) {

        if (mDataSaveMenu == null) {
            return;
        }
        String menuPath = mDataSaveMenu.getMenuPath();
        File file = new File(menuPath);
        //文件名称
        mDataSaveMenu.setMenuName(file.getName());
        //文件数量
        File[] files = file.listFiles();
        // Cleared for every entry, so no earlier contents remain.
        mDataSaveMenuListTmp.clear();
        // A missing path, a plain file and an empty folder all give a count of zero and no
        // children.
        if (files == null || files.length == 0) {
            mDataSaveMenu.setFileNums(0);
        } else {

            mDataSaveMenu.setFileNums(files.length);

            // Types 0 and 1 keep only the count, so the scratch list stays empty for them.
            if (mDataSaveMenu.getMenuType() == 1 || mDataSaveMenu.getMenuType() == 0) {
                return;
            }

            // Children are added in reverse of listFiles order without sorting, each as type 1
            // with a file type taken from parseFileSuffix.
            for (int i = files.length - 1; i >= 0; i--) {
                DataSaveMenu mDataSaveMenuTmp = new DataSaveMenu();
                if (files[i].isFile()) {
                    mDataSaveMenuTmp.setFile(true);
                } else {
                    mDataSaveMenuTmp.setFile(false);
                }
                mDataSaveMenuTmp.setHasParent(true);
                mDataSaveMenuTmp.setMenuParentPath(menuPath);
                mDataSaveMenuTmp.setMenuParent(mDataSaveMenu);
                mDataSaveMenuTmp.setMenuPath(files[i].getAbsolutePath());
                mDataSaveMenuTmp.setMenuName(files[i].getName());
                mDataSaveMenuTmp.setMenuType(1);
                mDataSaveMenuTmp.setFileType(parseFileSuffix(files[i].getName()));
                mDataSaveMenuListTmp.add(mDataSaveMenuTmp);
            }
        }
    }

    @Override
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public boolean ifCanClickOn(DataSaveMenu mDataSaveMenu) {

        // Type-2 entries are never clickable; types 0 and 1 are clickable only while their path
        // still exists on disk.
        if (mDataSaveMenu.getMenuType() == 2) {
            return false;
        } else {
            File file = new File(mDataSaveMenu.getMenuPath());
            if (!file.exists())
                return false;
        }

        return true;
    }

    @Override
    public void setbRootPath(boolean bRootPath) {
        this.bRootPath = bRootPath;
    }

    @Override
    public boolean isbRootPath() {
        return bRootPath;
    }

    @Override
    public List<DataSaveMenu> getDataMenuList() {
        // The live list is returned, so the next parse clears and refills whatever callers hold.
        return mDataSaveMenuList;
    }

    //二级菜单标题
    @Override
    public String getSecondTitle(String str) {

        String strShow = "";

        // DATA_STREAM, DTC and VEHICLE map to localized titles; any other name is returned as
        // given.
        if (str.equals("DATA_STREAM")) {
            strShow = mContext.getString(R.string.data_save_function_fragment_manager_data_stream);
        } else if (str.equals("DTC")) {
            strShow = mContext.getString(R.string.data_save_function_fragment_manager_dtc);
        } else if (str.equals("VEHICLE")) {
            strShow = mContext.getString(R.string.data_save_function_fragment_manager_vehicle_info);
        } else {
            strShow = str;
        }

        return strShow;
    }
}
