/*
 * Checks that the support call depends on the hour in Eastern time, not the device zone, by
 * repeating the check under three default zones. For each wanted hour,
 * openSupportCenterAtEasternHour swaps the JDK's cached America/New_York zone for a fixed-offset
 * zone. The offset is chosen so that the current instant falls in that hour. The helper then opens
 * the Support Center from drawer row 1 and taps the call button. The first zone replaced is kept
 * in mEst, and restoreZones puts it back and resets the default zone after the test.
 */
package com.valraro.patientapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.menu.SupportCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TimeZone;

/**
 * The support line is dialled within 8:00-20:00 Eastern ("America/New_York"), otherwise the
 * nurse-line dialog shows, whatever zone the device is in.
 *
 * java.util.Calendar reads the host's real clock, which a test cannot set. So the test moves
 * Eastern instead: it makes the JDK's Eastern zone, for this test only, a fixed offset at which the
 * present moment is the wanted Eastern hour (needs --add-opens java.base/sun.util.calendar).
 */
public class SupportCenterTest extends HostTest {
    /**
     * The default zone before any test changes it; it is restored after each test.
     */
    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();
    /**
     * The JDK's own Eastern zone. It is saved only on the first replacement, so later replacements
     * cannot overwrite it with a fixed-offset zone.
     */
    private Object mEst;

    @After
    public void restoreZones() throws Exception {
        // Null when nothing was replaced, for example when the test stopped earlier; in that case
        // the cache is left alone.
        if (mEst != null) {
            estCache().put("America/New_York", mEst);
        }
        TimeZone.setDefault(DEVICE_ZONE);
    }

    @Test
    public void callsSupportAt10EasternAndOffersNursesAt22Eastern() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Three device zones at different offsets from Eastern; the outcome must be the same in
        // each.
        for (String device : new String[] {"UTC", "America/Los_Angeles", "Asia/Tokyo"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(device));

            // At 10 Eastern the support line is dialled straight away and no dialog opens.
            HomeActivity home = openSupportCenterAtEasternHour(10);
            Intent support = shadowOf(home).getNextStartedActivity();
            assertNotNull(device + ": at 10:00 Eastern the support line is called", support);
            assertEquals("tel:18444870230", support.getDataString());
            assertNull(device, ShadowDialog.getLatestDialog());

            // At 22 Eastern nothing is started. The nurse-line dialog shows, and its call button
            // places an ACTION_CALL to the nurse line.
            home = openSupportCenterAtEasternHour(22);
            assertNull(device + ": at 22:00 Eastern nothing is dialled", shadowOf(home).getNextStartedActivity());
            Dialog nurses = ShadowDialog.getLatestDialog();
            assertTrue(device, nurses.isShowing());
            HomeScreens.tap(nurses.findViewById(R.id.callbtn));
            Intent call = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:18444870231", call.getDataString());
            // Forgets the dialog shown here; otherwise the next zone's check that 10 Eastern opens
            // no dialog would find it.
            ShadowDialog.reset();

            // The nurse button on the screen itself dials the nurse line without any dialog.
            HomeScreens.tap(home.findViewById(R.id.call_nurses_button));
            assertEquals("tel:18444870231", shadowOf(home).getNextStartedActivity().getDataString());
        }
    }

    private HomeActivity openSupportCenterAtEasternHour(int hour) throws Exception {
        // Whole hours since the epoch, modulo 24, give the current UTC hour, ignoring minutes.
        long hourNowUtc = (System.currentTimeMillis() / 3_600_000L) % 24;
        // Brings the hour difference into 0..23 even when it is negative; the added 24 covers
        // Java's negative remainders. Example: wanted 10 at UTC hour 20 gives (-10 % 24 + 24) % 24
        // = 14.
        long offsetHours = ((hour - hourNowUtc) % 24 + 24) % 24;
        // Above 12 it becomes the equal negative offset, so it lies in -11..12: 14 becomes -10,
        // and 20 + (-10) = 10.
        if (offsetHours > 12) {
            offsetHours -= 24;
        }
        Constructor<?> zone = Class.forName("sun.util.calendar.ZoneInfo").getConstructor(String.class, int.class);
        // Builds a zone with a fixed raw offset in milliseconds; put returns the zone it replaced,
        // which is kept the first time.
        Object est = estCache().put("America/New_York", zone.newInstance("EST", (int) (offsetHours * 3_600_000L)));
        if (mEst == null) {
            mEst = est;
        }

        HomeActivity home = HomeScreens.start(null);
        HomeScreens.tapDrawerRow(home, 1);
        assertEquals(SupportCenterFragment.class, HomeScreens.shown(home).getClass());
        // Drains any intent started while the screen opened, so the caller's next read is the one
        // the call button started.
        shadowOf(home).getNextStartedActivity();
        HomeScreens.tap(home.findViewById(R.id.call_support_plus_button));
        return home;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> estCache() throws Exception {
        // The JDK's static cache of loaded zones, keyed by zone id; the test edits it so that
        // America/New_York resolves to the replacement.
        Field zones = Class.forName("sun.util.calendar.ZoneInfoFile").getDeclaredField("zones");
        zones.setAccessible(true);
        return (Map<String, Object>) zones.get(null);
    }
}
