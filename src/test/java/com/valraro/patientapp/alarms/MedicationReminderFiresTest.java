/*
 * Stores morning and evening reminder times and starts the home screen, which arms both alarms.
 * For each alarm it then checks the trigger hour and minute, fires it, and reads notification id 1
 * for the reminder title, body text and medications channel.
 */
package com.valraro.patientapp.alarms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.home.HomeScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** The reminders that Home arms fire at their stored times and post the reminder. */
public class MedicationReminderFiresTest extends HostTest {

    @Test
    public void morningAndEveningRemindersFireAtTheirTimesAndPostTheReminder() throws Exception {
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setReminderMorning(true);
        // Times are stored as 12-hour text; 09:45 pm is expected back as 21:45.
        prefs.setReminderMorningTime("07:15 am");
        prefs.setReminderEvening(true);
        prefs.setReminderEveningTime("09:45 pm");
        // No reminder alarm exists before this call, so the lookups below depend on home arming
        // them.
        HomeScreens.start(null);

        fireAndCheck(Alarms.scheduledFor(MedicationReminderMorningReceiver.class), 7, 15);
        fireAndCheck(Alarms.scheduledFor(MedicationReminderEveningReceiver.class), 21, 45);
    }

    private static void fireAndCheck(ScheduledAlarm alarm, int hour, int minute) throws Exception {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));

        // Both reminders are read from id 1, so clearing first ensures the notification checked
        // was posted by this firing and is not left over from the morning one.
        Alarms.notifications().cancelAll();
        Alarms.fire(alarm);
        Notification reminder = shadowOf(Alarms.notifications()).getNotification(1);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.alert_7_1_headline), shadowOf(reminder).getContentTitle().toString());
        assertEquals(app.getString(R.string.alert_7_2_body), shadowOf(reminder).getContentText().toString());
        assertEquals("valraro_channel_medications", reminder.getChannelId());
    }
}
