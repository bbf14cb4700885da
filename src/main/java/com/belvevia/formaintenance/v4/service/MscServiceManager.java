package com.belvevia.formaintenance.v4.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.qqtheme.framework.utils.ServiceUtils;

public class MscServiceManager {

    /**
     * Set before the start call and never reset here, so it records that a start was asked for,
     * not that the service is still alive.
     */
    public static boolean isServiceRunning = false;

    public static void startService(Context context) {

        // Skips a second start when MscService already runs; the flag is then left unchanged.
        if (ServiceUtils.isServiceWorked(context, MscService.class.getName())) {
            return;
        }
        isServiceRunning = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent startIntent = new Intent(context, MscService.class);
            // From O the service must go foreground soon after startForegroundService, or the
            // system stops the app.
            context.startForegroundService(startIntent);
        } else {
            context.startService(new Intent(context, MscService.class));
        }


    }

}
