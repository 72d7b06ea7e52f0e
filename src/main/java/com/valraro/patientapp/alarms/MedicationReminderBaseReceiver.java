/*
 * Schedules and fires daily medication reminders. A subclass supplies the target intent, a default
 * time and a request code. setAlarm turns a stored time string into a trigger for today or
 * tomorrow and registers a daily repeating alarm, and cancelAlarm removes that alarm. When the
 * alarm goes off, onReceive posts the reminder notification. setAlarm and cancelAlarm build the
 * pending intent from the same intent and request code, so they refer to the same alarm.
 */
package com.valraro.patientapp.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

// Base receiver class for all medication reminders
public abstract class MedicationReminderBaseReceiver extends BroadcastReceiver {
    /**
     * Request codes that keep the morning and evening pending intents, and so their alarms, apart.
     */
    public final static int MORNING = 1;
    public final static int EVENING = 2;
    private static final String TAG = MedicationReminderBaseReceiver.class.getSimpleName();

    // Formatters for converting user-entered times to hour/minutes
    private static final SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * Formatting the parsed date again as 24-hour "HH" and "mm" gives numeric fields, so "8:00 pm"
     * gives 20 and 00.
     */
    private static final SimpleDateFormat outputHour = new SimpleDateFormat("HH", Locale.US);
    private static final SimpleDateFormat outputMinutes = new SimpleDateFormat("mm", Locale.US);

    @Override
    public void onReceive(Context context, Intent intent) {
        new MedicationReminderNotification(context).sendMedicationReminder();
    }

    /**
     * Cancel the default time alarm
     *
     * @param context the application context
     */
    public void cancelAlarm(Context context) {
        PendingIntent pendingIntent = getPendingIntent(context);
        AlarmManager alarmManager = getAlarmManager(context);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Repeating daily alarm
     * @param context the application context
     * @param time the reminder time, e.g. "8:00 am"; the default time is used when null
     */
    public void setAlarm(Context context, String time, Boolean notifyTwice) {
        Calendar calendar = getTriggerTime(time, notifyTwice);
        if (calendar != null) {
            PendingIntent pendingIntent = getPendingIntent(context);
            AlarmManager alarmManager = getAlarmManager(context);
            // An RTC alarm does not wake the device, so a trigger that falls while the device
            // sleeps is delivered when it next wakes. Setting the alarm again with the same
            // pending intent replaces the earlier one.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    protected abstract Intent getIntent(Context context);

    protected abstract String getDefaultTime();

    protected abstract int getRequestCode();

    private PendingIntent getPendingIntent(Context context) {
        Intent intent = getIntent(context);
        int requestCode = getRequestCode();

        // FLAG_UPDATE_CURRENT reuses an existing pending intent with this request code and intent
        // instead of creating a second one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private Calendar getTriggerTime(String preferenceTime, Boolean notifyTwice) {
        String time = preferenceTime;
        if (time == null) {
            time = getDefaultTime();
        }

        GregorianCalendar triggerTime = null;
        try {
            Date date = MedicationReminderBaseReceiver.inputFormat.parse(time);

            int hourOfDay = Integer.parseInt(MedicationReminderBaseReceiver.outputHour.format(date));
            int minutes = Integer.parseInt(MedicationReminderBaseReceiver.outputMinutes.format(date));

            GregorianCalendar now = new GregorianCalendar();
            triggerTime =
                    new GregorianCalendar(now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH),
                            hourOfDay,
                            minutes);

            // Example: at 9:30 with "8:00 am", a single reminder moves to tomorrow at 8:00. With
            // both reminders on, the past time is kept and AlarmManager fires it at once.
            if (triggerTime.before(now) && !notifyTwice) {
                // if we've only selected one reminder per day, and it's already passed for today, set it to repeat starting tomorrow.
                triggerTime.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            // When parsing fails, triggerTime stays null and setAlarm schedules nothing.
            Log.e(TAG, "error parsing date.", e);
        }

        return triggerTime;
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
