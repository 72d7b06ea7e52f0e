/*
 * Test helpers built on Robolectric's shadows of the application's AlarmManager and
 * NotificationManager. Each alarm is identified by the component class of the intent saved in its
 * PendingIntent, which is how lookup by receiver and the name list work.
 */
package com.valraro.patientapp.alarms;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The device side of the alarm tests: the scheduled alarms, firing one, the posted notifications. */
final class Alarms {
    private Alarms() {
    }

    static List<ScheduledAlarm> scheduled() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms();
    }

    /**
     * Returns the first alarm whose PendingIntent targets the given receiver class, or null when
     * none is scheduled.
     */
    static ScheduledAlarm scheduledFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : scheduled()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Short class names are package-relative, such as .alarms.TipAlertReceiver, which is the form
     * BootTest compares against.
     */
    static List<String> receivers() {
        List<String> names = new ArrayList<>();
        for (ScheduledAlarm alarm : scheduled()) {
            names.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
        }
        return names;
    }

    /** Fires an alarm as the system does: sends its PendingIntent, then lets the broadcast run. */
    static void fire(ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        alarm.operation.send();
        // send only queues the broadcast; idling the main looper delivers it, so the receiver has
        // run before this returns.
        ShadowLooper.idleMainLooper();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
