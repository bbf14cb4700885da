package com.jallalor.mds.sdk.dbutils.db;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.db.sqlite.WhereBuilder;
import com.jallalor.mds.sdk.dbutils.db.table.DbModel;
import com.jallalor.mds.sdk.dbutils.ex.DbException;

import java.util.List;

/**
 * A grouped query whose rows come back as DbModel (column name to text).
 */
public final class DbModelSelector {
    private final DbManager mDb;
    private final String mTableName;
    private final WhereBuilder mWhere;
    private final String mGroupBy;

    public DbModelSelector(DbManager db, String tableName, WhereBuilder where, String groupBy) {
        mDb = db;
        mTableName = tableName;
        mWhere = where;
        mGroupBy = groupBy;
    }

    public List<DbModel> findAll() throws DbException {
        // Table and group names go into the SQL inside double quotes as given, so they must not
        // contain a quote.
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(mTableName).append('"');
        String[] args = null;
        if (mWhere != null && mWhere.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(mWhere.getSql());
            args = mWhere.getStringArgs();
        }
        // GROUP BY is always added, so mGroupBy must name a column. Each group yields one row.
        sql.append(" GROUP BY \"").append(mGroupBy).append('"');
        // Unlike DbManager.query(), there is no table check: a missing table raises DbException.
        return mDb.findDbModelAll(sql.toString(), args);
    }
}
