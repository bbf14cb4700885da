/*
 * Converts between dp and pixels with the display density, and reports screen pixel sizes.
 * Conversions read the density from the given context's resources. Window sizes prefer the
 * Activity's default display and fall back to resource metrics. getDeviceWidth uses the context
 * from JBT.getApplicationContext() instead of a caller-supplied one.
 */
package com.belvevia.formaintenance.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jallalor.arch.common.configurator.JBT;

/**
 * 屏幕密度的工具类
 */

public class DimenUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds to nearest for non-negative values, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = getDensity(context);
        // Same rounding in reverse: 30 px at density 2.75 gives 10.909 + 0.5 = 11.409, truncated
        // to 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * @return float 近似值
     */
    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param context
     * @return 获取当前窗口宽度
     */
    public static int getScreenPixWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // A context that is not an Activity has no window manager, so the resource display metrics
        // are used directly.
        if (!(context instanceof Activity))
            return context.getResources().getDisplayMetrics().widthPixels;

        Activity activity = (Activity) context;
        WindowManager w = activity.getWindowManager();
        if (w == null)
            return context.getResources().getDisplayMetrics().widthPixels;
        Display d = w.getDefaultDisplay();
        // getMetrics fills the empty dm with the default display's current metrics; dm is unused
        // on the fallback paths.
        d.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取当前窗口高度
     *
     * @param context
     * @return
     */
    public static int getScreenPixHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (!(context instanceof Activity))
            return context.getResources().getDisplayMetrics().heightPixels;
        Activity activity = (Activity) context;
        WindowManager w = activity.getWindowManager();
        if (w == null)
            return context.getResources().getDisplayMetrics().heightPixels;

        // Same lookup as getScreenPixWidth, reading heightPixels instead.
        Display d = w.getDefaultDisplay();
        d.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取设备宽度（px）
     *
     * @return
     */
    public static int getDeviceWidth() {
        Resources resources = JBT.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // In landscape the metrics' height is the narrow side, so returning it keeps the result
        // equal to the portrait width regardless of orientation.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }
}
