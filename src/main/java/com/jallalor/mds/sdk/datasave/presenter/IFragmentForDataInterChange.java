/*
 * Contract for relaying calls between the data-save manager fragment and the show fragment; each
 * fragment registers its view, and the other side calls the update methods.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.views.IDataSaveManagerView;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowView;

import java.util.ArrayList;

public interface IFragmentForDataInterChange {
    /**
     * Step values passed to updateManagerFragmentTitleView for the first and second title levels.
     */
    public static final int TITLE_VIEW_STEP_FIRST = 1;
    public static final int TITLE_VIEW_STEP_SECOND = 2;

    public void registerForDataSaveManagerFragment(IDataSaveManagerView iDataSaveManagerView);

    public void registerForDataSaveShowFragment(IDataSaveShowView iDataSaveShowView);

    //更新manager fragment title view
    public void updateManagerFragmentTitleView(int step, String title);

    //隐藏manager fragment选择操作
    public void hideMangerOperateView();

    public void updateChooseAllNums(int choosNum, int allNum);

    public void updateAllNums(int allNum);

    public void setPathShowFragment(String path);

    public void updateDataLocalShowFragment(DataSaveMenu mDataSaveMenu, boolean b);

    public void updateDataLocalOrServiceShowFragment(boolean b);

    public void updateCheckBoxView(boolean b);

    public void updateCheckBoxAllView(boolean b);

    public void upLoadLocalDatas();

    public void downLoadServerDatas();

    public void deleteDatas();

    public void noDataManagerShow(boolean b);

    public void clearList();

    /**
     * Returns the show view's attachment list; in FragmentForDataInterChange the show view must be
     * registered first.
     */
    ArrayList<String> getAttachmentList();
}
