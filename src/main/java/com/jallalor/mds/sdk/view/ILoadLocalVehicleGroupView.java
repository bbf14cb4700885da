/*
 * Callback contract for a view that loads vehicle groups, showing and dismissing progress and then
 * receiving a success flag with the groups.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.util.List;

public interface ILoadLocalVehicleGroupView extends IBaseView {

    void showLoadProgress();
    void LoadProgressDismiss();
    void loadLocalVehicleGroupResult(boolean isSuccess, List<VehicleGroup> vehicleGroupList);
}
