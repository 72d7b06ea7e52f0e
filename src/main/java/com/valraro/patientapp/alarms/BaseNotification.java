/*
 * Shared base for the app's notifications, holding the channel ids and names, the small icon, and
 * the context that subclasses use to build and post them.
 */
package com.valraro.patientapp.alarms;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valraro.patientapp.R;

abstract class BaseNotification {
    protected final static int SMALL_ICON = R.drawable.notification_icon_small;
    protected final static String CHANNEL_ID_MEDICATIONS = "valraro_channel_medications";
    protected final static String CHANNEL_NAME_MEDICATIONS = "Medications";
    protected final static String CHANNEL_ID_TIPS = "valraro_channel_tips";
    protected final static String CHANNEL_NAME_TIPS = "Tips";

    /**
     * The context given by the caller, used for resources and system services.
     */
    protected final Context mContext;

    public BaseNotification(Context context) {
        mContext = context;
    }

    /**
     * Decodes the launcher icon into a new bitmap on each call.
     */
    protected Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Notification categories exist from API 21, and on older devices the builder is left without
     * one.
     */
    protected void setCategoryAlarm(NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_ALARM);
        }
    }

    protected void setCategoryRecommendation(NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
        }
    }
}
