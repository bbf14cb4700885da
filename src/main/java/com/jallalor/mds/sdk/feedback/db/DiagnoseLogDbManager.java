/*
 * Stores DiagnoseLogVehicleInfo rows in a versioned database file named diagnoseLog.db under
 * WorkPath.mDiagnosisLogPath, through a DbManager obtained once in the constructor and used by
 * every operation. Each operation catches DbException, prints its stack trace and falls back to a
 * neutral result (nothing saved or deleted, null, or 0), so callers never see a failure.
 */
package com.jallalor.mds.sdk.feedback.db;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;
import com.jallalor.mds.sdk.vin.DBUtils;

import java.io.File;
import java.util.List;

public class DiagnoseLogDbManager  implements IDiagnoseLogDb {
    /**
     * Passed as the database version both when the manager is built and by setDbVersion.
     */
    public static final int VERSION=2;//系统当前的日志数据库版本
    private DbManager mDbManager;
    public final String DB_NAME_DIAGNOSE_LOG = "diagnoseLog.db";
    private String TAG=this.getClass().getSimpleName();

    public static final String TABLE_NAME_LOG="record";//记录表名

    public DiagnoseLogDbManager(){
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        String logDbPath=getLogDbPath();
        if (logDbPath!=null){
            // The full path is split at its last slash: for /x/logs/diagnoseLog.db the directory
            // is /x/logs and the name is diagnoseLog.db.
            String dbDir=logDbPath.substring(0,logDbPath.lastIndexOf("/"));
            String dbName=logDbPath.substring(logDbPath.lastIndexOf("/")+1,logDbPath.length());
            File dir=new File(dbDir);
            daoConfig.setDbName(dbName).setDbVersion(VERSION).setPassword(getPwd())
                    .setDbDir(dir);
        }
        mDbManager = DBUtils.getManager(daoConfig);
    }

    private String getLogDbPath(){
        return WorkPath.mDiagnosisLogPath+DB_NAME_DIAGNOSE_LOG;
    }

    private DbManager getLogDb(){
        return mDbManager;
    }

    /**
     * Writes VERSION back into the DaoConfig held by the open manager.
     */
    public void setDbVersion(){
        getLogDb().getDaoConfig().setDbVersion(VERSION);
    }

    @Override
    public void save(DiagnoseLogVehicleInfo diagnoseLogVehicleInfo) {
        // A failed save is only logged, so the caller gets no signal and the record is not stored.
        try {
            getLogDb().save(diagnoseLogVehicleInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DiagnoseLogVehicleInfo queryFirst() {
        DiagnoseLogVehicleInfo diagnoseLogVehicleInfo=null;
        // The return inside finally makes the method return null whenever the lookup throws,
        // including exceptions other than DbException.
        try {
            diagnoseLogVehicleInfo = getLogDb().findFirst(DiagnoseLogVehicleInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            return diagnoseLogVehicleInfo;
        }
    }

    /**
     * Loads the first row+1 records and picks index row. A negative row is clamped to index 0, but
     * the limit is computed from the raw value. If fewer than row+1 records exist, null is
     * returned.
     */
    @Override
    public DiagnoseLogVehicleInfo queryDataByRow(long row) {
        DiagnoseLogVehicleInfo diagnoseLogVehicleInfo=null;
        try {
            List<DiagnoseLogVehicleInfo> diagnoseLogVehicleInfos = getLogDb().selector(DiagnoseLogVehicleInfo.class).limit((int) row + 1).findAll();
            if (diagnoseLogVehicleInfos == null || diagnoseLogVehicleInfos.size()==0){
                diagnoseLogVehicleInfo=null;
            }else {
                long rowTmp;
                rowTmp = row < 0 ? 0 : row;
                diagnoseLogVehicleInfo = rowTmp < diagnoseLogVehicleInfos.size() ? diagnoseLogVehicleInfos.get((int) rowTmp) : null;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return diagnoseLogVehicleInfo;
    }

    @Override
    public void delete(DiagnoseLogVehicleInfo diagnoseLogVehicleInfo) {
        try {
            getLogDb().delete(diagnoseLogVehicleInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCountRecord() {
        long num=0;
        // As in queryFirst, the return in finally yields 0 if counting throws, so a result of 0
        // cannot tell an empty table from a failure.
        try {
            num = getLogDb().selector(DiagnoseLogVehicleInfo.class).count();
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            return num;
        }
    }

    private String getPwd(){
        return "";
    }
}
