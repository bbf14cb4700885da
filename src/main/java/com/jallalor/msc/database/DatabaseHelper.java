/*
 * Stores pushed order messages in one SQLite table, unique by bidding number, with a play limit, a
 * played count, the last stop time and an end flag. A voice service saves each message, repeatedly
 * asks for the next unfinished one, and writes its progress back. Every public method is static
 * and synchronized on the class, and each reaches the database through db(), which needs
 * MscManager to have a context.
 */
package com.jallalor.msc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallalor.msc.MscManager;
import com.jallalor.msc.pojo.JpushOrderMsg;

/**
 * 保存推送来的报单消息及其播报次数，供语音播报服务取用
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "msc.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "jpush_order_msg";
    private static final String BIDDING_NUMBER = "bidding_number";
    private static final String ALERT = "alert";
    private static final String PLAYED_TIMES = "played_times";
    /**
     * PLAY_TIMES is the limit set when the message arrives; PLAYED_TIMES counts the plays so far.
     */
    private static final String PLAY_TIMES = "play_times";
    private static final String STOP_TIME = "stop_time";
    private static final String PLAY_END = "play_end";

    /**
     * One shared helper, replaced whenever MscManager hands out a different context.
     */
    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * 按 MscManager 当前的应用上下文打开数据库，上下文换了就重新打开
     */
    private static synchronized SQLiteDatabase db() {
        Context context = MscManager.getContext();
        // Compared by reference: a different context object, even for the same app, yields a fresh
        // helper on the same msc.db file.
        if (instance == null || instance.context != context) {
            instance = new DatabaseHelper(context);
        }
        // On the first open, getWritableDatabase creates the file and runs onCreate.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE bidding_number is what lets the CONFLICT_IGNORE insert keep the first row for
        // a number; the counters default to 0, so a new row is unplayed and not ended.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BIDDING_NUMBER + " TEXT UNIQUE NOT NULL, " + ALERT + " TEXT, "
                + PLAYED_TIMES + " INTEGER NOT NULL DEFAULT 0, " + PLAY_TIMES + " INTEGER NOT NULL DEFAULT 0, "
                + STOP_TIME + " INTEGER NOT NULL DEFAULT 0, " + PLAY_END + " INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * Nothing to migrate while DB_VERSION is 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存一条新推送的报单；同一标价单号已有记录时保留原记录及其播报次数
     */
    public static synchronized void saveJpushMessageRecord(JpushOrderMsg msg) {
        ContentValues values = new ContentValues();
        values.put(BIDDING_NUMBER, msg.getBiddingNumber());
        values.put(ALERT, msg.getAlert());
        values.put(PLAYED_TIMES, msg.getPlayedTimes());
        values.put(PLAY_TIMES, msg.getPlayTimes());
        values.put(STOP_TIME, msg.getStopTime());
        values.put(PLAY_END, msg.getPlayEnd());
        // With CONFLICT_IGNORE, a second push with the same number changes nothing: the first row
        // keeps its played count, stop time and end flag. A null number fails NOT NULL and is
        // skipped the same way.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 该单已被查看或处理，不再播报
     */
    public static synchronized void updateJpushMessageRecord(String biddingNumber) {
        if (biddingNumber == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(PLAY_END, 1);
        // Matches at most one row because bidding_number is unique; an unknown number changes
        // nothing.
        db().update(TABLE, values, BIDDING_NUMBER + " = ?", new String[]{biddingNumber});
    }

    /**
     * 记下一次播报后的已播次数、结束时间和是否结束
     */
    public static synchronized void updateJpushMessageRecord(JpushOrderMsg msg) {
        if (msg == null || msg.getBiddingNumber() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(PLAYED_TIMES, msg.getPlayedTimes());
        values.put(STOP_TIME, msg.getStopTime());
        values.put(PLAY_END, msg.getPlayEnd());
        // Writes only the three progress columns; alert and play_times keep their stored values.
        db().update(TABLE, values, BIDDING_NUMBER + " = ?", new String[]{msg.getBiddingNumber()});
    }

    /**
     * 取下一条待播报的报单：未结束的记录里，上次播报结束最早的一条；没有则返回 null
     */
    public static synchronized JpushOrderMsg queryJpushMessageRecord() {
        // Keeps rows with play_end 0 and sorts by stop_time, so never-played rows (0) come first,
        // with ties broken by insertion order on _id; the limit is one row. Example: A(stop 0),
        // B(stop 5000), C(stop 0, later _id) gives A; once A is stamped with a later time, C comes
        // next.
        Cursor cursor = db().query(TABLE, null, PLAY_END + " = ?", new String[]{"0"},
                null, null, STOP_TIME + " ASC, _id ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The constructor sets number, alert and limit; the three progress fields are then
            // filled from the row.
            JpushOrderMsg msg = new JpushOrderMsg(cursor.getString(cursor.getColumnIndexOrThrow(BIDDING_NUMBER)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ALERT)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(PLAY_TIMES)));
            msg.setPlayedTimes(cursor.getInt(cursor.getColumnIndexOrThrow(PLAYED_TIMES)));
            msg.setStopTime(cursor.getLong(cursor.getColumnIndexOrThrow(STOP_TIME)));
            msg.setPlayEnd(cursor.getInt(cursor.getColumnIndexOrThrow(PLAY_END)));
            return msg;
        } finally {
            // Closed in finally, so the early null return also releases the cursor.
            cursor.close();
        }
    }
}
