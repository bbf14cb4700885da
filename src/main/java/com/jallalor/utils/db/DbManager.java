/*
 * Declares a manager for one SQLCipher database of entity tables. Callers get its settings, the
 * raw SQLiteDatabase, insert-or-replace saving, typed selectors and close, along with listener
 * types for upgrades and table creation. DaoConfig is a chainable builder of the file's directory,
 * name, version, password and listeners; its equality and hash both rest on the resolved file.
 */
package com.jallalor.utils.db;

import com.jallalor.utils.db.db.table.TableEntity;
import com.jallalor.utils.db.ex.DbException;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * One (SQLCipher) database file holding entity tables; opened through {@link x#getDb}.
 */
public interface DbManager extends Closeable {

    DaoConfig getDaoConfig();

    /**
     * The underlying SQLCipher database, for work outside the entity methods.
     */
    SQLiteDatabase getDatabase();

    /** Inserts the entity, or replaces the row with the same primary key. */
    void saveOrUpdate(Object entity) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    @Override
    void close() throws IOException;

    /**
     * Receives the manager and the old and new version numbers.
     */
    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    /**
     * Receives the manager and the table just created.
     */
    interface TableCreateListener {
        void onTableCreated(DbManager db, TableEntity<?> table);
    }

    /**
     * Where the database lives and how it is opened. Two configs for the same file are equal.
     */
    class DaoConfig {
        /**
         * When null, getFile resolves the name with getDatabasePath instead.
         */
        private File dbDir;
        /**
         * The defaults are name "jbt.db" and version 1 until the setters change them.
         */
        private String dbName = "jbt.db";
        private int dbVersion = 1;
        private String password = "";
        private DbUpgradeListener dbUpgradeListener;
        private TableCreateListener tableCreateListener;

        /**
         * Each setter returns this, so a config is built in one chain, such as new
         * DaoConfig().setDbName(name).setDbVersion(2).
         */
        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setPassword(String password) {
            this.password = password;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public DaoConfig setTableCreateListener(TableCreateListener tableCreateListener) {
            this.tableCreateListener = tableCreateListener;
            return this;
        }

        public File getDbDir() {
            return dbDir;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public String getPassword() {
            return password;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public TableCreateListener getTableCreateListener() {
            return tableCreateListener;
        }

        /**
         * With no directory, the name is resolved by getDatabasePath; with directory d and the
         * default name, the file is d/jbt.db.
         */
        File getFile() {
            return dbDir == null ? x.app().getDatabasePath(dbName) : new File(dbDir, dbName);
        }

        @Override
        public boolean equals(Object o) {
            // Only the file counts: configs that differ in version, password or listeners but name
            // the same file are equal, and hashCode follows the same file.
            return o instanceof DaoConfig && getFile().equals(((DaoConfig) o).getFile());
        }

        @Override
        public int hashCode() {
            return getFile().hashCode();
        }
    }
}
