/*
 * View contract for the update check: it receives whether an update is needed, plus the raw server
 * reply.
 */
package com.jallalor.mds.sdk.settings.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;

public interface ICheckApkUpdateView extends IBaseView,IHttpRequestProgress{
    void checkApkUpdateResult(boolean isNeedUpdate, CheckApkUpdateBean bean);
}
