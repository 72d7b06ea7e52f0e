package com.valraro.patientapp.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.tips.Segmentation;
import com.valraro.patientapp.tips.TipSchedule;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * BroadcastReceiver that handles tip notification scheduling and notification
 */
public class TipAlertReceiver extends BroadcastReceiver {
    /**
     * Tip alerts fire at 08:00 local time.
     */
    private final static int HOUR = 8;
    private final static int MINUTES = 0;
    private static final String TAG = TipAlertReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // determine if the patient has content that is available today.
        // if so, send a notification that the new content has arrived.
        try {
            PreferencesManager pref = new PreferencesManager(context);
            boolean daily = pref.getTipNotificationDaily();
            boolean weekly = pref.getTipNotificationWeekly();

            // The settings are read again when the alarm fires, so turning tips off takes effect
            // without cancelling the alarm.
            if (daily || weekly) {
                Segmentation seg = new Segmentation(context);
                List<TipSchedule> availableTips = seg.getSegment().getAvailableTips();

                // Only the last entry of the list is checked, so that entry is expected to be the
                // newest available tip.
                if (availableTips != null && availableTips.size() > 0) {
                    // see if there is anything available today
                    Date date = availableTips.get(availableTips.size() - 1).getAvailableDate();
                    boolean todayHasTip = isToday(date);

                    // daily, only send a notification if there is something today.
                    // weekly, only send a notification if the above tip was available today and today is a Tuesday.
                    if ((daily && todayHasTip) || (weekly && todayHasTip && todayIsTuesday())) {
                        new TipAlertNotification(context).sendTipNotification();
                    }
                }
            }
        }
        catch (Exception e) {
            // We want to squelch all exceptions during notification processing.
            // This can cause issues if missed, and we don't need to
            // crash the application if the notification scheduler is failing....
            Log.e(TAG, "error processing alert", e);
        }
    }

    /**
     * Cancel the default time alarm
     *
     * @param context the application context
     */
    public void cancelAlarm(Context context) {
        try {
            Intent intent = getIntent(context);
            // The PendingIntent must be built the same way as in setAlarm, or the cancel finds no
            // match.
            PendingIntent pendingIntent = getPendingIntent(context, intent);
            AlarmManager alarmManager = getAlarmManager(context);
            alarmManager.cancel(pendingIntent);
        }
        catch (Exception e) {
            // squelch exceptions thrown during the alarm canceling process.
            // We don't need to crash the app if this fails.
            // At most, we send an inappropriate tip notification, and it should clear
            // up on the next schedule.
            Log.e(TAG, "error canceling alarm", e);
        }
    }

    /**
     * @param context the application context
     */
    public void setAlarm(Context context) {
        try {
            Intent intent = getIntent(context);
            PendingIntent pendingIntent = getPendingIntent(context, intent);
            Date scheduleDate = getScheduleDate();
            AlarmManager alarmManager = getAlarmManager(context);
            // Inexact repeating lets the system batch deliveries, so the alert may arrive some
            // time after 08:00.
            alarmManager.setInexactRepeating(AlarmManager.RTC, scheduleDate.getTime(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        catch (Exception e) {
            Log.e(TAG, "error setting alarm.", e);
        }
    }

    private Intent getIntent(Context context) {
        // explicit intent to limit privileges to the application.
        return new Intent(context, TipAlertReceiver.class);
    }

    private PendingIntent getPendingIntent(Context context, Intent intent) {
        int requestCode = 0;

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns the next 08:00, e.g. 09:30 today gives 08:00 tomorrow and 07:00 gives 08:00 today.
     */
    private Date getScheduleDate() {
        Calendar today = GregorianCalendar.getInstance();
        Calendar scheduleDate =
                new GregorianCalendar(today.get(Calendar.YEAR),
                        today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH),
                        HOUR,
                        MINUTES);

        // check if scheduleDate is before now and move to tomorrow.
        if (today.after(scheduleDate)) {
            scheduleDate.add(Calendar.DATE, 1);
        }
        return scheduleDate.getTime();
    }

    /**
     * Compares calendar dates by formatting both in the default locale and time zone; a null date
     * counts as not today.
     */
    private boolean isToday(Date date) {
        boolean isToday = false;
        if (date != null) {
            DateFormat format = DateFormat.getDateInstance();
            String todayStr = format.format(new Date());
            String tipDateStr = format.format(date);

            isToday = todayStr.equals(tipDateStr);
        }
        return isToday;
    }

    /**
     * Uses the device's current time zone.
     */
    private boolean todayIsTuesday() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.TUESDAY;
    }
}
