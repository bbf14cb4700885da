/*
 * Stores and reads three Room tables, CascadeGetYearVehicle, CascadeGetYearBrand and
 * CascadeGetYearSeries, which share the same three string columns r, e and i. Each table has its
 * own insertion adapter, and each insert method writes a whole list inside one transaction on the
 * shared __db. The read methods match column r against a caller-supplied LIKE pattern, or count
 * such matches. The brand table can also be read as LiveData, which reloads whenever that table is
 * written through the same database.
 */
package com.belvevia.formaintenance.module.common.repository.db.vehicle;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CascadeGetYearVehicleDao_Impl implements CascadeGetYearVehicleDao {
  /**
   * The one database handle behind every adapter, query, transaction and invalidation observer in
   * this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCascadeGetYearVehicle;

  private final EntityInsertionAdapter __insertionAdapterOfCascadeGetYearBrand;

  private final EntityInsertionAdapter __insertionAdapterOfCascadeGetYearSeries;

  public CascadeGetYearVehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter keeps its compiled INSERT OR REPLACE statement, so a row that conflicts on a
    // unique or primary key constraint overwrites the stored row instead of failing the batch.
    this.__insertionAdapterOfCascadeGetYearVehicle = new EntityInsertionAdapter<CascadeGetYearVehicle>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CascadeGetYearVehicle`(`r`,`e`,`i`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CascadeGetYearVehicle value) {
        // Parameter indices 1 to 3 follow the column order r, e, i in createQuery; a null getter
        // value is bound as SQL NULL rather than passed to bindString.
        if (value.getR() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getR());
        }
        if (value.getE() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getE());
        }
        if (value.getI() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getI());
        }
      }
    };
    // Same binding scheme as the vehicle adapter, applied to the brand table.
    this.__insertionAdapterOfCascadeGetYearBrand = new EntityInsertionAdapter<CascadeGetYearBrand>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CascadeGetYearBrand`(`r`,`e`,`i`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CascadeGetYearBrand value) {
        if (value.getR() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getR());
        }
        if (value.getE() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getE());
        }
        if (value.getI() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getI());
        }
      }
    };
    // Same binding scheme as the vehicle adapter, applied to the series table.
    this.__insertionAdapterOfCascadeGetYearSeries = new EntityInsertionAdapter<CascadeGetYearSeries>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CascadeGetYearSeries`(`r`,`e`,`i`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CascadeGetYearSeries value) {
        if (value.getR() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getR());
        }
        if (value.getE() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getE());
        }
        if (value.getI() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getI());
        }
      }
    };
  }

  @Override
  public void insertVehicle(List<CascadeGetYearVehicle> vehicles) {
    // Wrapping the batch in one transaction means all rows are committed together; if insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls the whole list back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCascadeGetYearVehicle.insert(vehicles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBrand(List<CascadeGetYearBrand> vehicles) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCascadeGetYearBrand.insert(vehicles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSeries(List<CascadeGetYearSeries> vehicles) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCascadeGetYearSeries.insert(vehicles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int vehicleCountLike(String vehicleNum) {
    // The argument is used as the LIKE pattern exactly as given, so the caller supplies any
    // wildcards: "AB%" counts rows whose r starts with AB. A pattern with no wildcard matches only
    // r equal to it (ASCII case ignored by SQLite), and a null argument binds NULL, which matches
    // no row.
    final String _sql = "select count(r) from CascadeGetYearVehicle where r LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleNum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleNum);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count() always yields one row, so the 0 fallback only covers a cursor that unexpectedly
      // has none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement is released in finally, so both are freed
      // even when the query throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CascadeGetYearBrand>> queryBrandLiveData() {
    final String _sql = "select * from CascadeGetYearBrand";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs when the LiveData first becomes active and again after each invalidate(); the
    // statement is reused across runs rather than released after each one.
    return new ComputableLiveData<List<CascadeGetYearBrand>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CascadeGetYearBrand> compute() {
        // The observer is created and registered once, on the first compute. It is held weakly by
        // the tracker, so registration alone does not keep this LiveData alive. Any write to
        // CascadeGetYearBrand calls invalidate(), which reloads the list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("CascadeGetYearBrand") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per load; getColumnIndexOrThrow fails
          // immediately if the table lacks r, e or i.
          final int _cursorIndexOfPrimaryKey = _cursor.getColumnIndexOrThrow("r");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("e");
          final int _cursorIndexOfSortKey = _cursor.getColumnIndexOrThrow("i");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<CascadeGetYearBrand> _result = new ArrayList<CascadeGetYearBrand>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CascadeGetYearBrand _item;
            _item = new CascadeGetYearBrand();
            final String _tmpPrimaryKey;
            _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
            _item.setR(_tmpPrimaryKey);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setE(_tmpDisplayName);
            final String _tmpSortKey;
            _tmpSortKey = _cursor.getString(_cursorIndexOfSortKey);
            _item.setI(_tmpSortKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<CascadeGetYearSeries> querySeriesLike(String sortKey) {
    // Matches sortKey against column r with the same LIKE rules as vehicleCountLike and maps each
    // row to a new CascadeGetYearSeries. It returns an empty list when nothing matches.
    final String _sql = "select * from CascadeGetYearSeries where r LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sortKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryKey = _cursor.getColumnIndexOrThrow("r");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("e");
      final int _cursorIndexOfSortKey = _cursor.getColumnIndexOrThrow("i");
      final List<CascadeGetYearSeries> _result = new ArrayList<CascadeGetYearSeries>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CascadeGetYearSeries _item;
        _item = new CascadeGetYearSeries();
        final String _tmpPrimaryKey;
        _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        _item.setR(_tmpPrimaryKey);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setE(_tmpDisplayName);
        final String _tmpSortKey;
        _tmpSortKey = _cursor.getString(_cursorIndexOfSortKey);
        _item.setI(_tmpSortKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like querySeriesLike but reads the vehicle table, and like it returns an empty list when
   * no row matches.
   */
  @Override
  public List<CascadeGetYearVehicle> queryVehicleLike(String sortKey) {
    final String _sql = "select * from CascadeGetYearVehicle where r LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sortKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryKey = _cursor.getColumnIndexOrThrow("r");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("e");
      final int _cursorIndexOfSortKey = _cursor.getColumnIndexOrThrow("i");
      final List<CascadeGetYearVehicle> _result = new ArrayList<CascadeGetYearVehicle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CascadeGetYearVehicle _item;
        _item = new CascadeGetYearVehicle();
        final String _tmpPrimaryKey;
        _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        _item.setR(_tmpPrimaryKey);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setE(_tmpDisplayName);
        final String _tmpSortKey;
        _tmpSortKey = _cursor.getString(_cursorIndexOfSortKey);
        _item.setI(_tmpSortKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
