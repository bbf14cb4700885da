package com.jallalor.arch.persistence.db.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.jallalor.arch.persistence.db.room.dao.PropertyDao;
import com.jallalor.arch.persistence.db.room.dao.PropertyDao_Impl;

/** The implementation Room looks up by name for {@link PropertyStoreDb}. */
public class PropertyStoreDb_Impl extends PropertyStoreDb {
    private PropertyDao dao;

    @Override
    public synchronized PropertyDao propertyDao() {
        if (dao == null) {
            dao = new PropertyDao_Impl(this);
        }
        return dao;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `PropertyEntity` (`propertyKey` TEXT NOT NULL, `propertyValue` TEXT, PRIMARY KEY(`propertyKey`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `PropertyEntity`");
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, "property-store-test");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "PropertyEntity");
    }

    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `PropertyEntity`");
    }
}
