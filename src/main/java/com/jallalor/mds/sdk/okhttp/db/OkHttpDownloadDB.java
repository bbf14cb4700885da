/*
 * Keeps one SQLite row per download, keyed by tag, in a private database file opened through the
 * context of JbtOkHttp. The helper is made lazily on first use, and every read or write is
 * synchronized on the single instance, so writes from different threads happen one at a time. Rows
 * are written whole with replace and then changed column by column with update, using the
 * ContentValues that Progress builds.
 */
package com.jallalor.mds.sdk.okhttp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * The download records (one row a task, keyed by tag), so that downloads resume after a restart.
 */
public class OkHttpDownloadDB {
    private static final String DB_NAME = "jbt_okhttp_download.db";
    private static final String TABLE = "download";
    private static OkHttpDownloadDB sInstance;
    private SQLiteOpenHelper mHelper;

    public static synchronized OkHttpDownloadDB getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpDownloadDB();
        }
        return sInstance;
    }

    /**
     * Only the first call builds the helper; the database file itself is opened or created at the
     * first getWritableDatabase call.
     */
    public synchronized void init() {
        if (mHelper != null) {
            return;
        }
        Context context = JbtOkHttp.getInstance().getContext();
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Column names come from the Progress constants, so they match what
                // Progress.buildContentValues and parseCursorToBean use; tag is the primary key.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + Progress.TAG + " TEXT PRIMARY KEY, "
                        + Progress.URL + " TEXT, "
                        + Progress.FOLDER + " TEXT, "
                        + Progress.FILE_PATH + " TEXT, "
                        + Progress.FILE_NAME + " TEXT, "
                        + Progress.FRACTION + " REAL, "
                        + Progress.TOTAL_SIZE + " INTEGER, "
                        + Progress.CURRENT_SIZE + " INTEGER, "
                        + Progress.STATUS + " INTEGER, "
                        + Progress.PRIORITY + " INTEGER, "
                        + Progress.UNZIP_PATH + " TEXT, "
                        + Progress.FILE_SECRET + " TEXT, "
                        + Progress.FILE_VERSION + " TEXT, "
                        + Progress.LIFE_CYCLE + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Called only from synchronized methods, so the lazy init here cannot race.
     */
    private SQLiteDatabase db() {
        if (mHelper == null) {
            init();
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized Progress get(String tag) {
        if (tag == null) {
            return null;
        }
        Cursor cursor = db().query(TABLE, null, Progress.TAG + "=?", new String[]{tag}, null, null, null);
        try {
            // Returns null when no row has the tag; the cursor is closed on every path.
            return cursor.moveToFirst() ? Progress.parseCursorToBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void replace(Progress progress) {
        // Replace inserts the row or, when the tag exists, removes the old row and writes the new
        // one whole.
        db().replace(TABLE, null, Progress.buildContentValues(progress));
    }

    public synchronized void update(ContentValues values, String tag) {
        db().update(TABLE, values, Progress.TAG + "=?", new String[]{tag});
    }

    public synchronized void delete(String tag) {
        db().delete(TABLE, Progress.TAG + "=?", new String[]{tag});
    }
}
