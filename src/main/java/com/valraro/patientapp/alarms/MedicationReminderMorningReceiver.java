/*
 * Morning reminder: it targets this receiver, uses "8:00 am" when no time is stored, and uses
 * request code MORNING.
 */
package com.valraro.patientapp.alarms;

import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that handles medication morning reminder scheduling and notification
 */
public class MedicationReminderMorningReceiver extends MedicationReminderBaseReceiver {
    private static final String DEFAULT_TIME = "8:00 am";

    @Override
    protected Intent getIntent(Context context) {
        return new Intent(context, MedicationReminderMorningReceiver.class);
    }

    @Override
    protected String getDefaultTime() {
        return DEFAULT_TIME;
    }

    @Override
    protected int getRequestCode() {
        // A code distinct from the evening one lets both alarms exist at once.
        return MedicationReminderBaseReceiver.MORNING;
    }
}
