/*
 * Key/value access to the DocEntity table through a RoomDatabase. Writes go through an insertion
 * adapter that replaces on key conflict, or a deletion adapter keyed on key, each inside its own
 * transaction. Reads select by key either once, or as LiveData that re-runs the query whenever the
 * invalidation tracker reports a change to DocEntity.
 */
package com.belvevia.formaintenance.module.common.repository.db;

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

@SuppressWarnings("unchecked")
public class DocDao_Impl implements DocDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDocEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDocEntity;

  public DocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means storing an existing key overwrites its value rather than failing. A
    // null key is bound as NULL, which the NOT NULL key column rejects.
    this.__insertionAdapterOfDocEntity = new EntityInsertionAdapter<DocEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DocEntity`(`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    // Deletes by key alone; the entity's value is ignored, so any object with the right key
    // removes the row.
    this.__deletionAdapterOfDocEntity = new EntityDeletionOrUpdateAdapter<DocEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DocEntity` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
  }

  @Override
  public void insertDocEntity(DocEntity docEntity) {
    // Each write opens its own transaction and commits only if the adapter call returns. An
    // exception skips setTransactionSuccessful, so endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocEntity.insert(docEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDocEntity(List<DocEntity> docEntity) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so one bad entity rolls back every row of
      // the batch.
      __insertionAdapterOfDocEntity.insert(docEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDocEntity(DocEntity docEntity) {
    __db.beginTransaction();
    try {
      // The affected row count returned by handle is discarded, so deleting a key that is not
      // stored passes silently.
      __deletionAdapterOfDocEntity.handle(docEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DocEntity queryDocEntity(String key) {
    final String _sql = "select * from DocEntity where key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and key=NULL never matches in SQL, so that call always returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final DocEntity _result;
      // Only the first row is read; key is the primary key, so there is at most one. No matching
      // row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result = new DocEntity(_tmpKey,_tmpValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement goes back to Room's shared pool after the cursor closes, so it must not be
      // used after this method returns.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<DocEntity> queryDocEntityLiveData(String key) {
    final String _sql = "select * from DocEntity where key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The bound statement is kept by the LiveData and reused on every recompute, so it is released
    // only in finalize, not after each query.
    return new ComputableLiveData<DocEntity>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected DocEntity compute() {
        // The observer is created on the first compute and registered weakly, so the tracker does
        // not keep this LiveData alive. Each DocEntity change calls invalidate, which triggers
        // compute again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("DocEntity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final DocEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _result = new DocEntity(_tmpKey,_tmpValue);
          } else {
            _result = null;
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
}
