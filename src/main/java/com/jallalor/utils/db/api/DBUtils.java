/*
 * Opens and caches database managers for encrypted SQLCipher files, and offers helpers to check
 * whether a table exists and to copy all tables between databases. `init` must run first with the
 * `Application`, which is held weakly and used to resolve database paths and the cache directory.
 * `getDbManager` keys one `DaoConfig` per full path in the `configs` map under a lock, so repeated
 * calls for a path reuse the first config, including its password and version. `destroy` closes
 * the manager of every stored config and empties the map.
 */
package com.jallalor.utils.db.api;

import android.app.Application;

import com.jallalor.utils.db.DbManager;
import com.jallalor.utils.db.db.table.TableEntity;
import com.jallalor.utils.db.x;
import com.jallalor.utils.file.FileUtils;
import com.jallalor.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DBUtils {
    private static WeakReference<Application> applicationWeakReference = null;
    public static void init(Application application)
    {
        // Only the first `Application` passed is kept; later calls are ignored once the field is
        // set, even if its referent has been collected.
        if(applicationWeakReference==null) {
            x.Ext.init(application);
            applicationWeakReference = new WeakReference<Application>(application);
        }
    }

    /**
     * Keyed by the full database path given to `getDbManager`; the map also serves as the lock for
     * `getDbManager` and `destroy`.
     */
    private static HashMap<String,DbManager.DaoConfig> configs = new HashMap<>();
    public static Application getApplication()
    {
        if(applicationWeakReference!=null)
        {
            // Null if `init` never ran or the `Application` was collected; callers such as
            // `getCacheDir` then throw.
            return applicationWeakReference.get();
        }
        return null;
    }

    public static void destroy()
    {
        synchronized (configs) {
            Collection<DbManager.DaoConfig> daoConfigs = configs.values();
            for (DbManager.DaoConfig daoConfig : daoConfigs) {
                DbManager dm = x.getDb(daoConfig);
                try {
                    dm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            configs.clear();
        }
    }

    /**
     * `name` is resolved under the app's databases directory; any failure, including a missing
     * `Application`, is printed and yields null.
     */
    public static DbManager getDbMangerByName(String name, int version, DbManager.DbUpgradeListener upgradeListener) {
        try {
            String dbName = getApplication().getDatabasePath(name).getAbsolutePath();
            return getDbManager(dbName,version,upgradeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Default password for the overloads that take no `pwd`.
     */
    public static String PWD = "jbt";
    public static DbManager getDbManager(String dbName,String pwd) {
        // Opens at version 1 with no upgrade listener.
        return getDbManager(dbName,pwd,1,null);
    }

    public static DbManager getDbManager(String dbPath,int version, DbManager.DbUpgradeListener upgradeListener) {
        return getDbManager(dbPath,PWD,version,upgradeListener);
    }

    public static DbManager getDbManager(String dbPath,String pwd,int version, DbManager.DbUpgradeListener upgradeListener) {
        synchronized (configs) {
            // A cached config wins, so the `pwd`, `version` and `upgradeListener` given on later
            // calls for the same path are ignored.
            DbManager.DaoConfig daoConfig = configs.get(dbPath);
            if(daoConfig==null)
            {
                // Splits at the last '/', e.g. "/data/app/databases/a.db" gives the directory
                // "/data/app/databases" and the name "a.db"; `dbPath` must contain a '/', or
                // `substring(0, -1)` throws.
                String path = dbPath.substring(0,dbPath.lastIndexOf("/"));
                String name = dbPath.substring(dbPath.lastIndexOf("/")+1,dbPath.length());
                Logger.d("###getDbManager path:"+dbPath+"->"+version);
                daoConfig = new DbManager.DaoConfig()
                                                        .setDbName(name)
                                                        .setDbDir(new File(path))
                                                        .setDbUpgradeListener(upgradeListener)
                                                        .setTableCreateListener(new DbManager.TableCreateListener()
                                                        {
                                                            @Override
                                                            public void onTableCreated(DbManager db, TableEntity<?> table)
                                                            {

                                                            }
                                                        })
                                                        .setPassword(pwd)
                                                        .setDbVersion(version);
                configs.put(dbPath,daoConfig);
            }
            return x.getDb(daoConfig);
        }
    }

    public static String getCacheDir(){
        return getApplication().getCacheDir().getAbsolutePath();
    }

    /**
     * 查找手机内sdcard数据库
     * @param name
     * @return
     */
    public static String findDB(String name) {
        return FileUtils.findFileFirst(name, ".*\\.db");
    }



    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        // Matches a `sqlite_master` row of type table with exactly this name; the cursor is closed
        // before returning.
        Cursor cursor = db.rawQuery("select * from sqlite_master where type = 'table' and name = ?;", new String[]{String.valueOf(tableName)});
        if (cursor != null && cursor.moveToNext()) {
            result = true;
        }
        if(cursor!=null)
        {
            cursor.close();
        }
        return result;
    }

    /**
     *
     * @param fromDb 源数据库
     * @param toDb 目前只支持把源数据库的表都同步到这个数据库中
     * @return
     */
    public static boolean copyDataBase(DbManager fromDb,DbManager toDb)
    {
        // Starts as true, so a source with no tables reports success; any exception sets it to
        // false.
        boolean isSuccess = true;
        try
        {
            SQLiteDatabase source = fromDb.getDatabase();
            SQLiteDatabase target = toDb.getDatabase();
            // get the table list from source
            Cursor tableNames = source.rawQuery("SELECT name FROM sqlite_master where type='table' order by name", null);
            //attach the source db to target db
            String sourcePwd = fromDb.getDaoConfig().getPassword();
            // ATTACH opens the source file inside the target connection, keyed with the source's
            // password, so later statements can read `sourceLib.<table>`.
            target.execSQL(String.format("attach '%s' as sourceLib key ?",source.getPath()),new Object[]{sourcePwd==null?"":sourcePwd});

            while (tableNames!=null && tableNames.moveToNext())
            {
                // create same table
                String tableName = tableNames.getString(0);
                // android_metadata is created by the database library itself, so it is not copied.
                if(tableName.equals("android_metadata")) //work around
                {
                    continue;
                }

                // CREATE TABLE AS SELECT copies columns and rows but not constraints or indexes;
                // it fails if the target already has a table of that name, which stops the copy
                // and returns false.
                target.execSQL(String.format("CREATE TABLE '%s' AS SELECT * FROM sourceLib.'%s'",tableName,tableName));
            }
            tableNames.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            //copy failed for some reasons
            isSuccess = false;
        }
        //now all data are copied from source db to the empty db.
        return isSuccess;
    }

    /**
     * Both paths go through `getDbManager` and are cached there at version 1; on success both
     * managers are closed, but their configs stay in `configs`.
     */
    public static boolean copyDataBase(String fromDBPath,String fromDBPWD,String toDBPath,String toDBPWD)
    {
        boolean isSuccess = false;
        try
        {
            DbManager fromDb = getDbManager(fromDBPath,fromDBPWD);
            DbManager toDb = getDbManager(toDBPath,toDBPWD);
            isSuccess = copyDataBase(fromDb,toDb);
            fromDb.close();
            toDb.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
