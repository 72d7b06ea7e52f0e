package com.valraro.patientapp;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.datatheorem.android.trustkit.TrustKit;
import com.datatheorem.android.trustkit.pinning.TrustManagerBuilder;
import com.valraro.patientapp.managers.PreferencesManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The host's part between tests: a device starts a new process for each launch, Robolectric keeps one
 * JVM, so what the app and its libraries keep per process (TrustKit's instance and baseline trust manager,
 * PatientApp's static context, PreferencesManager's caches) is set back to how a new process has it.
 * Robolectric runs no started IntentService by itself: the tests hand the start on as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    /**
     * Runs after each test. The names must match the private static fields, or getDeclaredField
     * throws and the test fails; -1 and 0 are the values a new process starts with.
     */
    @After
    public void endProcess() throws Exception {
        set(TrustKit.class, "trustKitInstance", null);
        set(TrustManagerBuilder.class, "baselineTrustManager", null);
        set(PatientApp.class, "context", null);
        set(PreferencesManager.class, "sStartDate", null);
        set(PreferencesManager.class, "sCurrentlyTracking", -1);
        set(PreferencesManager.class, "sSelectedConditionPsa", 0);
        set(PreferencesManager.class, "sSelectedConditionPso", 0);
    }

    /** Runs the app's pending start of the service, if it asked for one; true when it did. */
    public static boolean runStartedService(Class<? extends IntentService> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Started services are taken off the queue in order, so starts of other types before the
        // match are dropped.
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                // Only the first matching start runs. Later ones stay queued.
                runService(type, started);
                return true;
            }
        }
        return false;
    }

    /** Hands one start to the service as its worker thread would. */
    public static void runService(Class<? extends IntentService> type, Intent intent) {
        // create() runs onCreate, which the service needs before handling work. onStartCommand is
        // skipped.
        IntentService service = Robolectric.buildService(type, intent).create().get();
        try {
            // Looked up on IntentService and invoked virtually, so the subclass's override runs on
            // the test thread.
            Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            work.setAccessible(true);
            work.invoke(service, intent);
        } catch (ReflectiveOperationException e) {
            // An exception thrown by the handler arrives wrapped and fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
        service.onDestroy();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The owner object is null, so only static fields can be set this way.
        field.set(null, value);
    }
}
