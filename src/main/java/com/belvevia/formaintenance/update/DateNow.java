/*
 * Static helpers for the update dialogs. One builds a padded 14sp text line for update notes.
 * Others read the screen width and height in pixels from the application-wide display metrics, or
 * return the platform API level as an int.
 */
package com.belvevia.formaintenance.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.jallalor.arch.common.configurator.JBT;

public class DateNow {
    public static TextView setUpdateContentText(Context context, String string,int color){
        TextView textView=new TextView(context);
        textView.setText(string);
        textView.setTextColor(color);
        // Padding values are raw pixels: 40 on the left and right, 10 on the top and bottom.
        textView.setPadding(40, 10, 40, 10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        return textView;
    }

    @SuppressLint("NewApi")
    public static int px() {
        DisplayMetrics dm = JBT.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    @SuppressLint("NewApi")
    public static int py() {
        DisplayMetrics dm = JBT.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int versionApi() {
        // The SDK field holds the API level as a string, so it is parsed to an int.
        String api = Build.VERSION.SDK;
        int versionApi = Integer.parseInt(api);
        return versionApi;
    }
}
