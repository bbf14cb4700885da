/*
 * Captures the display's pixel width and height once, at construction, from either an Activity's
 * default display or a Context's resource metrics, and the getters return those stored values
 * unchanged afterwards. The status bar and navigation bar heights are instead looked up on every
 * call from the platform's dimension resources through the stored context.
 */
package com.jallalor.mds.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

/**
 * @className: ScreenInformation
 * @classDescription: 获取屏幕高宽、StatusBar、NavigationBar 高度的类
 */
public class ScreenInformation {
    /**
     * Both constructors overwrite these defaults, so the getters always return the measured size,
     * never 1920x1080.
     */
    private int PlatboardWidth = 1920;// 工程板宽度
    private int PlatboardHeight = 1080; // 工程板高度
    private Context mContext;

    /**
     * @param activity: 调用此方法的Activity
     */
    public ScreenInformation(@NonNull Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics from the window manager's default display, so the result depends on the
        // display the Activity is attached to.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.PlatboardWidth = metrics.widthPixels;
        this.PlatboardHeight = metrics.heightPixels;
        // Keeps the application context rather than the Activity, so holding this object does not
        // keep the Activity alive.
        mContext = activity.getApplicationContext();
    }

    /**
     * @param context : 上下文
     */
    public ScreenInformation(@NonNull Context context) {
        this.mContext = context;
        this.PlatboardWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.PlatboardHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        return this.PlatboardWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public int getScreenHeight() {
        return this.PlatboardHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, which leaves the result
        // at 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取底部虚拟导航栏高度
     *
     * @return 虚拟导航栏高度
     */
    public int getNavigationBarHeight() {
        int result = 0;
        // Same lookup as the status bar: a device without this resource reports 0.
        int resourceId = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
