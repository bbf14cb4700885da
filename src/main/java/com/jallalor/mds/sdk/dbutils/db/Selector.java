package com.jallalor.mds.sdk.dbutils.db;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.db.sqlite.WhereBuilder;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.dbutils.db.table.TableEntity;

import java.util.List;

/**
 * A query on one mapped table: where / and / or, order, limit, then findAll / findFirst / count.
 */
public final class Selector<T> {
    private final DbManager mDb;
    private final TableEntity<T> mTable;
    /**
     * Null means no WHERE clause. The private where() creates an empty builder the first time
     * and() or or() is called.
     */
    private WhereBuilder mWhere;
    private String mOrderBy;
    /**
     * -1 is the default "no limit" value and is passed on to DbManager.query as is.
     */
    private int mLimit = -1;
    private int mOffset = 0;

    public Selector(DbManager db, TableEntity<T> table) {
        mDb = db;
        mTable = table;
    }

    public Selector<T> where(WhereBuilder where) {
        mWhere = where;
        return this;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        mWhere = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        where().and(columnName, op, value);
        return this;
    }

    public Selector<T> and(WhereBuilder where) {
        where().and(where);
        return this;
    }

    public Selector<T> or(String columnName, String op, Object value) {
        where().or(columnName, op, value);
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        // The column goes into double quotes. A later call replaces the earlier order, so only one
        // sort column is kept.
        mOrderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector<T> limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        mOffset = offset;
        return this;
    }

    /**
     * Only the table name and current where clause go to the group query. Order, limit and offset
     * set here are dropped.
     */
    public DbModelSelector groupBy(String columnName) {
        return new DbModelSelector(mDb, mTable.getName(), mWhere, columnName);
    }

    private WhereBuilder where() {
        if (mWhere == null) {
            mWhere = WhereBuilder.b();
        }
        return mWhere;
    }

    public List<T> findAll() throws DbException {
        return mDb.query(mTable, mWhere, mOrderBy, mLimit, mOffset);
    }

    public T findFirst() throws DbException {
        // Always asks for one row but keeps mOffset, so offset(2) then findFirst() returns the
        // third match.
        List<T> list = mDb.query(mTable, mWhere, mOrderBy, 1, mOffset);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public long count() throws DbException {
        // Counts with the where clause only. Order, limit and offset do not apply.
        return mDb.count(mTable, mWhere);
    }
}
