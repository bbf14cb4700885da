package com.jallalor.mds.sdk.vin;

import android.database.Cursor;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.x;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the SDK's databases by file path and copies database files.
 */
public class DBUtils {

    /** Opens (or creates) the database at dbPath with the given key. */
    public static DbManager getManager(String dbPath, String pwd) {
        // The folder and name are taken from the path, so a bare file name passes a null folder.
        File file = new File(dbPath);
        // Every database opened this way is version 1.
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbDir(file.getParentFile())
                .setDbName(file.getName())
                .setDbVersion(1)
                .setPassword(pwd);
        return getManager(config);
    }

    public static DbManager getManager(DbManager.DaoConfig config) {
        return x.getDb(config);
    }

    public static boolean isTableExist(SQLiteDatabase database, String tableName) {
        if (database == null || tableName == null) {
            return false;
        }
        // The name is bound as a value and matched case-sensitively against sqlite_master.
        Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        try {
            // COUNT(*) yields one row; moveToFirst guards an empty cursor.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies the database file src to dest byte for byte; the keys of the source and the copy
     * (srcPwd, destPwd) are not applied.
     */
    public static boolean copyDataBase(String src, String srcPwd, String dest, String destPwd) {
        File in = new File(src);
        // A missing source gives false and leaves dest untouched.
        if (!in.isFile()) {
            return false;
        }
        File out = new File(dest);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        // An existing dest is overwritten; on a failed copy the partial file is deleted.
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            out.delete();
            return false;
        }
    }
}
