/*
 * Describes an annotated class once: the @Table name, the ordered column map, and the first column
 * marked isId as key. createTableSql turns these into DDL, and createEntity makes empty instances
 * to be filled from a cursor.
 */
package com.jallalor.mds.sdk.dbutils.db.table;

import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

import java.util.LinkedHashMap;

/**
 * A class mapped by @Table and @Column: its table name, columns and key column.
 */
public final class TableEntity<T> {
    private final Class<T> entityType;
    private final String name;
    private final LinkedHashMap<String, ColumnEntity> columnMap;
    private ColumnEntity id;

    public TableEntity(Class<T> entityType) {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        // A class without @Table is rejected here, before any column is read.
        if (table == null) {
            throw new IllegalArgumentException(entityType.getName() + " has no @Table");
        }
        this.name = table.name();
        this.columnMap = TableUtils.findColumnMap(entityType);
        // Only the first isId column in map order is kept as id.
        for (ColumnEntity column : columnMap.values()) {
            if (column.isId()) {
                id = column;
                break;
            }
        }
    }

    public String getName() {
        return name;
    }

    public LinkedHashMap<String, ColumnEntity> getColumnMap() {
        return columnMap;
    }

    /** The key column, or null if the class names none. */
    public ColumnEntity getId() {
        return id;
    }

    public T createEntity() throws ReflectiveOperationException {
        // Needs a no-argument constructor, private allowed; without one NoSuchMethodException
        // reaches the caller.
        java.lang.reflect.Constructor<T> constructor = entityType.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    public String createTableSql() {
        // Names are double-quoted as identifiers: table user with an int key id and a String name
        // gives CREATE TABLE IF NOT EXISTS "user" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name"
        // TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (ColumnEntity column : columnMap.values()) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(column.getName()).append("\" ").append(column.getColumnDbType());
            if (column.isId()) {
                sql.append(column.isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(")").toString();
    }
}
