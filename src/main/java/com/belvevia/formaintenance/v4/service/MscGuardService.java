/*
 * Keeps MscService running by polling on a timer before Android O, while on O and later it only
 * holds a foreground notification briefly and then stops itself. Each start command picks one path
 * by SDK level: the O path creates channel "123", enters the foreground with notification id 1,
 * and after 3000 ms leaves the foreground, deletes that channel and stops. The older path hands a
 * task to SysGlobal.execute that installs a Timer checking every second whether MscService is
 * alive and starting it if not. The timer field and destroyed flag are shared with onDestroy and
 * are touched only under the service's monitor.
 */
package com.belvevia.formaintenance.v4.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import cn.qqtheme.framework.utils.ServiceUtils;
import cn.qqtheme.framework.utils.SysGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class MscGuardService extends Service {

    public static final String TAG = MscGuardService.class.getName();

    private Timer timer;
    /**
     * Set once in onDestroy and checked by the scheduling task, so a task that runs after
     * destruction leaves no timer behind.
     */
    private boolean destroyed;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            // The Handler binds to the thread running onStartCommand, so the delayed task runs
            // there 3000 ms later; stopSelf then leads to onDestroy.
            new Handler().postDelayed(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.O)
                public void run() {
                    stopForeground(true);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.deleteNotificationChannel("123");
                    }
                    stopSelf();
                }
            }, 3000);
        } else {
            executeThread();
        }
        // Asks the system to recreate the service after it is killed and redeliver the last
        // intent, which re-enters this method.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // Shares the monitor with the scheduling task, so either that task sees destroyed and
        // returns, or its timer is already stored here to be cancelled.
        synchronized (this) {
            destroyed = true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        //创建NotificationChannel
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager neither the channel nor the foreground notification is
        // created.
        if (manager == null) {
            return;
        }

        // The id "123" must match setChannelId below and the channel deleted in the delayed task.
        NotificationChannel notificationChannel = new NotificationChannel("123", "汽修抢单", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        notificationChannel.setDescription("qxqd");
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(notificationChannel);


        Notification notification = new Notification.Builder(this)
                .setChannelId("123")
                .setContentTitle("汽修抢单")
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .build();
        startForeground(1, notification);
    }

    private void executeThread() {

        SysGlobal.execute(new Runnable() {
            @Override
            public void run() {
                // Each call cancels the previous Timer before making a new one, so repeated start
                // commands keep a single polling timer.
                synchronized (MscGuardService.this) {
                if (destroyed) {
                    return;
                }
                if (timer != null) {
                    timer.cancel();
                }
                // First check runs at once (delay 0), then every 1000 ms.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!ServiceUtils.isServiceWorked(MscGuardService.this, MscService.class.getName())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent startIntent = new Intent(MscGuardService.this, MscService.class);
                                // On O and later the service is started as a foreground service;
                                // older versions use a plain start.
                                startForegroundService(startIntent);
                            } else {
                                Intent startIntent = new Intent(MscGuardService.this, MscService.class);
                                startService(startIntent);
                            }
                        }
                    }

                }, 0, 1000);
                }
            }
        });


    }

}
