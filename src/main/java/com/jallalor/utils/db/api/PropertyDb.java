/*
 * Singleton `KeyValueDb` kept in "property.db" under the app's databases directory at version 1;
 * each `getDb` call goes through `DBUtils`, which reuses the config cached for that path, and its
 * upgrade listener does nothing.
 */
package com.jallalor.utils.db.api;

import com.jallalor.utils.db.DbManager;

public class PropertyDb extends KeyValueDb {
    public static final int VERSION = 1;
    public static final String NAME = "property.db";
    private static PropertyDb instance;
    public static PropertyDb getInstance() {
        if (instance == null) {
            synchronized (PropertyDb.class) {
                if (instance == null) {
                    instance = new PropertyDb();
                }
            }
        }
        return instance;
    }

    private DbManager.DbUpgradeListener upgradeListener = new DbManager.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

        }
    };
    @Override
    public DbManager getDb() {
        // Needs `DBUtils.init` to have run; otherwise this returns null, and saves and reads are
        // skipped.
        return getDbMangerByName(NAME,VERSION,upgradeListener);
    }


}
