/*
 * Handles each broadcast in three steps. It re-arms a daily repeating alarm that targets this same
 * receiver, starts MyAlarmService to post the notification, and plays the default notification
 * sound.
 */
package com.obnerix.myvirtualelephant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;

public class MyReceiver extends BroadcastReceiver {

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an int.
     */
    private static final int PERIOD = 24 * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, MyReceiver.class);
        // The same intent and request code 0 on every run match the existing PendingIntent, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        // Schedule this receiver again once a day
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + PERIOD, PERIOD, pi);

        Intent service = new Intent(context, MyAlarmService.class);
        context.startService(service);

        // Any failure here, including a null ringtone, is printed and ignored; the service has
        // already been started by then.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
