package com.jallalor.utils.db;

import com.jallalor.utils.db.db.table.TableEntity;
import com.jallalor.utils.db.ex.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query on one entity table: where(column, op, value) conditions joined by AND. Values are
 * passed as parameters; columns must belong to the table and ops to a fixed set.
 */
public final class Selector<T> {

    private static final List<String> OPS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final DbManagerImpl db;
    private final TableEntity<T> table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String column, String op, Object value) throws DbException {
        if (table.getColumn(column) == null || !OPS.contains(op.toUpperCase())) {
            throw new DbException("Bad condition " + column + " " + op + " on " + table.getName());
        }
        where.append(where.length() == 0 ? " WHERE " : " AND ").append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public T findFirst() throws DbException {
        List<T> found = db.query(table, where + " LIMIT 1", args.toArray(new String[0]));
        return found.isEmpty() ? null : found.get(0);
    }
}
