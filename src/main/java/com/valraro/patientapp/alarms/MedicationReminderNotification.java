/*
 * Builds and posts the medication reminder with a fixed title and body from resources, using a
 * high-importance channel on API 26 and later.
 */
package com.valraro.patientapp.alarms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valraro.patientapp.R;

class MedicationReminderNotification extends BaseNotification {
    private final static int REMINDER_ID = 1;

    public MedicationReminderNotification(Context context) {
        super(context);
    }

    public void sendMedicationReminder() {
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mContext, CHANNEL_NAME_MEDICATIONS)
                        .setSmallIcon(R.drawable.notification_icon_small)
                        .setLargeIcon(getLargeIcon())
                        .setContentInfo("")
                        .setContentText(mContext.getText(R.string.alert_7_2_body))
                        .setContentTitle(mContext.getText(R.string.alert_7_1_headline))
                        .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so the
            // settings from the first creation stay in force.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_MEDICATIONS, CHANNEL_NAME_MEDICATIONS, NotificationManager.IMPORTANCE_HIGH));
            notificationBuilder.setChannelId(CHANNEL_ID_MEDICATIONS);
        }

        // Marks the notification as an alarm where the platform supports categories.
        setCategoryAlarm(notificationBuilder);

        // Because the id is fixed, each reminder replaces one still shown, so at most one
        // medication reminder is visible.
        notificationManager.notify(REMINDER_ID, notificationBuilder.build());
    }

}
