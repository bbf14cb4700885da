/*
 * View for updating personal information; it reports request progress and gets a no-argument
 * completion callback.
 */
package com.jallalor.mds.sdk.user.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;

public interface IChangePersonalInforView extends IBaseView,IHttpRequestProgress {
    
    void changePersonalInforResult();
}
