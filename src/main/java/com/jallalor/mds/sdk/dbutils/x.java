/*
 * Keeps the Application given to Ext.init for app(), which throws until then. getDb builds a new
 * DbManager on each call, using a default DaoConfig when given null.
 */
package com.jallalor.mds.sdk.dbutils;

import android.app.Application;

/**
 * Entry of the database layer: x.Ext.init(app) once, then x.getDb(config) opens a DbManager.
 */
public final class x {
    private static Application sApp;

    private x() {
    }

    public static Application app() {
        if (sApp == null) {
            throw new IllegalStateException("please call x.Ext.init(app) first");
        }
        return sApp;
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return new DbManager(daoConfig == null ? new DbManager.DaoConfig() : daoConfig);
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            // A later call replaces the stored Application.
            sApp = app;
        }
    }
}
