/*
 * Schedules a broadcast for a time of day with AlarmManager and stores every scheduling argument
 * in the intent extras, so AlarmReceiver can repeat the same setAlarm call when the alarm fires.
 * nextTime finds the first moment after now that matches the time, and also the weekday for WEEK
 * alarms. Because am.set fires only once, DAY and WEEK alarms repeat only when the receiver sets
 * them again, and ONCE alarms end after firing.
 */
package com.jallalor.mds.sdk.vin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Alarms that fire a broadcast at a time of day, once, daily or weekly; the receiver sets the
 * next one when a repeating alarm fires.
 */
public class AlarmManagerUtil {
    private static final String EXTRA_FLAG = "alarm_flag";
    private static final String EXTRA_HOUR = "alarm_hour";
    private static final String EXTRA_MINUTE = "alarm_minute";
    private static final String EXTRA_SECOND = "alarm_second";
    private static final String EXTRA_ID = "alarm_id";
    private static final String EXTRA_WEEK = "alarm_week";
    private static final String EXTRA_TIPS = "alarm_tips";
    private static final String EXTRA_SOUND = "alarm_sound";

    public enum Flag {
        ONCE, DAY, WEEK
    }

    /**
     * Sets an alarm that sends action at hour:minute:second (on weekday week, 1 = Sunday, for
     * WEEK alarms); id tells alarms of the same action apart.
     */
    public static void setAlarm(Context context, String action, Flag flag, int hour, int minute, int second,
                                int id, int week, String tips, int soundOrVibrator) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Intent intent = new Intent(action);
        // Limiting the intent to this package sends the broadcast only to this app's receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_FLAG, flag.name());
        intent.putExtra(EXTRA_HOUR, hour);
        intent.putExtra(EXTRA_MINUTE, minute);
        intent.putExtra(EXTRA_SECOND, second);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_WEEK, week);
        intent.putExtra(EXTRA_TIPS, tips);
        intent.putExtra(EXTRA_SOUND, soundOrVibrator);
        // The id serves as the request code, and FLAG_UPDATE_CURRENT is set. Setting an alarm
        // again with the same action and id therefore reuses the same PendingIntent, which
        // replaces the earlier alarm's extras and time instead of adding a second alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, nextTime(flag, hour, minute, second, week, System.currentTimeMillis()), pi);
    }

    static long nextTime(Flag flag, int hour, int minute, int second, int week, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        if (flag == Flag.WEEK) {
            c.set(Calendar.DAY_OF_WEEK, week);
            // Example: now is Wednesday 10:00 and week is 2 (Monday) at 09:00. Setting DAY_OF_WEEK
            // gives Monday of the calendar's current week, which is already past, so one week is
            // added to reach the following Monday.
            if (c.getTimeInMillis() <= now) {
                c.add(Calendar.WEEK_OF_YEAR, 1);
            }
        } else if (c.getTimeInMillis() <= now) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** Sets the next alarm of a daily or weekly alarm when it fires. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String flagName = intent.getStringExtra(EXTRA_FLAG);
            if (flagName == null || intent.getAction() == null) {
                return;
            }
            // valueOf throws IllegalArgumentException if the extra holds a name that is not a Flag
            // constant.
            Flag flag = Flag.valueOf(flagName);
            if (flag == Flag.ONCE) {
                return;
            }
            setAlarm(context, intent.getAction(), flag,
                    intent.getIntExtra(EXTRA_HOUR, 0), intent.getIntExtra(EXTRA_MINUTE, 0),
                    intent.getIntExtra(EXTRA_SECOND, 0), intent.getIntExtra(EXTRA_ID, 0),
                    intent.getIntExtra(EXTRA_WEEK, 0), intent.getStringExtra(EXTRA_TIPS),
                    intent.getIntExtra(EXTRA_SOUND, 0));
        }
    }
}
