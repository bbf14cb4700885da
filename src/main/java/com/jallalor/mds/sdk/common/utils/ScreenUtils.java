package com.jallalor.mds.sdk.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizes a dialog as a share of the screen.
 */
public class ScreenUtils {

    /** The dialog gets rateW of the screen's width and rateH of its height. */
    public static void setActivityDialogHeightAndWidth(Dialog dialog, Context context, double rateW, double rateH) {
        Window window = dialog.getWindow();
        // getWindow() can return null. The size is then left as it is.
        if (window == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates: a 1080-pixel width at rateW 0.8 gives 864.
        lp.width = (int) (dm.widthPixels * rateW);
        lp.height = (int) (dm.heightPixels * rateH);
        // The changed attributes take effect only once written back.
        window.setAttributes(lp);
    }
}
