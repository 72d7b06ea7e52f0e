package com.valraro.patientapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.managers.ProfileManager;
import com.valraro.patientapp.model.Profile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Encrypted preferences through the device key store (stand-in): what profile setup saves is read back by a
 * later process (new PreferencesManager, static caches gone), as the enrollment and sync jobs load it.
 */
public class EncryptedPreferencesTest extends HostTest {

    /**
     * Profile setup and the later load use separate manager objects on the same application, so
     * the only path between them is what was written to storage.
     */
    @Test
    public void savedProfileSurvivesANewProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesManager setup = new PreferencesManager(app);
        setup.setFirstName("Ann");
        setup.setZip("10001");
        setup.setSelectedConditionPSA(true);
        setup.setSelectedConditionPSO(false);
        setup.setPrescribed(true);
        setup.setStartDate("03/04/2026");
        setup.setProfileAccepted(true);

        // Clearing the static caches makes the loads below read the stored, encrypted values, not
        // values cached in memory by the setters above.
        restartProcess();
        ProfileManager later = new ProfileManager(app);
        Profile profile = later.loadProfile();

        assertTrue(later.hasProfileSetupCompleted());
        assertEquals("Ann", profile.getFirstName());
        assertEquals("10001", profile.getZip());
        assertTrue(profile.isIndicationPsa());
        assertFalse(profile.isIndicationPso());
        assertTrue(profile.isPrescribed());
        // The start date is saved as MM/dd/yyyy text and loaded as a Date, so the expected value
        // is parsed with the same pattern; 03/04/2026 is March 4.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse("03/04/2026"), profile.getStartDate());
        // stored encrypted, not as the plain text
        String stored = setup.getSharedPrefs().getString("first_name", null);
        // Reading through getSharedPrefs skips decryption, so the raw stored string must differ
        // from the name that was saved.
        assertNotEquals("Ann", stored);
    }

    /** A new process starts with PreferencesManager's static caches unloaded. */
    static void restartProcess() throws Exception {
        set("sStartDate", null);
        set("sCurrentlyTracking", -1);
        set("sSelectedConditionPsa", 0);
        set("sSelectedConditionPso", 0);
    }

    /**
     * Only works on static fields, since the target passed to set is null; a renamed field throws
     * NoSuchFieldException here.
     */
    private static void set(String name, Object value) throws Exception {
        Field field = PreferencesManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
