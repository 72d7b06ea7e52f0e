/*
 * Each case marks the user as not prescribed, with a chosen set-up date and a daily or weekly tip
 * choice. It arms the tip alarm through TipAlertReceiver.setAlarm, fires it, and reads
 * notification id 0, which is null when nothing was posted.
 */
package com.valraro.patientapp.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The tip alarm posts the tip notification on a day with a new tip for the user's segment
 * (here the non-prescribed segment, whose first tip is dated the set-up day) and nothing otherwise.
 */
public class TipAlertTest extends HostTest {

    @Test
    public void dailyAlertOnANewTipDayOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A set-up date of now puts the segment's first tip on today, so a notification is
        // expected.
        Notification tip = fireTipAlarm(true, false, System.currentTimeMillis());
        assertNotNull(tip);
        assertEquals(app.getString(R.string.alert_7_1_body), shadowOf(tip).getContentTitle().toString());

        // Sending the content intent and idling the looper records the started activity, which
        // must be HomeActivity.
        tip.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAlertOnADayWithoutANewTip() throws Exception {
        // Set up 100 days ago: every tip of the segment is weeks old.
        assertNull(fireTipAlarm(true, false, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100)));
    }

    @Test
    public void weeklyAlertOnlyOnTuesdays() throws Exception {
        Notification tip = fireTipAlarm(false, true, System.currentTimeMillis());
        // The expectation follows the weekday the test runs on: a notification on Tuesday, none on
        // any other day.
        boolean tuesday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY;
        assertEquals(tuesday, tip != null);
    }

    private static Notification fireTipAlarm(boolean daily, boolean weekly, long setupDate) throws Exception {
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setPrescribed(false);
        prefs.setSetupDate(setupDate);
        prefs.setTipNotificationDaily(daily);
        prefs.setTipNotificationWeekly(weekly);
        // This schedules the alarm that Alarms.scheduledFor finds next; without it the lookup
        // would return null.
        new TipAlertReceiver().setAlarm(RuntimeEnvironment.getApplication());

        Alarms.fire(Alarms.scheduledFor(TipAlertReceiver.class));
        // Id 0 is where the tip notification lands; null means the receiver posted nothing.
        return shadowOf(Alarms.notifications()).getNotification(0);
    }
}
