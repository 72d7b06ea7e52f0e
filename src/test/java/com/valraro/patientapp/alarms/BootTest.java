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
import java.util.HashSet;

/** Job 26: BOOT_COMPLETED re-arms exactly the alarms that the stored settings switch on. */
public class BootTest extends HostTest {

    @Test
    public void bootRearmsTheSwitchedOnRemindersAndTheTipAlarm() {
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setReminderMorning(true);
        prefs.setReminderMorningTime("06:30 am");
        prefs.setReminderEvening(false);
        prefs.setTipNotificationWeekly(true);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertEquals(new HashSet<>(Arrays.asList(".alarms.MedicationReminderMorningReceiver", ".alarms.TipAlertReceiver")),
                new HashSet<>(Alarms.receivers()));
        assertEquals(2, Alarms.scheduled().size());
        assertAt(Alarms.scheduledFor(MedicationReminderMorningReceiver.class), 6, 30);
        assertAt(Alarms.scheduledFor(TipAlertReceiver.class), 8, 0);
    }

    @Test
    public void bootWithNothingSwitchedOnArmsNothing() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, Alarms.scheduled().size());
    }

    private static void assertAt(ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }
}
