/*
 * Callbacks for a case list view, on top of IBaseMaintainCase: delivery of a CaseBaseFunction list
 * with a message, an error signal, and a refresh request.
 */
package com.jallalor.mds.sdk.maintaincase.view;

import com.jallalor.mds.sdk.maintaincase.base.IBaseMaintainCase;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseBaseFunction;

import java.util.List;

public interface ICaseListView extends IBaseMaintainCase{


    public void onError();

    public void onGetNewsListSuccess(List<CaseBaseFunction> list, String message);

    public void notifyView();

}
