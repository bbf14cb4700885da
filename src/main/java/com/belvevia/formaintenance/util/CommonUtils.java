package com.belvevia.formaintenance.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jallalor.mds.sdk.otguart.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Assorted helpers of the screens.
 */
public class CommonUtils {

    /** Rounds to two decimals (half up), e.g. 12.345f gives 12.35f. */
    public static float bumberFloat(float number) {
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** 0 without a connection, 1 on Wi-Fi, 2 on any other network. */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Sizes a dialog to the given shares of the screen's short and long sides (the SDK's rule). */
    public static void setDialogHeightAndWidth(Dialog dialog, Context context, double rateW, double rateH) {
        Utils.setDialogHeightAndWidth(dialog, context, rateW, rateH);
    }

    /** The device's API level. */
    public static int versionApi() {
        return Utils.versionApi();
    }
}
