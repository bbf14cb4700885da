/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteTransactionListener.
 */
package net.sqlcipher.database;

public interface SQLiteTransactionListener {
    void onBegin();

    void onCommit();

    void onRollback();
}
