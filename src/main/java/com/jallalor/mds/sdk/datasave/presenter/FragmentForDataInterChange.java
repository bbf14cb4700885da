/*
 * Relays calls between the data-save manager fragment and the show fragment, so each side reaches
 * the other only through this object. Each fragment registers its view here. Title, operate-view,
 * count and no-data calls go to the manager view; path, data, checkbox, upload, download, delete,
 * list and attachment calls go to the show view. Both fields start null, so a call aimed at a side
 * that has not registered yet throws NullPointerException.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.views.IDataSaveManagerView;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowView;

import java.util.ArrayList;

public class FragmentForDataInterChange implements IFragmentForDataInterChange {

    /**
     * Receives title, operate-view, count and no-data calls; set by
     * registerForDataSaveManagerFragment.
     */
    private IDataSaveManagerView mIDataSaveManagerView;
    /**
     * Receives path, list, checkbox, upload, download and delete calls; set by
     * registerForDataSaveShowFragment.
     */
    private IDataSaveShowView mIDataSaveShowView;

    @Override
    public void registerForDataSaveManagerFragment(IDataSaveManagerView iDataSaveManagerView) {
        mIDataSaveManagerView = iDataSaveManagerView;
    }

    @Override
    public void registerForDataSaveShowFragment(IDataSaveShowView mIDataSaveShowView) {
        // Registering again replaces the previous show view.
        this.mIDataSaveShowView = mIDataSaveShowView;
    }

    @Override
    public void updateManagerFragmentTitleView(int step, String title) {
        mIDataSaveManagerView.updateTitleView(step, title);
    }

    @Override
    public void hideMangerOperateView() {
        mIDataSaveManagerView.hideOperateView();
    }

    @Override
    public void updateChooseAllNums(int choosNum, int allNum) {
        mIDataSaveManagerView.updateChooseAllNumsView(choosNum, allNum);
    }

    @Override
    public void updateAllNums(int allNum) {
        mIDataSaveManagerView.updateAllNumsView(allNum);
    }

    @Override
    public void setPathShowFragment(String path) {
        mIDataSaveShowView.setPath(path);
    }

    @Override
    public void updateDataLocalShowFragment(DataSaveMenu mDataSaveMenu, boolean b) {
        mIDataSaveShowView.updateDataLocal(mDataSaveMenu, b);
    }

    @Override
    public void updateDataLocalOrServiceShowFragment(boolean b) {
        mIDataSaveShowView.updateDataLocalOrService(b);
    }

    @Override
    public void updateCheckBoxView(boolean b) {
        mIDataSaveShowView.updateCheckBoxViewStatus(b);
    }

    @Override
    public void updateCheckBoxAllView(boolean b) {
        mIDataSaveShowView.updateCheckBoxAllViewStatus(b);
    }

    @Override
    public void upLoadLocalDatas() {
        mIDataSaveShowView.upLoadLocalDatasView();
    }

    @Override
    public void downLoadServerDatas() {
        mIDataSaveShowView.downLoadServerDatasView();
    }

    @Override
    public void deleteDatas() {
        mIDataSaveShowView.deleteDatasView();
    }

    @Override
    public void noDataManagerShow(boolean b) {
        mIDataSaveManagerView.isNoDataViewShow(b);
    }

    @Override
    public void clearList() {
        mIDataSaveShowView.clearList();
    }

    @Override
    public ArrayList<String> getAttachmentList() {
        return mIDataSaveShowView.getAttachmentList();
    }
}
