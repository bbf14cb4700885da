/*
 * Builds the text of a SQL WHERE clause together with its bound arguments, which grow side by
 * side: every '?' written into mSql gets one entry in mArgs, in order. Single terms go through
 * append, and nested builders go through appendGroup, which wraps them in parentheses and copies
 * their arguments. For example, b("age", ">", 18).or(b("name", "in", a list of "a" and "b")) gives
 * "age" > ? OR ("name" IN (?,?)) with arguments 18, "a", "b".
 */
package com.jallalor.mds.sdk.dbutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A WHERE clause built from (column, operator, value) terms joined by AND / OR. Values go in as
 * parameters; "in" takes a collection or an array, "==" means "=".
 */
public class WhereBuilder {
    private final StringBuilder mSql = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();

    private WhereBuilder() {
    }

    /**
     * Starts empty, so the first and() or or() writes no join word.
     */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        // The join word is left out while the clause is still empty, so a chain can begin with
        // and() or or().
        return append(mSql.length() == 0 ? null : "AND", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return appendGroup("AND", where);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append(mSql.length() == 0 ? null : "OR", columnName, op, value);
    }

    public WhereBuilder or(WhereBuilder where) {
        return appendGroup("OR", where);
    }

    public int getWhereItemSize() {
        // Reports only 0 or 1: whether any term has been written, not how many.
        return mSql.length() == 0 ? 0 : 1;
    }

    public String getSql() {
        return mSql.toString();
    }

    public Object[] getArgs() {
        return mArgs.toArray();
    }

    public String[] getStringArgs() {
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArgs.get(i);
            // Null arguments stay null and everything else becomes text, so a Boolean stored as 1
            // comes out as "1".
            args[i] = arg == null ? null : String.valueOf(arg);
        }
        return args;
    }

    private WhereBuilder appendGroup(String join, WhereBuilder where) {
        // A null or empty group adds nothing, not even a join word.
        if (where == null || where.mSql.length() == 0) {
            return this;
        }
        if (mSql.length() > 0) {
            mSql.append(' ').append(join).append(' ');
        }
        mSql.append('(').append(where.mSql).append(')');
        mArgs.addAll(where.mArgs);
        return this;
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (join != null) {
            mSql.append(' ').append(join).append(' ');
        }
        // The operator is trimmed, so " = " and "=" write the same text, and "==" is rewritten as
        // "=".
        String operator = op.trim();
        if ("==".equals(operator)) {
            operator = "=";
        }
        mSql.append('"').append(columnName).append("\" ");
        // An in list writes one placeholder per element, so a three-element array gives IN
        // (?,?,?), and an empty collection writes IN () with no arguments. Elements are added as
        // they are, without the Boolean and Date conversion below.
        if ("in".equalsIgnoreCase(operator) || "not in".equalsIgnoreCase(operator)) {
            List<Object> values = toList(value);
            mSql.append(operator.toUpperCase()).append(" (");
            for (int i = 0; i < values.size(); i++) {
                mSql.append(i == 0 ? "?" : ",?");
                mArgs.add(values.get(i));
            }
            mSql.append(')');
        } else if (value == null && "=".equals(operator)) {
            mSql.append("IS NULL");
        } else if (value == null && ("!=".equals(operator) || "<>".equals(operator))) {
            mSql.append("IS NOT NULL");
        } else {
            mSql.append(operator).append(" ?");
            // Booleans are stored as 1 or 0 and Dates as their getTime() milliseconds; other
            // values go in unchanged.
            mArgs.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0)
                    : (value instanceof Date ? (Object) ((Date) value).getTime() : value));
        }
        return this;
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            // A single value, or null, becomes a one-element list, so "in" with a plain 5 gives IN
            // (?) with argument 5.
            list.add(value);
        }
        return list;
    }

    @Override
    public String toString() {
        return mSql.toString();
    }
}
