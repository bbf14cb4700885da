/*
 * Wraps one @Column field so TableEntity can build DDL and move row values. getColumnDbType picks
 * the SQLite type, getColumnValue converts the field for writing, and setValueFromCursor reads a
 * value back and hands it to setValue. Booleans travel as 1/0, dates as epoch milliseconds and
 * chars as text, so the write and read paths must change together.
 */
package com.jallalor.mds.sdk.dbutils.db.table;

import android.database.Cursor;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * One mapped field: its column name, SQL type, and how its value goes to and from SQLite.
 */
public final class ColumnEntity {
    private final String name;
    private final Field field;
    private final boolean isId;
    private final boolean autoGen;

    /**
     * Makes the field accessible so private fields can be read and written. autoGen holds only for
     * int, Integer, long or Long fields, whatever the annotation says: a String key left at
     * autoGen=true still gets false, so isAutoId() is false for it.
     */
    public ColumnEntity(Class<?> entityType, Field field, Column column) {
        field.setAccessible(true);
        this.field = field;
        this.name = column.name();
        this.isId = column.isId();
        Class<?> type = field.getType();
        this.autoGen = column.autoGen() && (type == int.class || type == Integer.class
                || type == long.class || type == Long.class);
    }

    public String getName() {
        return name;
    }

    public boolean isId() {
        return isId;
    }

    public boolean isAutoId() {
        return isId && autoGen;
    }

    public String getColumnDbType() {
        Class<?> type = field.getType();
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // All other types land here, including boolean, byte, short and dates, which
        // getColumnValue writes as 1/0, numbers and milliseconds.
        return "INTEGER";
    }

    /** The field's value as SQLite stores it. */
    public Object getColumnValue(Object entity) {
        try {
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1 : 0;
            }
            if (value instanceof Date) {
                return ((Date) value).getTime();
            }
            if (value instanceof Character) {
                return value.toString();
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        // SQL NULL leaves the field untouched, so it keeps whatever value the new entity already
        // had.
        if (cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == boolean.class || type == Boolean.class) {
            // Read as text so that the 1 written by getColumnValue and a literal true both count:
            // "1" or "TRUE" gives true, "0" gives false.
            String s = cursor.getString(index);
            value = "1".equals(s) || "true".equalsIgnoreCase(s);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            value = s.isEmpty() ? '\0' : s.charAt(0);
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else if (type == java.sql.Date.class) {
            value = new java.sql.Date(cursor.getLong(index));
        } else if (Date.class.isAssignableFrom(type)) {
            value = new Date(cursor.getLong(index));
        } else {
            return;
        }
        setValue(entity, value);
    }

    public void setValue(Object entity, Object value) {
        try {
            Class<?> type = field.getType();
            // Narrows a Long into an int field, so 5L becomes 5; intValue keeps only the low 32
            // bits, so 4294967297L becomes 1. Other mismatched types make field.set throw
            // IllegalArgumentException.
            if (value instanceof Long && (type == int.class || type == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
