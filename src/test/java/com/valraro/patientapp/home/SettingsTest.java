/*
 * Opens Settings from drawer row 2 and drives its controls, checking the stored preferences and
 * the alarms in Robolectric's AlarmManager shadow. The daily and weekly tip switches behave here
 * as one choice: turning weekly on turns daily off. The tip alarm stays scheduled while either
 * switch is on and is gone once both are off. A tracking change is not stored when Save is tapped;
 * it waits for the confirmation dialog's accept option.
 */
package com.valraro.patientapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.alarms.TipAlertReceiver;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.menu.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Tip notification switches arm the tip alarm; a tracking change asks for confirmation. */
public class SettingsTest extends HostTest {

    @Test
    public void dailyAndWeeklyTipSwitchesArmAndCancelTheTipAlarm() throws Exception {
        HomeActivity home = openSettings();
        PreferencesManager prefs = new PreferencesManager(home);

        // Daily on stores the daily flag and schedules the TipAlertReceiver alarm.
        HomeScreens.tap(home.findViewById(R.id.toggleDaily));
        assertTrue(prefs.getTipNotificationDaily());
        assertNotNull(tipAlarm());

        // Turning weekly on clears daily here, and the tip alarm stays scheduled for the new
        // frequency.
        HomeScreens.tap(home.findViewById(R.id.toggleWeekly));
        assertFalse(prefs.getTipNotificationDaily());
        assertTrue(prefs.getTipNotificationWeekly());
        assertNotNull(tipAlarm());

        // Weekly off, with daily already off, leaves no tip alarm.
        HomeScreens.tap(home.findViewById(R.id.toggleWeekly));
        assertFalse(prefs.getTipNotificationWeekly());
        assertNull(tipAlarm());
    }

    @Test
    public void trackingChangeIsSavedAfterTheConfirmation() throws Exception {
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        // PsO selected and currently tracking set to 1, which the screen shows as the PsO long
        // name; 2 later shows as PsA.
        prefs.setSelectedConditionPSO(true);
        prefs.setCurrentlyTracking(1);
        HomeActivity home = openSettings();
        assertEquals(home.getString(R.string.pso_long), text(home, R.id.currentlyTracking));

        // Edit, pick PsA, then Save: right after Save the stored value is still 1, because the
        // change waits for confirmation.
        HomeScreens.tap(home.findViewById(R.id.editSettings));
        HomeScreens.tap(home.findViewById(R.id.psaButtonTracking));
        HomeScreens.tap(home.findViewById(R.id.save_button));
        assertEquals(1, prefs.getCurrentlyTracking());

        // The dialog is found by the tag held in R.string.dialog_tag. Accepting stores 2 (PsA),
        // updates the label and shows the edit button again.
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(home.getString(R.string.dialog_tag));
        HomeScreens.tap(confirm.getDialog().findViewById(R.id.accept_option));
        assertEquals(2, prefs.getCurrentlyTracking());
        assertEquals(home.getString(R.string.psa_long), text(home, R.id.currentlyTracking));
        assertEquals(View.VISIBLE, home.findViewById(R.id.editSettings).getVisibility());
    }

    /**
     * Every Settings test starts Home with no module and taps drawer row 2.
     */
    private static HomeActivity openSettings() throws Exception {
        HomeActivity home = HomeScreens.start(null);
        HomeScreens.tapDrawerRow(home, 2);
        assertEquals(SettingsFragment.class, HomeScreens.shown(home).getClass());
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets TipAlertReceiver, or null if
     * there is none.
     */
    private static ScheduledAlarm tipAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (TipAlertReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }
}
