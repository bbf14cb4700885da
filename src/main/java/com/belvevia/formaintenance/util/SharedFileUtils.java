/*
 * Keeps the app's own settings in one private preferences file behind a process-wide instance.
 * getInstance creates that instance once from the application context, and every getter and setter
 * afterwards reads or writes one key of that file. The context passed on the first call decides
 * the instance; contexts passed later are ignored.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings in SharedPreferences: update download state, password visibility on the
 * login forms, the "fault content" switch and the SMS match code.
 */
public class SharedFileUtils {
    private static final String FILE_NAME = "formaintenance_settings";
    private static final String KEY_APK_SIZE = "apkSize";
    private static final String KEY_OLD_APK_SIZE = "oldApkSize";
    private static final String KEY_DOWNLOAD_VERSION = "downLoadVersion";
    private static final String KEY_APK_VERSION = "apkVersion";
    private static final String KEY_PSW_VISIBLE = "loginPswVisibleState";
    private static final String KEY_FAULT_CONTENT = "faultContent";
    private static final String KEY_MATCH_CODE = "matchCode";
    private static final String KEY_PLATE_MDS_PATH = "plateMDSPath";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SharedFileUtils instance;
    private final SharedPreferences preferences;

    private SharedFileUtils(Context context) {
        // The application context is kept instead of the caller's, so the long-lived instance
        // holds no Activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * instances.
     */
    public static synchronized SharedFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedFileUtils(context);
        }
        return instance;
    }

    public long getApkSize() {
        return preferences.getLong(KEY_APK_SIZE, 0L);
    }

    public void setApkSize(long size) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // getApkSize right after this call already sees the new size.
        preferences.edit().putLong(KEY_APK_SIZE, size).apply();
    }

    public long getOldApkSize() {
        return preferences.getLong(KEY_OLD_APK_SIZE, 0L);
    }

    public void setOldApkSize(long size) {
        preferences.edit().putLong(KEY_OLD_APK_SIZE, size).apply();
    }

    public String getDownLoadVersion() {
        return preferences.getString(KEY_DOWNLOAD_VERSION, "");
    }

    public void setDownLoadVersion(String version) {
        preferences.edit().putString(KEY_DOWNLOAD_VERSION, version).apply();
    }

    /** The newest version the server announced (About's manual check). */
    public String getApkVersion() {
        return preferences.getString(KEY_APK_VERSION, "");
    }

    public void setApkVersion(String version) {
        preferences.edit().putString(KEY_APK_VERSION, version).apply();
    }

    public boolean getLoginPswVisibleState() {
        return preferences.getBoolean(KEY_PSW_VISIBLE, false);
    }

    public void setLoginPswVisibleState(boolean visible) {
        preferences.edit().putBoolean(KEY_PSW_VISIBLE, visible).apply();
    }

    public boolean isFaultContent() {
        // Defaults to true: the switch counts as on until it is first set to false.
        return preferences.getBoolean(KEY_FAULT_CONTENT, true);
    }

    public void setFaultContent(boolean faultContent) {
        preferences.edit().putBoolean(KEY_FAULT_CONTENT, faultContent).apply();
    }

    public String getMatchCode() {
        return preferences.getString(KEY_MATCH_CODE, "");
    }

    public void setMatchCode(String matchCode) {
        preferences.edit().putString(KEY_MATCH_CODE, matchCode).apply();
    }

    /** The storage volume chosen for the diagnostics data; null until one is chosen. */
    public String getPlateMDSPath() {
        // Unlike the other string keys, the default here is null rather than empty, so a caller
        // can tell a path never set from one stored as empty text.
        return preferences.getString(KEY_PLATE_MDS_PATH, null);
    }

    public void setPlateMDSPath(String path) {
        preferences.edit().putString(KEY_PLATE_MDS_PATH, path).apply();
    }
}
