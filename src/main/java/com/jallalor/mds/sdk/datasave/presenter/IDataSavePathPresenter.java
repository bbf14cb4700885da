/*
 * Resolves the save folder for a function, sets it up for a view, and gives a fallback path when
 * that setup fails.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IDataSavePathPresenter {
    public String getDirPathFromFunction(String function, String title);

    public String setPathIfInitFailed();

    public String initDataSavePath(IBaseView view, String function);

}
