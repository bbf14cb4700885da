/*
 * Operations the diagnose log store offers on DiagnoseLogVehicleInfo records: save, fetch first or
 * by position, delete and count.
 */
package com.jallalor.mds.sdk.feedback.db;

import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

public interface IDiagnoseLogDb {
    void save(DiagnoseLogVehicleInfo diagnoseLogVehicleInfo);

    DiagnoseLogVehicleInfo queryFirst();

    DiagnoseLogVehicleInfo queryDataByRow(long row);

    void delete(DiagnoseLogVehicleInfo diagnoseLogVehicleInfo);

    long getCountRecord();
}
