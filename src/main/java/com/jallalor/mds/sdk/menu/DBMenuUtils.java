/*
 * Builds a DbManager for a named database with a password in a given directory. The three-argument
 * getManager fills a DaoConfig with the name, version 1, the password and the directory, then
 * passes it to the DaoConfig overload. A null directory path returns null without building a
 * config.
 */
package com.jallalor.mds.sdk.menu;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.x;

import java.io.File;

public class DBMenuUtils {

    public static DbManager getManager(String dbPath, String dbName, String dbPwd) {
        if (dbPath != null) {
            File dir = new File(dbPath);
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            daoConfig.setDbName(dbName)
                    .setDbVersion(1)
                    .setPassword(dbPwd)
                    .setDbDir(dir);
            return getManager(daoConfig);
        } else {
            return null;
        }
    }

    public static DbManager getManager(DbManager.DaoConfig daoConfig) {
        return x.getDb(daoConfig);
    }
}
