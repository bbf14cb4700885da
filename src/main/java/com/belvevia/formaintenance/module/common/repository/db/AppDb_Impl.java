/*
 * Room database implementation for seven tables: DocEntity, a key/value table, and six tables that
 * share one r/e/i column layout. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops and validates those tables. createInvalidationTracker watches them for change notices,
 * clearAllTables empties them, and three accessors each hand out one lazily built DAO. The same
 * seven table names appear in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables and must be kept in step; a table left out of one
 * list is not created, checked, observed or cleared.
 */
package com.belvevia.formaintenance.module.common.repository.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.belvevia.formaintenance.module.common.repository.db.vehicle.CascadeGetYearVehicleDao;
import com.belvevia.formaintenance.module.common.repository.db.vehicle.CascadeGetYearVehicleDao_Impl;
import com.belvevia.formaintenance.module.common.vehilce.VehicleDao;
import com.belvevia.formaintenance.module.common.vehilce.VehicleDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDb_Impl extends AppDb {
  /**
   * The three DAO fields are volatile so that the lock-free first read in each accessor sees a
   * fully built object once another thread has assigned it.
   */
  private volatile DocDao _docDao;

  private volatile CascadeGetYearVehicleDao _cascadeGetYearVehicleDao;

  private volatile VehicleDao _vehicleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version, which RoomOpenHelper compares with the
    // version on disk to choose between create, migrate or plain open. The first hash string after
    // the delegate is checked against the identity hash stored in room_master_table, and a
    // mismatch stops the open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each create a no-op for a table already present. key is the NOT NULL
        // primary key and value may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocEntity` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        // This and the next five tables have the same shape: r is the NOT NULL primary key and e
        // and i are nullable text, so no two rows in one table can share the same r.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CascadeGetYearBrand` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CascadeGetYearSeries` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CascadeGetYearVehicle` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleBrand` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleSeries` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleModel` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with id 42 holding the identity hash. It must
        // equal the first hash string given to RoomOpenHelper, or the next open fails the
        // integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7543414b363248b631683a593ebfceb2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DocEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CascadeGetYearBrand`");
        _db.execSQL("DROP TABLE IF EXISTS `CascadeGetYearSeries`");
        _db.execSQL("DROP TABLE IF EXISTS `CascadeGetYearVehicle`");
        _db.execSQL("DROP TABLE IF EXISTS `VehicleBrand`");
        _db.execSQL("DROP TABLE IF EXISTS `VehicleSeries`");
        _db.execSQL("DROP TABLE IF EXISTS `VehicleModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added, so the loop is guarded. Callbacks run
        // in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first because the invalidation tracker is initialised against this open
        // database. User callbacks run only after both steps, so they see a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDocEntity = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, NOT NULL flag and primary key position. key is NOT NULL
        // at position 1, and value is nullable with 0, meaning it is not part of the key.
        _columnsDocEntity.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsDocEntity.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocEntity = new TableInfo("DocEntity", _columnsDocEntity, _foreignKeysDocEntity, _indicesDocEntity);
        final TableInfo _existingDocEntity = TableInfo.read(_db, "DocEntity");
        // Example: if a migration left value declared NOT NULL, TableInfo.read would give a Column
        // with notNull true. equals would then be false, and the message would print both the
        // expected and the found layouts.
        if (! _infoDocEntity.equals(_existingDocEntity)) {
          throw new IllegalStateException("Migration didn't properly handle DocEntity(com.belvevia.formaintenance.module.common.repository.db.DocEntity).\n"
                  + " Expected:\n" + _infoDocEntity + "\n"
                  + " Found:\n" + _existingDocEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCascadeGetYearBrand = new HashMap<String, TableInfo.Column>(3);
        // The same r/e/i layout is declared again for each of the six remaining tables. A change
        // to one entity's columns must be made both in its CREATE statement and in its block here.
        _columnsCascadeGetYearBrand.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsCascadeGetYearBrand.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsCascadeGetYearBrand.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCascadeGetYearBrand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCascadeGetYearBrand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCascadeGetYearBrand = new TableInfo("CascadeGetYearBrand", _columnsCascadeGetYearBrand, _foreignKeysCascadeGetYearBrand, _indicesCascadeGetYearBrand);
        final TableInfo _existingCascadeGetYearBrand = TableInfo.read(_db, "CascadeGetYearBrand");
        if (! _infoCascadeGetYearBrand.equals(_existingCascadeGetYearBrand)) {
          throw new IllegalStateException("Migration didn't properly handle CascadeGetYearBrand(com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand).\n"
                  + " Expected:\n" + _infoCascadeGetYearBrand + "\n"
                  + " Found:\n" + _existingCascadeGetYearBrand);
        }
        final HashMap<String, TableInfo.Column> _columnsCascadeGetYearSeries = new HashMap<String, TableInfo.Column>(3);
        _columnsCascadeGetYearSeries.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsCascadeGetYearSeries.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsCascadeGetYearSeries.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCascadeGetYearSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCascadeGetYearSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCascadeGetYearSeries = new TableInfo("CascadeGetYearSeries", _columnsCascadeGetYearSeries, _foreignKeysCascadeGetYearSeries, _indicesCascadeGetYearSeries);
        final TableInfo _existingCascadeGetYearSeries = TableInfo.read(_db, "CascadeGetYearSeries");
        if (! _infoCascadeGetYearSeries.equals(_existingCascadeGetYearSeries)) {
          throw new IllegalStateException("Migration didn't properly handle CascadeGetYearSeries(com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries).\n"
                  + " Expected:\n" + _infoCascadeGetYearSeries + "\n"
                  + " Found:\n" + _existingCascadeGetYearSeries);
        }
        final HashMap<String, TableInfo.Column> _columnsCascadeGetYearVehicle = new HashMap<String, TableInfo.Column>(3);
        _columnsCascadeGetYearVehicle.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsCascadeGetYearVehicle.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsCascadeGetYearVehicle.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCascadeGetYearVehicle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCascadeGetYearVehicle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCascadeGetYearVehicle = new TableInfo("CascadeGetYearVehicle", _columnsCascadeGetYearVehicle, _foreignKeysCascadeGetYearVehicle, _indicesCascadeGetYearVehicle);
        final TableInfo _existingCascadeGetYearVehicle = TableInfo.read(_db, "CascadeGetYearVehicle");
        if (! _infoCascadeGetYearVehicle.equals(_existingCascadeGetYearVehicle)) {
          throw new IllegalStateException("Migration didn't properly handle CascadeGetYearVehicle(com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle).\n"
                  + " Expected:\n" + _infoCascadeGetYearVehicle + "\n"
                  + " Found:\n" + _existingCascadeGetYearVehicle);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleBrand = new HashMap<String, TableInfo.Column>(3);
        _columnsVehicleBrand.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsVehicleBrand.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsVehicleBrand.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleBrand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleBrand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleBrand = new TableInfo("VehicleBrand", _columnsVehicleBrand, _foreignKeysVehicleBrand, _indicesVehicleBrand);
        final TableInfo _existingVehicleBrand = TableInfo.read(_db, "VehicleBrand");
        if (! _infoVehicleBrand.equals(_existingVehicleBrand)) {
          throw new IllegalStateException("Migration didn't properly handle VehicleBrand(com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand).\n"
                  + " Expected:\n" + _infoVehicleBrand + "\n"
                  + " Found:\n" + _existingVehicleBrand);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleSeries = new HashMap<String, TableInfo.Column>(3);
        _columnsVehicleSeries.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsVehicleSeries.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsVehicleSeries.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleSeries = new TableInfo("VehicleSeries", _columnsVehicleSeries, _foreignKeysVehicleSeries, _indicesVehicleSeries);
        final TableInfo _existingVehicleSeries = TableInfo.read(_db, "VehicleSeries");
        if (! _infoVehicleSeries.equals(_existingVehicleSeries)) {
          throw new IllegalStateException("Migration didn't properly handle VehicleSeries(com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries).\n"
                  + " Expected:\n" + _infoVehicleSeries + "\n"
                  + " Found:\n" + _existingVehicleSeries);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleModel = new HashMap<String, TableInfo.Column>(3);
        _columnsVehicleModel.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsVehicleModel.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsVehicleModel.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleModel = new TableInfo("VehicleModel", _columnsVehicleModel, _foreignKeysVehicleModel, _indicesVehicleModel);
        final TableInfo _existingVehicleModel = TableInfo.read(_db, "VehicleModel");
        if (! _infoVehicleModel.equals(_existingVehicleModel)) {
          throw new IllegalStateException("Migration didn't properly handle VehicleModel(com.belvevia.formaintenance.module.common.repository.bean.VehicleModel).\n"
                  + " Expected:\n" + _infoVehicleModel + "\n"
                  + " Found:\n" + _existingVehicleModel);
        }
      }
    }, "7543414b363248b631683a593ebfceb2", "6b9059252b215cdb7a7a0470bf26bf3d");
    // The helper uses the database name from the configuration; SupportSQLiteOpenHelper treats a
    // null name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
      .name(configuration.name)
      .callback(_openCallback)
      .build();
    // The factory supplied in the configuration builds the actual helper, so the caller chooses
    // the SQLite backend, not this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names given here are what the tracker reports to observers such as the LiveData in
    // DocDao_Impl. A table omitted from this list never triggers a refresh.
    return new InvalidationTracker(this, "DocEntity","CascadeGetYearBrand","CascadeGetYearSeries","CascadeGetYearVehicle","VehicleBrand","VehicleSeries","VehicleModel");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed in
    // the configuration.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so a failure on any of them rolls back the
      // earlier ones and leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DocEntity`");
      _db.execSQL("DELETE FROM `CascadeGetYearBrand`");
      _db.execSQL("DELETE FROM `CascadeGetYearSeries`");
      _db.execSQL("DELETE FROM `CascadeGetYearVehicle`");
      _db.execSQL("DELETE FROM `VehicleBrand`");
      _db.execSQL("DELETE FROM `VehicleSeries`");
      _db.execSQL("DELETE FROM `VehicleModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back to the main
      // file, and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped
      // when an outer transaction opened by the caller is still active.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DocDao docDao() {
    if (_docDao != null) {
      return _docDao;
    } else {
      synchronized(this) {
        if(_docDao == null) {
          _docDao = new DocDao_Impl(this);
        }
        return _docDao;
      }
    }
  }

  @Override
  public CascadeGetYearVehicleDao cascadeGetYearVehicleDao() {
    if (_cascadeGetYearVehicleDao != null) {
      return _cascadeGetYearVehicleDao;
    } else {
      synchronized(this) {
        if(_cascadeGetYearVehicleDao == null) {
          _cascadeGetYearVehicleDao = new CascadeGetYearVehicleDao_Impl(this);
        }
        return _cascadeGetYearVehicleDao;
      }
    }
  }

  @Override
  public VehicleDao vehicleDao() {
    if (_vehicleDao != null) {
      return _vehicleDao;
    } else {
      synchronized(this) {
        if(_vehicleDao == null) {
          _vehicleDao = new VehicleDao_Impl(this);
        }
        return _vehicleDao;
      }
    }
  }
}
