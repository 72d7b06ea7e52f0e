package com.valraro.patientapp.alarms;

import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that handles medication evening reminder scheduling and notification
 */
public class MedicationReminderEveningReceiver extends MedicationReminderBaseReceiver {
    /**
     * Must be parseable by the "hh:mm a" input format.
     */
    private static final String DEFAULT_TIME = "8:00 pm";

    @Override
    protected Intent getIntent(Context context) {
        // explicit intent to limit privileges to the application.
        return new Intent(context, MedicationReminderEveningReceiver.class);
    }

    @Override
    protected String getDefaultTime() {
        return DEFAULT_TIME;
    }

    @Override
    protected int getRequestCode() {
        // Request code 2 keeps the evening PendingIntent separate from the morning one.
        return MedicationReminderBaseReceiver.EVENING;
    }
}
