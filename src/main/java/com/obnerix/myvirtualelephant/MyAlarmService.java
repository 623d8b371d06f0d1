/*
 * Posts one status-bar notification each time the service is started. It picks a message at
 * random, builds a notification whose tap opens the myvirtualelephant activity, and posts it under
 * a fixed id so each new notification replaces the last one.
 */
package com.obnerix.myvirtualelephant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talleren.android.myvirtualelephant.R;

import java.util.Random;

public class MyAlarmService extends Service {
    private NotificationManager mManager;

    /**
     * Text chosen on the latest start, used as both the ticker text and the notification body.
     */
    String msg;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only driven through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Random random = new Random();
        // nextInt(3) yields 0 to 2, so rnd is always 1, 2 or 3.
        int rnd = 1 + random.nextInt(3);

        switch (rnd) {
            case 1:
                msg = getString(R.string.message2);
                break;
            case 2:
                msg = getString(R.string.message1);
                break;
            case 3:
                msg = getString(R.string.message2);
                break;
            default:
                msg = getString(R.string.message1);
                break;
        }

        super.onStart(intent, startId);
        mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent activityIntent = new Intent(getApplicationContext(), myvirtualelephant.class);
        Notification notification = new Notification(org.cocos2dx.lib.R.drawable.icon, msg, System.currentTimeMillis());
        // If the activity is already in the task, the activities above it are cleared and the
        // existing instance receives this intent instead of a new instance being created.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using startId as the request code separates the PendingIntent of each start, and
        // FLAG_CANCEL_CURRENT drops any matching earlier one first.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), startId, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The notification is removed once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), msg, pendingNotificationIntent);
        // Because the id is always 0, repeated starts replace the shown notification rather than
        // stacking new ones.
        mManager.notify(0, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
