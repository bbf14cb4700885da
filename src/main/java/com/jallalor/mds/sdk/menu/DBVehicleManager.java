/*
 * Singleton wrapper around a password-protected Vehicle.db cache of VehicleData rows. init opens
 * the manager through DBMenuUtils and must come before the other calls, which all use that one
 * manager. The save, delete and query calls log DbException and carry on, and the queries then
 * return null.
 */
package com.jallalor.mds.sdk.menu;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.util.List;

public class DBVehicleManager {
    private static final String TAG = "DBVehicleManager";

    public static final String VEHICLE_TABLE_NAME = "vehicleData";
    public static final String VEHICLE_DB_NAME = "Vehicle.db";//数据缓存表
    public static final String db_psw = "Vehicle_db";//数据缓存表密码

    private static DBVehicleManager instance = null;
    private DbManager vehicleDB;

    public static DBVehicleManager getInstance() {
        if (instance == null) {
            synchronized (DBVehicleManager.class) {
                instance = new DBVehicleManager();
            }
        }
        return instance;
    }

    /**
     * A null dbPath leaves vehicleDB null, because DBMenuUtils returns null for it.
     */
    public void init(String dbPath){
        vehicleDB = DBMenuUtils.getManager(dbPath, VEHICLE_DB_NAME,db_psw);
    }

    public void insertVehicleData(List<VehicleData> data) {
        try {
            // Saves the whole list in one call; a failure is only logged.
            vehicleDB.save(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteVehicleData(){
        try {
            // Removes every VehicleData row, not a subset.
            vehicleDB.delete(VehicleData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public List<VehicleData> getNetVehicleData() {
        List<VehicleData> data = null;
        try {
            data = vehicleDB.findAll(VehicleData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<VehicleData> getVehicleDataByConditions(String conditions){
        List<VehicleData> data = null;
        try {
            // Matches rows whose cn or en column equals the given text exactly, so one lookup
            // works with the value of either column.
            data = vehicleDB.selector(VehicleData.class).where("cn","==",conditions).or("en","==",conditions).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }
}
