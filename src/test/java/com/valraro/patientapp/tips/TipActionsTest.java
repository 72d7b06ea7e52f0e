/*
 * Each test sets up a segment A user by way of homeOnDay8, flips the card with a given tip id, and
 * taps the action on its body. The taps cover opening a web page, inserting a contact, opening the
 * drawer, showing the pselfies and tracker modules, and calling support. Call support depends on
 * the hour in Eastern time. easternHourNow therefore puts a fixed-offset zone into the JDK's zone
 * map under "America/New_York", set so that the Eastern hour now is the one wanted. The @After
 * method puts the first original entry back and restores the default zone, so no later test sees
 * the changed zones.
 */
package com.valraro.patientapp.tips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.pselfie.AlbumsListFragment;
import com.valraro.patientapp.ui.tracker.ChooseConditionFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Each kind of tip action does what it names, from the card's body. */
public class TipActionsTest extends HostTest {
    /**
     * Read when the class loads, before any test changes the default zone.
     */
    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();
    /**
     * Holds the first original zone entry that was replaced; later replacements must not overwrite
     * it, or restoring would put a fake zone back.
     */
    private Object mEst;

    @After
    public void restoreZones() throws Exception {
        // Null when no test in this run changed the Eastern entry.
        if (mEst != null) {
            estZones().put("America/New_York", mEst);
        }
        TimeZone.setDefault(DEVICE_ZONE);
    }

    @Test
    public void webPageContactAndRemindersFromTheCard() {
        HomeActivity home = homeOnDay8();

        tapAction(home, "4a");
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/tips", web.getDataString());

        tapAction(home, "8a");
        Intent contact = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, contact.getType());
        assertEquals("Support Plus", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("1-844-487-0230", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        tapAction(home, "6a");
        // 30 frames of 16 ms each, about 480 ms in all; drawing the window onto a 1x1 bitmap is
        // what advances the drawer's frames.
        for (int frame = 0; frame < 30; frame++) {
            // The drawer slides in as frames are drawn.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void pselfiesAndTrackerModulesFromTheCard() {
        HomeActivity home = homeOnDay8();
        tapAction(home, "3");
        assertEquals(AlbumsListFragment.class, TipsScreens.shown(home).getClass());

        // With currently-tracking set to 0 before Home starts again, the tracker action is
        // expected to open the condition chooser.
        TipsScreens.prefs().setCurrentlyTracking(0);
        home = TipsScreens.startHome();
        tapAction(home, "7");
        assertEquals(ChooseConditionFragment.class, TipsScreens.shown(home).getClass());
    }

    /** The call action dials support within 8:00-20:00 Eastern and offers the nurse line outside it, on a device far from Eastern. */
    @Test
    public void callSupportIsJudgedInEasternTime() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A zone far from Eastern makes sure the decision is not taken from the device's local
        // hour.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        HomeActivity home = homeOnDay8();

        View action = TipsScreens.flip(TipsScreens.card(home, "2")).getView().findViewById(R.id.action);
        // 10:00 Eastern falls within 8:00-20:00, so the action places the call directly.
        easternHourNow(10);
        TipsScreens.tap(action);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1-844-487-0230", call.getDataString());
        assertNull(ShadowDialog.getLatestDialog());

        // 22:00 Eastern falls outside the hours, so no call is started and the nurse dialog is
        // shown.
        easternHourNow(22);
        TipsScreens.tap(action);
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog nurses = ShadowDialog.getLatestDialog();
        assertTrue(nurses.isShowing());
        TipsScreens.tap(nurses.findViewById(R.id.callbtn));
        assertEquals("tel:18444870231", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** Without the phone permission the action asks for it, and the call is placed once the user grants it. */
    @Test
    public void callSupportIsPlacedOnceThePhonePermissionIsGranted() throws Exception {
        HomeActivity home = homeOnDay8();
        easternHourNow(10);
        tapAction(home, "2");
        // The system's permission dialog is shown, and no call is placed yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // Only the permission request was started; no call is queued behind it.
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivers the grant by hand, as the system would, and the pending call is then placed.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:1-844-487-0230", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static HomeActivity homeOnDay8() {
        TipsScreens.segmentAUser(8);
        TipsScreens.runTipsService();
        return TipsScreens.startHome();
    }

    private static void tapAction(HomeActivity home, String tipId) {
        View action = TipsScreens.flip(TipsScreens.card(home, tipId)).getView().findViewById(R.id.action);
        TipsScreens.tap(action);
    }

    /** Makes the JDK's "America/New_York" zone, for this test only, the offset at which now is the given Eastern hour (the host clock can't be set). */
    private void easternHourNow(int hour) throws Exception {
        // The current UTC hour, counted from the epoch. Example: if the UTC hour is 15 and hour is
        // 10, then (10-15)%24 = -5, and adding 24 and taking %24 gives 19. Since 19 > 12 the
        // offset becomes -5 hours. For hour 22 the same steps give +7.
        long hourNowUtc = (System.currentTimeMillis() / 3_600_000L) % 24;
        long offsetHours = ((hour - hourNowUtc) % 24 + 24) % 24;
        if (offsetHours > 12) {
            offsetHours -= 24;
        }
        // A ZoneInfo built from an id and a raw offset in milliseconds is a fixed-offset zone with
        // no daylight saving.
        Constructor<?> zone = Class.forName("sun.util.calendar.ZoneInfo").getConstructor(String.class, int.class);
        // put returns the entry it replaced, which is kept only on the first call.
        Object est = estZones().put("America/New_York", zone.newInstance("EST", (int) (offsetHours * 3_600_000L)));
        if (mEst == null) {
            mEst = est;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> estZones() throws Exception {
        // Reads the JDK's static zone map by reflection; the test relies on lookups of
        // "America/New_York" going through this map.
        Field zones = Class.forName("sun.util.calendar.ZoneInfoFile").getDeclaredField("zones");
        zones.setAccessible(true);
        return (Map<String, Object>) zones.get(null);
    }
}
