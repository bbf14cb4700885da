package com.belvevia.formaintenance.v4.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.qqtheme.framework.utils.ServiceUtils;

public class MscServiceManager {

    /**
     * Set before the start call and when MscService is created, and never reset, so it records
     * that the service was started in this process, not that it is still alive.
     */
    public static boolean isServiceRunning = false;

    public static void startService(Context context) {

        // Skips a second start when MscService already runs, which set the flag when created.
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
