/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (its served AAR is native and Android-only):
 * a plain android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
