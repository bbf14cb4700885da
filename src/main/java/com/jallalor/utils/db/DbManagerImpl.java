/*
 * Opens one SQLCipher database per DaoConfig, calls the upgrade listener when the stored version
 * differs, and caches a TableEntity per entity class, running its create SQL on that class's first
 * use. saveOrUpdate and query map fields to columns by field name through reflection: writes use
 * INSERT OR REPLACE, and reads set each non-null column onto a new instance. Selector objects call
 * back into query with a SQL tail.
 */
package com.jallalor.utils.db;

import com.jallalor.utils.db.db.table.TableEntity;
import com.jallalor.utils.db.ex.DbException;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The database of one {@link DbManager.DaoConfig}: opened with its password, upgraded to its
 * version, and tables made on first use of an entity class.
 */
final class DbManagerImpl implements DbManager {

    private final DaoConfig config;
    private final SQLiteDatabase database;
    /**
     * Table metadata per entity class; an entry is added only after its create SQL succeeded, so a
     * failed creation is tried again on the next use.
     */
    private final HashMap<Class<?>, TableEntity<?>> tables = new HashMap<>();

    DbManagerImpl(DaoConfig config) {
        this.config = config;
        // SQLite does not create missing parent directories, so they are made first; an existing
        // directory is left as it is.
        if (config.getDbDir() != null) {
            config.getDbDir().mkdirs();
        }
        // The config's password is the encryption key for this file.
        database = SQLiteDatabase.openOrCreateDatabase(config.getFile(), config.getPassword(), null);
        int oldVersion = database.getVersion();
        // A new file reports version 0, which only gets the version stamped, with no listener
        // call. Example: stored 2 and config 3 call onUpgrade(this, 2, 3) and then stamp 3; a
        // stored 4 with config 3 also calls it, with 4 and 3.
        if (oldVersion != config.getDbVersion()) {
            if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                // The listener gets this manager while the constructor is still running; database
                // is already assigned, but no tables are cached yet.
                config.getDbUpgradeListener().onUpgrade(this, oldVersion, config.getDbVersion());
            }
            // Stamped even when there is no listener, so each version change is handled once.
            database.setVersion(config.getDbVersion());
        }
    }

    @Override
    public DaoConfig getDaoConfig() {
        return config;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> TableEntity<T> table(Class<T> type) throws DbException {
        TableEntity<T> table = (TableEntity<T>) tables.get(type);
        if (table == null) {
            try {
                table = new TableEntity<>(type);
                // Runs on the first use of each class per manager, including when the file already
                // holds that table.
                database.execSQL(table.getCreateSql());
            } catch (RuntimeException e) {
                // Reflection or SQL errors while building the table surface as DbException and
                // leave the cache unchanged.
                throw new DbException(e);
            }
            tables.put(type, table);
            if (config.getTableCreateListener() != null) {
                // Called once per class per manager, after caching, so a listener that uses the
                // same class again finds the cached table.
                config.getTableCreateListener().onTableCreated(this, table);
            }
        }
        return table;
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        // Keyed by the runtime class, so a subclass entity gets its own table.
        TableEntity<?> table = table(entity.getClass());
        List<Field> columns = table.getColumns();
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] values = new Object[columns.size()];
        try {
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                // Column names are field names in double quotes, with one ? per column; fields id
                // and name give ("id", "name") VALUES (?, ?).
                names.append(i == 0 ? "\"" : ", \"").append(field.getName()).append('"');
                marks.append(i == 0 ? "?" : ", ?");
                Object value = field.get(entity);
                // Booleans are bound as 1 or 0, matching read(), which treats any non-zero value
                // as true; other values are bound as they are.
                values[i] = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
            }
            database.execSQL("INSERT OR REPLACE INTO \"" + table.getName() + "\" (" + names + ") VALUES (" + marks + ")", values);
        } catch (IllegalAccessException | RuntimeException e) {
            // An inaccessible field or an SQL error both surface as DbException.
            throw new DbException(e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, table(entityType));
    }

    <T> List<T> query(TableEntity<T> table, String tail, String[] args) throws DbException {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM \"" + table.getName() + "\"" + tail, args);
            while (cursor.moveToNext()) {
                // Each row needs a fresh instance from newInstance, so the entity class needs an
                // accessible no-argument constructor.
                T entity = table.getEntityType().newInstance();
                for (Field field : table.getColumns()) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A missing column or a NULL value leaves the field as the constructor set it,
                    // for example 0 for an int.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        } finally {
            // The cursor stays null if rawQuery threw, hence the check.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Chooses the cursor getter from the field's Java type, primitive or boxed; any other type,
     * String included, is read as text, and a field that cannot hold a String makes field.set
     * throw, which query turns into DbException.
     */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == byte[].class) return cursor.getBlob(index);
        return cursor.getString(index);
    }

    @Override
    public void close() {
        x.forget(config);
        // The check skips closing when the database is already closed.
        if (database.isOpen()) {
            database.close();
        }
    }
}
