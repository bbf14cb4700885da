/*
 * Toast helpers whose overloads all end in show(context, text, duration), which shows the text
 * centered on screen. Overloads without a duration use LENGTH_LONG, and those taking args run
 * String.format first.
 */
package com.jallalor.mds.sdk.bluetooth.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getResources().getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * A call with a single int after resId binds here rather than to the varargs overload, because
     * Java prefers fixed-arity matches.
     */
    public static void show(Context context, int resId, int duration) {
        show(context, context.getResources().getText(resId), duration);
    }

    /**
     * show(context, "text") binds here rather than to the String varargs overload, so plain text
     * is never run through String.format.
     */
    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, Object... args) {
        String text = String.format(context.getResources().getString(resId), args);
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String format, Object... args) {
        String text = String.format(format, args);
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int duration, Object... args) {
        String text = String.format(context.getResources().getString(resId), args);
        show(context, text, duration);
    }

    public static void show(Context context, String format, int duration, Object... args) {
        String text = String.format(format, args);
        show(context, text, duration);
    }
}
