package com.jallalor.arch.persistence.db.room;

import android.arch.persistence.room.RoomDatabase;

import com.jallalor.arch.persistence.db.room.dao.PropertyDao;

/**
 * Test database holding only the framework's PropertyEntity table, as an app property store does
 * (Room's generated code is not produced in this build, so the open helper is written here).
 */
public abstract class PropertyStoreDb extends RoomDatabase {

    public abstract PropertyDao propertyDao();
}
