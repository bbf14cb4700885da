package com.jallalor.mds.sdk.maintaincase.utils;

import android.content.Context;

/**
 * Holds the application context for the case library's helpers; init(context) once.
 */
public class UIUtils {
    private static final UIUtils INSTANCE = new UIUtils();
    private Context mContext;

    public static UIUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Null until init() has run; it is the application context, never an Activity.
     */
    public Context getContext() {
        return mContext;
    }
}
