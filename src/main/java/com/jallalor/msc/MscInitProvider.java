/*
 * Hands the application context to MscManager when the process creates its content providers, so
 * speech storage and synthesis can use it without waiting for other setup; every query and change
 * method returns null or 0 and serves no data.
 */
package com.jallalor.msc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 进程启动时把应用上下文交给 {@link MscManager}，语音播报的存储和合成不必等别处初始化；
 * 不提供任何数据
 */
public class MscInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Must run before any caller of MscManager.getContext(), such as DatabaseHelper or
        // JPSharedFileUtils, which throws IllegalStateException until the context is set.
        MscManager.Builder.initial(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
