/*
 * Presenter that only passes its view to MaintainCaseBasePresenter and adds nothing of its own.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;

public class CollectHistoryPresenter extends MaintainCaseBasePresenter {

    public CollectHistoryPresenter(Object mView) {
        super(mView);
    }
}
