package com.valraro.patientapp.nexxus;

import android.app.Application;
import android.content.Intent;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.managers.ProfileManager;
import com.valraro.patientapp.model.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import stubs.nexxus.NexxusStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app starts NexxusService, which syncs the saved profile with the Nexxus stand-in
 * server (stubs.nexxus) and saves the status that comes back.
 */
public class NexxusSyncTest extends HostTest {

    private NexxusStandIn mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server with no records, stopped again in tearDown.
        mServer = NexxusStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
        // TrustKit refuses host names whose top-level domain it doesn't list, and the code's host
        // uses the reserved ".example": list it as TrustKit's own updateTLDOverride would (that
        // call is refused once TrustKit is in use).
        Field tlds = Class.forName("com.datatheorem.android.trustkit.config.DomainValidator")
                .getDeclaredField("genericTLDsPlus");
        tlds.setAccessible(true);
        // This sets the whole list to just "example". It is done before any connection, while
        // TrustKit still reads the field.
        tlds.set(null, new String[] {"example"});
        // The profile as profile setup saves it.
        PreferencesManager prefs = new PreferencesManager(mApp);
        prefs.setFirstName("Ann");
        prefs.setLastName("Lee");
        prefs.setZip("10001");
        prefs.setEmail("ann@example.com");
        // Only PsA is selected. That gives Indication "PsA", one opt-in, and no PsO opt-in
        // required.
        prefs.setSelectedConditionPSA(true);
        prefs.setSelectedConditionPSO(false);
        prefs.setPrescribed(true);
        // The date is saved as MM/dd/yyyy and must reach the server as yyyy-MM-dd, so 03/07/2020
        // is sent as 2020-03-07.
        prefs.setStartDate("03/07/2020");
        prefs.setProfileAccepted(true);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Runs the NexxusService start that PatientApp.onCreate sent, as the system would. */
    private NexxusProfileStatus syncAtStart() {
        // This fails unless a start of NexxusService was waiting to be run.
        assertTrue("PatientApp starts NexxusService", runStartedService(NexxusService.class));
        // The status is loaded back from storage, so the checks cover what the service saved, not
        // only what it computed.
        return new ProfileManager(mApp).loadNexxusStatus();
    }

    @Test
    public void unknownProfileIsCreatedWithActivityAndOptIn() {
        NexxusProfileStatus status = syncAtStart();

        List<Map<String, String>> contacts = mServer.records("Contact");
        assertEquals(1, contacts.size());
        Map<String, String> contact = contacts.get(0);
        assertEquals("ann@example.com", contact.get("Email"));
        assertEquals("Lee", contact.get("LastName"));
        assertEquals("PsA", contact.get("Indication"));
        assertEquals("Patient", contact.get("PatientProspect"));
        assertEquals("2020-03-07", contact.get("TitrationStartDate"));

        Map<String, String> activity = mServer.records("Activity").get(0);
        assertEquals(contact.get("Id"), activity.get("ContactId"));
        assertEquals("Patient Signup", activity.get("ActivitySubType"));

        List<Map<String, String>> optins = mServer.records("Optin");
        assertEquals(1, optins.size());
        assertEquals(contact.get("Id"), optins.get(0).get("TargetId"));
        assertEquals("2", optins.get(0).get("TopicId"));

        assertTrue(status.isComplete());
        assertTrue(status.isNewContact());
        assertTrue(status.isOptinPsaCompleted());
        assertFalse(status.isOptinPsoRequired());
        // Attempts counts sync runs, so one start gives 1.
        assertEquals(1, status.getAttempts());
    }

    @Test
    public void knownProfileIsUpdatedNotCreated() {
        syncAtStart();
        ProfileManager profiles = new ProfileManager(mApp);
        PreferencesManager prefs = new PreferencesManager(mApp);

        // Found by its email: the start date is updated.
        prefs.setStartDate("04/01/2020");
        // Passing a fresh status makes every step run again instead of resuming from the saved
        // one.
        NexxusProfileStatus status = new NexxusManager().sync(profiles.loadProfile(), new NexxusProfileStatus());
        assertTrue(status.isComplete());
        assertFalse(status.isNewContact());
        assertEquals(1, mServer.records("Contact").size());
        assertEquals("2020-04-01", mServer.records("Contact").get(0).get("TitrationStartDate"));

        // A new email finds nobody; the name and zip find the contact, which gets the new email.
        prefs.setEmail("ann.lee@example.com");
        // The lookup by the new email finds nothing. The match then falls back to the name and
        // zip, and the contact count staying at 1 shows no duplicate was made.
        status = new NexxusManager().sync(profiles.loadProfile(), new NexxusProfileStatus());
        assertTrue(status.isComplete());
        assertEquals(1, mServer.records("Contact").size());
        assertEquals("ann.lee@example.com", mServer.records("Contact").get(0).get("Email"));
    }

    @Test
    public void serverErrorLeavesStatusIncompleteUntilRetry() {
        // Every call fails with this message until the failure is cleared.
        mServer.setFailure("Service unavailable");
        NexxusProfileStatus status = syncAtStart();
        assertFalse(status.isComplete());
        assertFalse(status.isContactCompleted());
        // A failed run still counts as an attempt.
        assertEquals(1, status.getAttempts());
        assertEquals(0, mServer.records("Contact").size());

        // The next start retries from the saved status.
        mServer.setFailure(null);
        // This start is sent directly, since the app's own start was used up above. It resumes
        // from the saved status, so attempts goes from 1 to 2.
        runService(NexxusService.class, new Intent(mApp, NexxusService.class));
        status = new ProfileManager(mApp).loadNexxusStatus();
        assertTrue(status.isComplete());
        assertEquals(2, status.getAttempts());
        assertEquals(1, mServer.records("Contact").size());
    }

    @Test
    public void apiHostIsTrustedThroughItsPinnedFactory() throws Exception {
        // A process-wide default that trusts no certificate: the calls go through TrustKit's
        // factory for the API host, so the sync still goes through.
        KeyStore none = KeyStore.getInstance("PKCS12");
        none.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(none);
        SSLContext untrusting = SSLContext.getInstance("TLS");
        untrusting.init(null, trust.getTrustManagers(), null);
        SSLSocketFactory processDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(untrusting.getSocketFactory());
        try {
            assertTrue(syncAtStart().isComplete());
        } finally {
            // The default is restored in finally, so later tests in the same JVM get the usual
            // factory even when the assertion fails.
            HttpsURLConnection.setDefaultSSLSocketFactory(processDefault);
        }
    }

    @Test
    public void retryAfterPartialSyncUpdatesTheCreatedContact() {
        NexxusProfileStatus status = syncAtStart();
        // As saved by a first attempt that created the contact but whose activity call failed.
        status.setActivityCompleted(false);
        status.updateIsComplete();
        Profile profile = new ProfileManager(mApp).loadProfile();

        // The activity call fails again: that failure isn't read as the last call's success.
        mServer.setFault("Create");
        status = new NexxusManager().sync(profile, status);
        assertFalse(status.isActivityCompleted());

        mServer.setFault(null);
        // Once calls succeed, the retry updates the existing contact. The second activity comes
        // from this run, the first from the start.
        status = new NexxusManager().sync(profile, status);
        assertTrue(status.isComplete());
        assertEquals(1, mServer.records("Contact").size());
        assertEquals(2, mServer.records("Activity").size());
    }

    @Test
    public void failedLookupCreatesNoSecondContact() {
        // The contact exists already, from another channel; the lookup fails this time.
        Map<String, String> contact = new HashMap<>();
        contact.put("Email", "ann@example.com");
        contact.put("FirstName", "Ann");
        contact.put("LastName", "Lee");
        contact.put("Zip", "10001");
        mServer.add("Contact", contact);
        // With the lookup failing, the sync cannot tell whether the contact exists, so it must
        // stop rather than create one.
        mServer.setFault("FindIds");
        assertFalse(syncAtStart().isComplete());
        assertEquals(1, mServer.records("Contact").size());

        // The next start finds the contact and updates it.
        mServer.setFault(null);
        // With the lookup working again, the next start finds the existing contact and updates it,
        // leaving one contact.
        runService(NexxusService.class, new Intent(mApp, NexxusService.class));
        assertTrue(new ProfileManager(mApp).loadNexxusStatus().isComplete());
        assertEquals(1, mServer.records("Contact").size());
    }
}
