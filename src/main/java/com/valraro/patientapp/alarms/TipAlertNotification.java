/*
 * Posts the tip notification, which opens the home screen when touched, with that screen's parent
 * activities on the back stack. Channel setup and category follow the same pattern as the
 * medication reminder, but use the tips channel at default importance.
 */
package com.valraro.patientapp.alarms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;

@SuppressWarnings("ALL")
class TipAlertNotification extends BaseNotification {
    /**
     * Because the id is fixed, a new tip notification replaces an earlier one still shown.
     */
    private final static int NOTIFICATION_ID = 0;
    private final Context mContext;

    public TipAlertNotification(Context context) {
        super(context);
        mContext = context;
    }

    public void sendTipNotification() {
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mContext, CHANNEL_NAME_TIPS)
                        .setSmallIcon(SMALL_ICON)
                        .setLargeIcon(getLargeIcon())
                        .setContentInfo(mContext.getText(R.string.alert_7_1_headline))
                        .setContentText("Touch to open")
                        .setContentTitle(mContext.getText(R.string.alert_7_1_body))
                        .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance, below the high importance of the medication channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_TIPS, CHANNEL_NAME_TIPS, NotificationManager.IMPORTANCE_DEFAULT));
            notificationBuilder.setChannelId(CHANNEL_ID_TIPS);
        }

        setCategoryRecommendation(notificationBuilder);

        // Create an intent to launch the main activity to display the tip
        Intent resultIntent = new Intent(mContext, HomeActivity.class);

        // The stack holds the parent activities declared for HomeActivity, followed by
        // HomeActivity, so Back from the opened screen goes through that chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent each time a tip
        // is posted.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
