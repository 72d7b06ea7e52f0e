/*
 * Each test stores reminder and tip settings, broadcasts ACTION_BOOT_COMPLETED, and idles the main
 * looper so the boot receiver runs. It then uses Alarms to check which receivers were armed and
 * for what local time. The cases are some switches on, none on, and a morning reminder already
 * past today, first with the daily tip and then with both reminders.
 */
package com.valraro.patientapp.alarms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.managers.PreferencesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

/** BOOT_COMPLETED re-arms exactly the alarms that the stored settings switch on. */
public class BootTest extends HostTest {

    @Test
    public void bootRearmsTheSwitchedOnRemindersAndTheTipAlarm() {
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setReminderMorning(true);
        prefs.setReminderMorningTime("06:30 am");
        prefs.setReminderEvening(false);
        // The evening reminder is off, so only the morning reminder and the weekly tip should get
        // alarms.
        prefs.setTipNotificationWeekly(true);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertEquals(new HashSet<>(Arrays.asList(".alarms.MedicationReminderMorningReceiver", ".alarms.TipAlertReceiver")),
                new HashSet<>(Alarms.receivers()));
        // The set comparison hides duplicates; the count confirms that neither receiver got a
        // second alarm.
        assertEquals(2, Alarms.scheduled().size());
        assertAt(Alarms.scheduledFor(MedicationReminderMorningReceiver.class), 6, 30);
        // No tip time is stored, so 8:00 is the time the app is expected to use.
        assertAt(Alarms.scheduledFor(TipAlertReceiver.class), 8, 0);
    }

    @Test
    public void bootWithNothingSwitchedOnArmsNothing() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, Alarms.scheduled().size());
    }

    @Test
    public void bootDefersAReminderPastTodayUnlessBothRemindersAreOn() {
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setReminderMorning(true);
        // 12:00 am is today's midnight, which has always passed by the time the boot runs.
        prefs.setReminderMorningTime("12:00 am"); // always past today
        prefs.setTipNotificationDaily(true);
        Calendar now = Calendar.getInstance();
        // Built only from today's year, month and day, so it is today's midnight in the default
        // time zone.
        Calendar midnight = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // For example, booting at 10:00 on the 5th expects 00:00 on the 6th.
        midnight.add(Calendar.DATE, 1);
        assertEquals("one reminder a day: from tomorrow", midnight.getTimeInMillis(),
                Alarms.scheduledFor(MedicationReminderMorningReceiver.class).getTriggerAtMs());

        // The stored settings persist into the second boot; swapping the daily tip for the evening
        // reminder tests the other branch.
        prefs.setTipNotificationDaily(false);
        prefs.setReminderEvening(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        midnight.add(Calendar.DATE, -1);
        assertEquals("both reminders: today's is kept", midnight.getTimeInMillis(),
                Alarms.scheduledFor(MedicationReminderMorningReceiver.class).getTriggerAtMs());
    }

    private static void assertAt(ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        // Only the hour and minute are compared, because the date depends on whether the time had
        // already passed when the test ran.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }
}
