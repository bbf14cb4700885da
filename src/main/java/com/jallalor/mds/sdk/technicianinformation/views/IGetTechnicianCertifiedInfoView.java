/*
 * View contract for fetching technician certification info: it adds a success callback carrying a
 * TechnicianCertificationBean to the base view and progress interfaces.
 */
package com.jallalor.mds.sdk.technicianinformation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.technicianinformation.bean.TechnicianCertificationBean;

public interface IGetTechnicianCertifiedInfoView extends IBaseView, IHttpRequestProgress {
    void getTechnicianCertifiedInfoSuccess(TechnicianCertificationBean infoBean);
}
