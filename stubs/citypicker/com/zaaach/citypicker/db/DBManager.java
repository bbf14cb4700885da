/*
 * Stand-in for CityPicker 1.x's com.zaaach.citypicker.db.DBManager, written from the app's
 * caller: the city list lives in a SQLite database shipped as the asset china_cities.db (table
 * city, columns name and pinyin). copyDBFile copies it to the app's databases once; the queries
 * read it sorted by pinyin. Without the asset the lists are empty.
 */
package com.zaaach.citypicker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaaach.citypicker.model.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static final String DB_NAME = "china_cities.db";

    private final Context context;
    private final File dbFile;

    public DBManager(Context context) {
        this.context = context;
        this.dbFile = context.getDatabasePath(DB_NAME);
    }

    /** Copies the bundled database out of the assets unless it is already there. */
    public void copyDBFile() {
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // No bundled city database: the picker shows only the located city.
            dbFile.delete();
        }
    }

    public List<City> getAllCities() {
        return query("SELECT name, pinyin FROM city ORDER BY pinyin", new String[0]);
    }

    /** Cities whose name or pinyin contains keyword. */
    public List<City> searchCity(String keyword) {
        String like = "%" + keyword + "%";
        return query("SELECT name, pinyin FROM city WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin",
                new String[]{like, like});
    }

    private List<City> query(String sql, String[] args) {
        List<City> cities = new ArrayList<>();
        if (!dbFile.exists()) {
            return cities;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                cities.add(new City(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            db.close();
        }
        return cities;
    }
}
