/*
 * Builds a DbManager for a named, password-set database in the given directory at version 1, or
 * returns null when the directory is null. The second overload passes any prepared DaoConfig to
 * x.getDb.
 */
package com.jallalor.mds.sdk.vcivehicleauthordb;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.x;

import java.io.File;

public class DBVehicleAuthorUtils {


    public static DbManager getManager(String dbDir,String dbName,String psw) {

        if(dbDir!=null) {
            File dbFile = new File(dbDir);

            return getManager(new DbManager.DaoConfig().setDbName(dbName)
                    .setDbVersion(1).setPassword(psw).setDbDir(dbFile));
        }
        return null;
    }

    public static DbManager getManager(DbManager.DaoConfig config)
    {

        return x.getDb(config);
    }
}
