/*
 * View contract for a technician style request: it adds one success callback receiving an
 * UpdateTechnicianStyleBean to the base view and progress interfaces.
 */
package com.jallalor.mds.sdk.technicianinformation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.technicianinformation.bean.UpdateTechnicianStyleBean;

public interface IGetTechnicianStyleView extends IBaseView, IHttpRequestProgress {

    void getTechnicianStyleSuccess(UpdateTechnicianStyleBean updateTechnicianStyleBean);

}
