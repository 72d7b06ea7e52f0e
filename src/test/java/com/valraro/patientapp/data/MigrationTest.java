package com.valraro.patientapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.valraro.patientapp.BuildConfig;
import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.loading.LoadingActivity;
import com.valraro.patientapp.ui.profilesetup.ProfileSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * The app is launched over preferences an older version wrote with the legacy (PKCS1) padding; the
 * launch re-encrypts them (OAEP) and the start goes on.
 */
public class MigrationTest extends HostTest {

    @Test
    public void launchReEncryptsLegacyValuesAndStartGoesOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Creating Crypto puts the key pair in the key store, and legacy() reads that entry, so
        // this must come before the values are written.
        new Crypto(app); // the older version's key, in the device key store
        // These are written with commit rather than apply, so they are on disk before the launch
        // reads them.
        app.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString("policies_accepted", legacy("true"))
                .putString("first_name", legacy("Ann"))
                .putString("currently_tracking", legacy("2"))
                .putString("walkthrough_done", legacy("false"))
                .putString("reminder_morning_time", "08:00 am") // kept as plain text
                .commit();

        // The activity is built from the launch intent, so LoadingActivity starts the way a tap on
        // the launcher icon would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        Intent next = null;
        // The loop polls up to 200 times, that is about 2 s of sleep plus main looper time, until
        // LoadingActivity starts the next screen. A null after the loop fails the check below.
        for (int tick = 0; tick < 200 && next == null; tick++) {
            Thread.sleep(10); // the migration runs on a background thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(loading).getNextStartedActivity();
        }

        assertNotNull("start did not go on", next);
        assertEquals(ProfileSetupActivity.class.getName(), next.getComponent().getClassName());
        // The caches are cleared again so that the getters decrypt what the migration rewrote, not
        // values cached during the launch.
        EncryptedPreferencesTest.restartProcess();
        PreferencesManager prefs = new PreferencesManager(app);
        assertEquals("Ann", prefs.getFirstName());
        assertEquals(2, prefs.getCurrentlyTracking());
        assertEquals(true, prefs.getPoliciesAccepted());
        assertEquals("false", prefs.getString("walkthrough_done"));
        assertEquals("", prefs.getStringLegacy("first_name")); // no longer in the legacy form
        // The plain-text reminder time must come through the migration unchanged.
        assertEquals("08:00 am", prefs.getReminderMorningTime());
    }

    /** A value as the older version stored it: RSA/ECB/PKCS1Padding with the key store's key, Base64. */
    private static String legacy(String value) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("gotezla", null);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Only the public key from the certificate is needed to produce a value that the key
        // store's private key can later decrypt.
        cipher.init(Cipher.ENCRYPT_MODE, entry.getCertificate().getPublicKey());
        return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.DEFAULT);
    }
}
