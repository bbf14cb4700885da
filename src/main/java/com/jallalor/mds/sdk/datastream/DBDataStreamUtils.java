/*
 * Opens DbManager instances for data-stream databases. The name-based overload places the named
 * database file in the data-stream folder under the project work path, fixes the schema version at
 * 1, sets the given password and passes the config to x.getDb.
 */
package com.jallalor.mds.sdk.datastream;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.x;

import java.io.File;

public class DBDataStreamUtils {

    /**
     * 获取数据库管理对象
     */
    public static  DbManager getManager(String dataStreamDBName,String pwd) {
        // 底层数据存放路径
        String mDBDir = WorkPath.mProjectPath + WorkPath.DATA_STREAM_DB + File.separator;
        File DbDir = new File(mDBDir);
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbDir(DbDir)
                .setDbName(dataStreamDBName)
                .setDbVersion(1)
                .setPassword(pwd);
        return getManager(daoConfig);
    }

    public static DbManager getManager(DbManager.DaoConfig daoConfig) {
        return x.getDb(daoConfig);
    }
}
