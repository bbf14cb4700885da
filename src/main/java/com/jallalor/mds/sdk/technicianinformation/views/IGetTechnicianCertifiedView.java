/*
 * View contract for a technician certification request, whose success callback also delivers a
 * TechnicianCertificationBean alongside the base view and progress interfaces.
 */
package com.jallalor.mds.sdk.technicianinformation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.technicianinformation.bean.TechnicianCertificationBean;

public interface IGetTechnicianCertifiedView extends IBaseView, IHttpRequestProgress {
    void getTechnicianCertifiedSuccess(TechnicianCertificationBean baseHttpRespond);
}
