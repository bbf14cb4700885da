/*
 * Stores, looks up and deletes CaseRecordItem rows in a local database named case.db, with lookups
 * done by channel. The constructor builds the database config once, and every method then goes
 * through that same manager. Each method catches DbException, prints it and carries on, so a
 * caller only sees a failure as a null result or as nothing happening.
 */
package com.jallalor.mds.sdk.maintaincase.db;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.vin.DBUtils;

/**
 * 保存上一次的车系/标签记录
 */

public class CaseRecordManager {

    /**
     * 数据库表名
     */
    public static final String TABLE_NAME = "record";
    /**
     * 数据库版本号
     */
    public static final int VERSION = 1;
    private DbManager mDbManager;
    public final String DB_NAME_CASE_RECORD = "case.db";

    public CaseRecordManager() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(DB_NAME_CASE_RECORD)
                .setDbVersion(VERSION)
                .setPassword(getPwd());
        mDbManager = DBUtils.getManager(daoConfig);
    }

    private DbManager getDb() {
        return mDbManager;
    }

    public void save(CaseRecordItem record) {
        try {
            getDb().save(record);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose channel column equals the argument. Returns null when no row
     * matches or when the query fails.
     */
    public CaseRecordItem getLastCaseRecord(String channel) {
        try {
            return getDb().selector(CaseRecordItem.class).where
                    ("channel", " = ", channel).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteRecordChannel(CaseRecordItem item) {
        try {
            getDb().delete(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库密码, 不设置密码时返回空字符串
     */
    private String getPwd() {
        return "";
    }
}
