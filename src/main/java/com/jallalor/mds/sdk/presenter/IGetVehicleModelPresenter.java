/*
 * Receives the model list from a VIN lookup, or a failure signal.
 */
package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;

import java.util.List;

public interface IGetVehicleModelPresenter {

    void getVehicleModelSuccess(List<ModelCaptionInfo> list);

    void getVehicleModelFailure();

}
