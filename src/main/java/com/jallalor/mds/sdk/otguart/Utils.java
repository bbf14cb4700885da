/*
 * Helpers that size dialog windows as fractions of the screen and turn byte buffers into text. The
 * two sizing methods read the screen through px() and py(), which choose the Display API by the
 * SDK level from versionApi(). Whatever the orientation, they apply rateW to the shorter side and
 * rateH to the longer side. The remaining methods render raw bytes either as one char per byte or
 * as upper-case two-digit hex separated by spaces.
 */
package com.jallalor.mds.sdk.otguart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Description: 工具类
 */
public class Utils {

    /**
     * 设置对话框高宽度
     *
     * @param activity activity窗体
     * @param context  上下文
     * @param rateW    宽度比率
     * @param rateH    高度比率
     */
    public static void setActivityDialogHeightAndWidth(Activity activity, Context context, double rateW,
                                                       double rateH) {
        Window window = activity.getWindow();
        /** 除去Window的边距框*/
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wl = window.getAttributes();
        // context must be an Activity, or this cast throws ClassCastException; the screen is
        // measured through it while the size is set on activity's window.
        Activity mActivity = (Activity) context;
        // Portrait when height is at least width: a 1080x1920 screen with rates 0.66 and 0.3 gives
        // width 712 and height 576.
        if (Utils.py(mActivity) >= Utils.px(mActivity)) {
            /** 高宽度为竖直屏手机的设置*/
            wl.width = (int) (Utils.px(mActivity) * rateW);
            wl.height = (int) (Utils.py(mActivity) * rateH);
        } else {
            /** 高宽度为横屏手机的设置 */
            wl.width = (int) (Utils.py(mActivity) * rateW);
            // In landscape the short side (py) still drives width, so 1920x1080 also gives 712 by
            // 576 and the box keeps its size after rotation.
            wl.height = (int) (Utils.px(mActivity) * rateH);
        }
        // Writing the attributes back is what applies the new size to the window.
        window.setAttributes(wl);
    }

    /**
     * 设置对话框高宽度
     *
     * @param dialog  对话框
     * @param context 上下文
     * @param rateW   宽度比率
     * @param rateH   高度比率
     */
    public static void setDialogHeightAndWidth(Dialog dialog, Context context, double rateW,
                                               double rateH) {
        Window window = dialog.getWindow();
        /** 除去Window的边距框*/
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Same computation as setActivityDialogHeightAndWidth, applied to the dialog's own window.
        WindowManager.LayoutParams wl = window.getAttributes();
        Activity mActivity = (Activity) context;
        if (Utils.py(mActivity) >= Utils.px(mActivity)) {
            /** 高宽度为竖直屏手机的设置*/
            wl.width = (int) (Utils.px(mActivity) * rateW);
            wl.height = (int) (Utils.py(mActivity) * rateH);
        } else {
            /** 高宽度为横屏手机的设置 */
            wl.width = (int) (Utils.py(mActivity) * rateW);
            wl.height = (int) (Utils.px(mActivity) * rateH);
        }
        window.setAttributes(wl);
    }

    @SuppressLint("NewApi")
    public static int px(Activity activity) {
        // Display.getSize exists from API 13; older levels fall back to the deprecated getWidth.
        if (versionApi() >= 13) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return point.x;
        } else {
            return activity.getWindowManager().getDefaultDisplay().getWidth();
        }
    }

    public static int versionApi() {
        // Build.VERSION.SDK is a string, so it is parsed for the integer level checks in px() and
        // py().
        return Integer.parseInt(Build.VERSION.SDK);
    }

    @SuppressLint("NewApi")
    public static int py(Activity activity) {
        if (versionApi() >= 13) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return point.y;
        } else {
            return activity.getWindowManager().getDefaultDisplay().getHeight();
        }
    }

    /**
     * Each byte is widened to a char with sign extension, so bytes 0x80 to 0xFF become U+FF80 to
     * U+FFFF rather than Latin-1 characters. len is clamped to the array length, and a null array
     * gives an empty string.
     */
    public static String byteArrayToString(byte[] b, int len) {
        if (b == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (len > b.length) {
            len = b.length;
        }
        char[] udata = new char[len];
        for (int i = 0; i < len; i++) {
            udata[i] = (char) (b[i]);
        }
        return sb.append(udata).toString();
    }

    /**
     * Example: {0x0A, 0xFF} with count 2 gives "0A FF " with a trailing space. A count beyond the
     * array length stops at the array end.
     */
    public static String bytesToHexString(byte[] src, int count) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0 || count <= 0) {
            return "";
        }
        for (int i = 0; i < src.length && i < count; i++) {
            // Masking turns the signed byte into 0 to 255, so a negative byte prints as FF and not
            // FFFFFFFF.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Values below 16 give one hex digit, so a leading zero keeps every byte two
            // characters wide.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    /**
     * Like the two-argument form, but it reads from index start. A start at or past the array end
     * yields an empty string.
     */
    public static String bytesToHexString(byte[] src, int start, int count) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0 || count <= 0) {
            return "";
        }
        for (int i = start; i < src.length && i < start + count; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }
}
