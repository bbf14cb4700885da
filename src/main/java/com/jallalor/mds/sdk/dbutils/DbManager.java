package com.jallalor.mds.sdk.dbutils;

import android.content.ContentValues;
import android.database.Cursor;

import com.jallalor.mds.sdk.dbutils.db.Selector;
import com.jallalor.mds.sdk.dbutils.db.sqlite.WhereBuilder;
import com.jallalor.mds.sdk.dbutils.db.table.ColumnEntity;
import com.jallalor.mds.sdk.dbutils.db.table.DbModel;
import com.jallalor.mds.sdk.dbutils.db.table.TableEntity;
import com.jallalor.mds.sdk.dbutils.ex.DbException;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SQLite database of the SDK, opened from a DaoConfig, with objects mapped by @Table/@Column:
 * query through selector(), save / saveOrUpdate / update / delete, raw SQL through getDatabase().
 * A table is created when the first object of its class is stored; queries on a table that does
 * not exist yet find nothing.
 */
public final class DbManager implements Closeable {

    private final DaoConfig mConfig;
    private final SQLiteDatabase mDatabase;
    private final Map<Class<?>, TableEntity<?>> mTables = new HashMap<>();

    /**
     * Opens or creates the file at once. Any failure to open it is raised here, not on first use.
     */
    DbManager(DaoConfig config) {
        mConfig = config;
        File dir = config.getDbDir();
        File file;
        if (dir != null) {
            // The result of mkdirs is ignored. An existing folder is fine.
            dir.mkdirs();
            file = new File(dir, config.getDbName());
        } else {
            // The parent is created because SQLite does not create a missing database folder.
            file = x.app().getDatabasePath(config.getDbName());
            file.getParentFile().mkdirs();
        }
        // The password is the SQLCipher key, and the same key must be given every time this file
        // is opened.
        mDatabase = SQLiteDatabase.openOrCreateDatabase(file, config.getPassword(), null);
        // Only the number is recorded. No upgrade step runs, so existing tables keep their
        // columns.
        if (mDatabase.getVersion() != config.getDbVersion()) {
            mDatabase.setVersion(config.getDbVersion());
        }
    }

    public DaoConfig getDaoConfig() {
        return mConfig;
    }

    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    /**
     * Synchronized so all callers share one cached TableEntity per class, built by reflection on
     * first use.
     */
    @SuppressWarnings("unchecked")
    private synchronized <T> TableEntity<T> getTable(Class<T> entityType) throws DbException {
        TableEntity<T> table = (TableEntity<T>) mTables.get(entityType);
        if (table == null) {
            try {
                table = new TableEntity<>(entityType);
            } catch (IllegalArgumentException e) {
                // A class TableEntity cannot map surfaces as DbException.
                throw new DbException(e);
            }
            mTables.put(entityType, table);
        }
        return table;
    }

    private boolean tableExists(TableEntity<?> table) {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table.getName()});
        try {
            // COUNT(*) always returns one row, and moveToFirst only guards against an empty
            // cursor.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExists(TableEntity<?> table) {
        // Runs before every write, so createTableSql must be harmless for a table that already
        // exists.
        mDatabase.execSQL(table.createTableSql());
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, getTable(entityType));
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableEntity<T> table = getTable(entityType);
        if (table.getId() == null) {
            throw new DbException(entityType.getName() + " has no id column");
        }
        // Limit 1 at offset 0: the first match only. Null when there is no match or no table.
        List<T> list = query(table, WhereBuilder.b(table.getId().getName(), "=", idValue), null, 1, 0);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return selector(entityType).findFirst();
    }

    /** Runs a query built by a Selector; null when the table does not exist yet. */
    public <T> List<T> query(TableEntity<T> table, WhereBuilder where, String orderBy, int limit, int offset)
            throws DbException {
        // Null here, not an empty list, so callers must check before iterating.
        if (!tableExists(table)) {
            return null;
        }
        // The table name is double-quoted, so mixed case and SQL keywords work as names.
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.getName()).append('"');
        String[] args = null;
        if (where != null && where.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(where.getSql());
            args = where.getStringArgs();
        }
        if (orderBy != null) {
            // orderBy is appended as given, e.g. "name DESC".
            sql.append(" ORDER BY ").append(orderBy);
        }
        // A limit of 0 or less means no LIMIT, and offset is then ignored. Limit 10, offset 20
        // gives rows 21 to 30.
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                T entity = table.createEntity();
                for (ColumnEntity column : table.getColumnMap().values()) {
                    int index = cursor.getColumnIndex(column.getName());
                    // A mapped column absent from the row keeps the entity's default value.
                    if (index >= 0) {
                        column.setValueFromCursor(entity, cursor, index);
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public long count(TableEntity<?> table, WhereBuilder where) throws DbException {
        if (!tableExists(table)) {
            // 0 for a table never written, in line with query() returning null.
            return 0;
        }
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM \"").append(table.getName()).append('"');
        String[] args = null;
        if (where != null && where.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(where.getSql());
            args = where.getStringArgs();
        }
        Cursor cursor = mDatabase.rawQuery(sql.toString(), args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public List<DbModel> findDbModelAll(String sql, String[] args) throws DbException {
        List<DbModel> result = new ArrayList<>();
        try {
            Cursor cursor = mDatabase.rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    DbModel model = new DbModel();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Every value is read as text, so numbers come back as strings and SQL
                        // NULL as null.
                        model.add(cursor.getColumnName(i), cursor.getString(i));
                    }
                    result.add(model);
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor execQuery(String sql) throws DbException {
        try {
            return mDatabase.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts an object, or each object of a list; an auto-numbered key is written back. */
    public void save(Object entity) throws DbException {
        // A List saves each element and null saves nothing. Each insert stands alone, so a failure
        // midway leaves earlier items saved.
        for (Object item : asList(entity)) {
            TableEntity<?> table = getTable(item.getClass());
            try {
                createTableIfNotExists(table);
                // True skips an auto id that is null or 0, so SQLite assigns the key.
                ContentValues values = toContentValues(table, item, true);
                long rowId = mDatabase.insert(table.getName(), null, values);
                // insert() reports failure as -1 instead of throwing.
                if (rowId == -1) {
                    throw new DbException("insert into " + table.getName() + " failed");
                }
                ColumnEntity id = table.getId();
                if (id != null && id.isAutoId()) {
                    // The new rowid becomes the object's key, so a later update or delete can find
                    // the row.
                    id.setValue(item, rowId);
                }
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
        }
    }

    /** Inserts, or replaces the row with the same key. */
    public void saveOrUpdate(Object entity) throws DbException {
        for (Object item : asList(entity)) {
            TableEntity<?> table = getTable(item.getClass());
            ColumnEntity id = table.getId();
            Object idValue = id == null ? null : id.getColumnValue(item);
            // An auto id of null or 0 means not stored yet, so the item is inserted and gets a new
            // key. A non-numeric auto id would fail the cast.
            if (id != null && id.isAutoId() && (idValue == null || ((Number) idValue).longValue() == 0)) {
                save(item);
                continue;
            }
            try {
                createTableIfNotExists(table);
                List<String> names = new ArrayList<>();
                List<Object> args = new ArrayList<>();
                for (ColumnEntity column : table.getColumnMap().values()) {
                    // Names and args come from the same loop, so each value stays at its
                    // placeholder's position.
                    names.add('"' + column.getName() + '"');
                    args.add(column.getColumnValue(item));
                }
                StringBuilder marks = new StringBuilder();
                for (int i = 0; i < names.size(); i++) {
                    marks.append(i == 0 ? "?" : ",?");
                }
                // INSERT OR REPLACE deletes the conflicting row and inserts a new one. Columns
                // this class does not map go back to their defaults.
                mDatabase.execSQL("INSERT OR REPLACE INTO \"" + table.getName() + "\" ("
                        + join(names) + ") VALUES (" + marks + ")", args.toArray());
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
        }
    }

    /** Writes the named columns (all when none are named) of the row with the object's key. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        for (Object item : asList(entity)) {
            TableEntity<?> table = getTable(item.getClass());
            ColumnEntity id = table.getId();
            if (id == null) {
                throw new DbException(item.getClass().getName() + " has no id column");
            }
            if (!tableExists(table)) {
                return;
            }
            // No names, or null, means every non-id column.
            List<String> only = updateColumnNames == null ? new ArrayList<String>() : Arrays.asList(updateColumnNames);
            List<String> sets = new ArrayList<>();
            List<Object> args = new ArrayList<>();
            for (ColumnEntity column : table.getColumnMap().values()) {
                // Names match case-insensitively, and the key column is never in SET.
                if (column.isId() || (!only.isEmpty() && !containsIgnoreCase(only, column.getName()))) {
                    continue;
                }
                sets.add('"' + column.getName() + "\"=?");
                args.add(column.getColumnValue(item));
            }
            // When no named column exists, no statement runs.
            if (sets.isEmpty()) {
                return;
            }
            // The key value goes last to fill the WHERE placeholder after the SET values.
            args.add(id.getColumnValue(item));
            try {
                mDatabase.execSQL("UPDATE \"" + table.getName() + "\" SET " + join(sets)
                        + " WHERE \"" + id.getName() + "\"=?", args.toArray());
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * Deletes: a Class deletes every row of its table, an object (or each of a list) its row by
     * key, or by all its column values when the class has no key.
     */
    public void delete(Object entity) throws DbException {
        // A Class argument empties its whole table.
        if (entity instanceof Class) {
            delete((Class<?>) entity, null);
            return;
        }
        for (Object item : asList(entity)) {
            TableEntity<?> table = getTable(item.getClass());
            WhereBuilder where = WhereBuilder.b();
            ColumnEntity id = table.getId();
            if (id != null) {
                where.and(id.getName(), "=", id.getColumnValue(item));
            } else {
                // With no key, every mapped column must match, so all rows equal to the object are
                // removed.
                for (ColumnEntity column : table.getColumnMap().values()) {
                    where.and(column.getName(), "=", column.getColumnValue(item));
                }
            }
            delete(item.getClass(), where);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableEntity<?> table = getTable(entityType);
        if (!tableExists(table)) {
            return;
        }
        try {
            // No conditions deletes every row.
            if (where == null || where.getWhereItemSize() == 0) {
                mDatabase.execSQL("DELETE FROM \"" + table.getName() + "\"");
            } else {
                mDatabase.execSQL("DELETE FROM \"" + table.getName() + "\" WHERE " + where.getSql(), where.getArgs());
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Drops every table of this database. */
    public void dropDb() throws DbException {
        List<String> names = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        try {
            for (String name : names) {
                // Embedded quotes are doubled so any table name is quoted correctly.
                mDatabase.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        // Cached table mappings are dropped. The next save creates the tables again.
        mTables.clear();
    }

    @Override
    public void close() throws IOException {
        // Closing twice is harmless, but the manager cannot be used afterwards.
        if (mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    private ContentValues toContentValues(TableEntity<?> table, Object item, boolean skipAutoId) {
        ContentValues values = new ContentValues();
        for (ColumnEntity column : table.getColumnMap().values()) {
            Object value = column.getColumnValue(item);
            // Assumes an auto id is numeric.
            if (skipAutoId && column.isAutoId() && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            putValue(values, column.getName(), value);
        }
        return values;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            // Any other type is stored as its text, e.g. Boolean true becomes "true".
            values.put(key, value.toString());
        }
    }

    private static List<?> asList(Object entity) {
        // A List is used as it is. Any other object becomes a one-element list.
        if (entity instanceof List) {
            return (List<?>) entity;
        }
        List<Object> list = new ArrayList<>();
        if (entity != null) {
            list.add(entity);
        }
        return list;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * Joins with ", ": ["a", "b"] gives "a, b".
     */
    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /** Where the database lives and how it is opened. */
    public static class DaoConfig {
        private File dbDir;
        /**
         * Defaults: name mds.db, version 1, and no dbDir, which means the app's database folder.
         * The password is null until set.
         */
        private String dbName = "mds.db";
        private int dbVersion = 1;
        private String password;

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        /** The key of an encrypted DB, handed to SQLCipher when the DB is opened. */
        public DaoConfig setPassword(String password) {
            this.password = password;
            return this;
        }

        public File getDbDir() {
            return dbDir;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public String getPassword() {
            return password;
        }
    }
}
