/*
 * Callback contract for a view that receives a loaded CaseDetail or an error notice, plus three
 * int codes 0, 1 and 2.
 */
package com.jallalor.mds.sdk.maintaincase.view;

import com.jallalor.mds.sdk.maintaincase.model.CaseDetail;

public interface ICaseDetailView {

    int SHOW_WAITING = 0;
    int HIDE_WAITING = 1;
    int SHOW_FILE = 2;



    public void onGetNewsDetailSuccess(CaseDetail bean);

    public void onError();
}
