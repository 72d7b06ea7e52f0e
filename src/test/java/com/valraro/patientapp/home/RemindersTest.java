/*
 * Drives the drawer's first row, the morning medication reminder, through Home: switch it on,
 * change the time in the picker, start a new Home, then switch it off and on again. After each
 * step it reads the row's time text and finds the alarm scheduled for
 * MedicationReminderMorningReceiver in Robolectric's AlarmManager shadow. It checks that alarm's
 * hour, minute and daily repeat. Both Home instances share the application's preferences and
 * AlarmManager, so what the first one kept is what the second one shows.
 */
package com.valraro.patientapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.alarms.MedicationReminderMorningReceiver;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The drawer's morning reminder switched on, moved with the picker, kept, switched off and on again. */
public class RemindersTest extends HostTest {

    @Test
    public void morningReminderIsSetMovedKeptAndCancelled() throws Exception {
        // With no earlier change, the row shows the default time of 08:00 am.
        HomeActivity home = HomeScreens.start(null);
        View row = reminderRow(home);
        TextView time = row.findViewById(R.id.time_morning_text);
        assertEquals("08:00 am", time.getText().toString());

        // Switching on schedules the alarm at the time the row shows.
        HomeScreens.tap(row.findViewById(R.id.toggle_reminder_morning));
        assertAlarmAt(8, 0);

        // Tapping the time text opens the picker as a DialogFragment tagged timePicker; updateTime
        // followed by the positive button stands for the user's choice.
        HomeScreens.tap(time);
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("timePicker");
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        dialog.updateTime(9, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's result reach the row text and the alarm before they are checked.
        ShadowLooper.idleMainLooper();
        // Half past nine shows as 09:30 am, with a two-digit hour and a lower-case suffix.
        assertEquals("09:30 am", time.getText().toString());
        assertAlarmAt(9, 30);

        // A new Home (e.g. after the app was closed) shows the kept time and keeps the alarm there.
        HomeActivity again = HomeScreens.start(null);
        View rowAgain = reminderRow(again);
        assertEquals("09:30 am", ((TextView) rowAgain.findViewById(R.id.time_morning_text)).getText().toString());
        assertAlarmAt(9, 30);

        // Switching off leaves no matching alarm and stores the reminder as off.
        HomeScreens.tap(rowAgain.findViewById(R.id.toggle_reminder_morning));
        assertNull(morningAlarm());
        PreferencesManager prefs = new PreferencesManager(again);
        assertFalse(prefs.getReminderMorning());

        // Switched on again, it rings at the time it still shows.
        HomeScreens.tap(rowAgain.findViewById(R.id.toggle_reminder_morning));
        // The chosen time is kept while the reminder is off, so switching on again schedules 09:30
        // rather than the 08:00 default.
        assertEquals("09:30 am", ((TextView) rowAgain.findViewById(R.id.time_morning_text)).getText().toString());
        assertAlarmAt(9, 30);
    }

    /**
     * Opens the drawer, then builds the first row from the list's adapter with no recycled view,
     * so taps go to the listeners the adapter sets on it.
     */
    private static View reminderRow(HomeActivity home) {
        home.openMenuDrawer();
        ShadowLooper.idleMainLooper();
        ListView list = HomeScreens.drawerList(home);
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Calendar.getInstance uses the default zone, so the hour and minute compared are local
     * wall-clock values. The repeat interval must be exactly one day.
     */
    private static void assertAlarmAt(int hour, int minute) {
        ScheduledAlarm alarm = morningAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets
     * MedicationReminderMorningReceiver, or null if there is none. Alarms with no PendingIntent
     * (operation null) are passed over.
     */
    static ScheduledAlarm morningAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && MedicationReminderMorningReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }
}
