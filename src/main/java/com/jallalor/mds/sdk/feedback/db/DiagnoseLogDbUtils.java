/*
 * Process-wide access point to the diagnose log database: a lazily created single instance wraps
 * one DiagnoseLogDbManager and forwards each call to it through IDiagnoseLogDb.
 */
package com.jallalor.mds.sdk.feedback.db;

import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

public class DiagnoseLogDbUtils {
    private static DiagnoseLogDbUtils diagnoseLogDbUtils;
    private IDiagnoseLogDb mDiagnoseLogDbManager;

    private DiagnoseLogDbUtils(){
        mDiagnoseLogDbManager= new DiagnoseLogDbManager();
    }

    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * threads that both saw null from building two managers.
     */
    public static DiagnoseLogDbUtils getInstance(){
        if (diagnoseLogDbUtils==null){
            synchronized (DiagnoseLogDbUtils.class) {
                if (diagnoseLogDbUtils == null) {
                    diagnoseLogDbUtils = new DiagnoseLogDbUtils();
                }
            }
        }
        return diagnoseLogDbUtils;
    }
    public void save(DiagnoseLogVehicleInfo diagnoseLogVehicleInfo){
        mDiagnoseLogDbManager.save(diagnoseLogVehicleInfo);
    }

    public DiagnoseLogVehicleInfo queryFirst() {
        return mDiagnoseLogDbManager.queryFirst();
    }

    public DiagnoseLogVehicleInfo queryDataByRow(long row) {
        return mDiagnoseLogDbManager.queryDataByRow(row);
    }

    public void delete(DiagnoseLogVehicleInfo diagnoseLogVehicleInfo) {
        mDiagnoseLogDbManager.delete(diagnoseLogVehicleInfo);
    }

    //Delete First Row in Database
    public void deleteFirst(){
        // Deletes the row that queryFirst returns; nothing happens when the table is empty or the
        // lookup fails, since both give null.
        DiagnoseLogVehicleInfo diagnoseLogVehicleInfo=queryFirst();
        if (diagnoseLogVehicleInfo!=null)
            delete(diagnoseLogVehicleInfo);
    }

    public long getCount() {
        return mDiagnoseLogDbManager.getCountRecord();
    }
}
