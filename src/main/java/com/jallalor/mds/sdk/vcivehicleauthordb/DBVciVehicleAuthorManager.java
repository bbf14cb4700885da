/*
 * Stores and queries vehicle authorization rows keyed by a VCI serial number, in a database opened
 * through DBVehicleAuthorUtils. Callers take the shared instance and call init with a directory
 * before using the other methods, since every one of them works through the DbManager held in
 * mVehicleAuthorDB. Every database call catches any exception and only prints its stack trace, so
 * callers never see a failure. On failure the query returns an empty list instead.
 */
package com.jallalor.mds.sdk.vcivehicleauthordb;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.db.sqlite.WhereBuilder;
import com.jallalor.mds.sdk.vcivehicleauthordb.model.VciVehicleAuthorData;

import java.util.ArrayList;
import java.util.List;

public class DBVciVehicleAuthorManager{

    /**
     * This is null until init runs, and it stays null if init is given a null directory.
     */
    private DbManager mVehicleAuthorDB = null;

    private static DBVciVehicleAuthorManager instance = null;

    public static final String VEHICLE_AUTHOR_DB_NAME = "VehicleAuthor.db";
    public static final String VEHICLE_AUTHOR_TABLE_NAME = "vehicleAuthorData";
    public static final String DB_PSW = "VehicleAuthor_db";
    /**
     * Returns the one shared manager and creates it on the first call. The lock is taken only
     * while the instance is still null.
     */
    public static DBVciVehicleAuthorManager getInstance() {

        if (instance == null) {
            synchronized (DBVciVehicleAuthorManager.class) {
                instance = new DBVciVehicleAuthorManager();
            }
        }
        return instance;
    }

    public void init(String dbDir){
        // The database file name and password value come from the constants above and are combined
        // with dbDir into the connection config.
        mVehicleAuthorDB = DBVehicleAuthorUtils.getManager(dbDir,VEHICLE_AUTHOR_DB_NAME,DB_PSW);
    }



    public void insertVciVehicleAuthorListData(List<VciVehicleAuthorData> vciVehicleAuthors) {

        try {
            // Saves the whole list in one call, so each element becomes a row.
            mVehicleAuthorDB.save(vciVehicleAuthors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteVciVehicleAuthorData(){
        try {
            // The null guard makes this a no-op before init. The call clears every row of the
            // table, whatever its serial.
            if(mVehicleAuthorDB!=null)
                mVehicleAuthorDB.delete(VciVehicleAuthorData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getVciVehicleAuthorBySn(String vciSerialNo) {
        List<String> vciVehicleAuthors = new ArrayList<>();
        try {
            // Keeps only the authorization number from each row whose vciSn equals the serial.
            // With no match or an error, the result is an empty list, never null.
            List<VciVehicleAuthorData> vci_vehicleAuthorList = mVehicleAuthorDB.selector(VciVehicleAuthorData.class).
                    where("vciSn","==",vciSerialNo).findAll();
            if (vci_vehicleAuthorList != null) {
                for (VciVehicleAuthorData vciVehicleAuthorData: vci_vehicleAuthorList) {
                    vciVehicleAuthors.add(vciVehicleAuthorData.getVehicleAuthorNumber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vciVehicleAuthors;
    }

    public void deleteVciVehicleAuthorBySn(String vciSerialNo){

        try {
            // Removes just the rows for this serial and leaves other serials in place.
            mVehicleAuthorDB.delete(VciVehicleAuthorData.class,WhereBuilder.b("vciSn","=",vciSerialNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dropDb(){
        try {
            // Drops the whole database, not only this table.
            mVehicleAuthorDB.dropDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
