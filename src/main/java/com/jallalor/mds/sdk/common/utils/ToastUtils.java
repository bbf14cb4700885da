/*
 * Shows toasts centered on screen. Every overload funnels into the first show method, after
 * resolving a string resource or applying String.format. When no duration is given,
 * Toast.LENGTH_LONG is used.
 */
package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息工具类
 */
public class ToastUtils {
    public static void show(Context context, CharSequence message,
                             int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // Center gravity with zero offsets places the toast mid-screen instead of at the
        // platform's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static void show(Context context, int resId) {
        show(context, context.getResources().getText(resId), Toast.LENGTH_LONG);
    }
    public static void show(Context context, int resId, int duration) {
        show(context, context.getResources().getText(resId), duration);
    }
    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }
    /**
     * The varargs overloads format their text with String.format. A lone int after a resource id
     * or text binds to a duration overload instead, so show(ctx, id, 5) uses 5 as the duration
     * rather than as a format argument.
     */
    public static void show(Context context, int resId, Object... args) {
        show(context,
                String.format(context.getResources().getString(resId), args),
                Toast.LENGTH_LONG);
    }
    public static void show(Context context, String format, Object... args) {
        show(context, String.format(format, args), Toast.LENGTH_LONG);
    }
    public static void show(Context context, int resId, int duration,
                             Object... args) {
        show(context,
                String.format(context.getResources().getString(resId), args),
                duration);
    }
    public static void show(Context context, String format, int duration,
                             Object... args) {
        show(context, String.format(format, args), duration);
    }
}
