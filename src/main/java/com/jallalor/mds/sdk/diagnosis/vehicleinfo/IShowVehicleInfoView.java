/*
 * Receives the finished list of ECU information rows from the presenter so they can be displayed.
 */
package com.jallalor.mds.sdk.diagnosis.vehicleinfo;

import java.util.List;

public interface IShowVehicleInfoView {

    void showVehcleInfo(List<Object> mVehicleInfos);

}
