/*
 * Implements PropertyDao on a RoomDatabase, over a table of key/value string pairs. The
 * constructor builds two adapters once, holding the insert and delete statements, and the write
 * methods run them inside a transaction. Reads look up a row by propertyKey in one of two ways:
 * once, with queryEntity, or as LiveData that re-runs the same query whenever the PropertyEntity
 * table is invalidated.
 */
package com.jallalor.arch.persistence.db.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.Set;

public class PropertyDao_Impl implements PropertyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPropertyEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPropertyEntity;

  public PropertyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row that conflicts with a table constraint overwrite the existing
    // row instead of failing. Bind indexes are 1-based and follow the column order in the
    // statement, and null fields are bound as SQL NULL.
    this.__insertionAdapterOfPropertyEntity = new EntityInsertionAdapter<PropertyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PropertyEntity`(`propertyKey`,`propertyValue`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyEntity value) {
        if (value.getPropertyKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPropertyKey());
        }
        if (value.getPropertyValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPropertyValue());
        }
      }
    };
    // Deletion matches on propertyKey alone, so the value held in the passed entity plays no part.
    this.__deletionAdapterOfPropertyEntity = new EntityDeletionOrUpdateAdapter<PropertyEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PropertyEntity` WHERE `propertyKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyEntity value) {
        if (value.getPropertyKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPropertyKey());
        }
      }
    };
  }

  @Override
  public void insertEntity(PropertyEntity objEntity) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPropertyEntity.insert(objEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEntity(List<PropertyEntity> objEntities) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any entity leaves none of
      // them stored.
      __insertionAdapterOfPropertyEntity.insert(objEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntity(PropertyEntity objEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPropertyEntity.handle(objEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PropertyEntity queryEntity(String propertyKey) {
    final String _sql = "select * from PropertyEntity where propertyKey=?";
    // acquire takes a pooled statement sized for one argument. The finally block returns it with
    // release, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and propertyKey=NULL matches no row in SQL, so the method then
    // returns null.
    if (propertyKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, propertyKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPropertyKey = _cursor.getColumnIndexOrThrow("propertyKey");
      final int _cursorIndexOfPropertyValue = _cursor.getColumnIndexOrThrow("propertyValue");
      final PropertyEntity _result;
      // Only the first row is read, and an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpPropertyKey;
        _tmpPropertyKey = _cursor.getString(_cursorIndexOfPropertyKey);
        final String _tmpPropertyValue;
        _tmpPropertyValue = _cursor.getString(_cursorIndexOfPropertyValue);
        _result = new PropertyEntity(_tmpPropertyKey,_tmpPropertyValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<PropertyEntity> queryEntityLiveData(String propertyKey) {
    final String _sql = "select * from PropertyEntity where propertyKey=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (propertyKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, propertyKey);
    }
    // The statement is bound once here and reused by every compute run, so it is released only in
    // finalize rather than after each query.
    return new ComputableLiveData<PropertyEntity>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected PropertyEntity compute() {
        // The observer is created and registered only on the first computation, which happens once
        // the LiveData becomes active. It is added as a weak observer, and its invalidate() call
        // schedules another compute that returns fresh data.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("PropertyEntity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPropertyKey = _cursor.getColumnIndexOrThrow("propertyKey");
          final int _cursorIndexOfPropertyValue = _cursor.getColumnIndexOrThrow("propertyValue");
          final PropertyEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpPropertyKey;
            _tmpPropertyKey = _cursor.getString(_cursorIndexOfPropertyKey);
            final String _tmpPropertyValue;
            _tmpPropertyValue = _cursor.getString(_cursorIndexOfPropertyValue);
            _result = new PropertyEntity(_tmpPropertyKey,_tmpPropertyValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must survive for the next
          // recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
