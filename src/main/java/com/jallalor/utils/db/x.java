package com.jallalor.utils.db;

import android.app.Application;

import java.util.HashMap;

/**
 * Entry of the database module: {@code x.Ext.init(app)} once, then {@code x.getDb(config)} gives
 * the open database of a config (one per file until it is closed).
 */
public final class x {

    private static final HashMap<DbManager.DaoConfig, DbManagerImpl> OPEN = new HashMap<>();

    private x() {
    }

    public static Application app() {
        return Ext.app;
    }

    public static DbManager getDb(DbManager.DaoConfig config) {
        synchronized (OPEN) {
            DbManagerImpl db = OPEN.get(config);
            if (db == null) {
                db = new DbManagerImpl(config);
                OPEN.put(config, db);
            }
            return db;
        }
    }

    static void forget(DbManager.DaoConfig config) {
        synchronized (OPEN) {
            OPEN.remove(config);
        }
    }

    public static final class Ext {
        private static Application app;

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }
}
