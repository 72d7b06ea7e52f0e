package com.valraro.patientapp;

import com.datatheorem.android.trustkit.TrustKit;
import com.datatheorem.android.trustkit.pinning.TrustManagerBuilder;
import com.valraro.patientapp.managers.PreferencesManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The host's part between tests: a device starts a new process for each launch, Robolectric keeps one
 * JVM, so what the app and its libraries keep per process (TrustKit's instance and baseline trust manager,
 * PatientApp's static context, PreferencesManager's caches) is set back to how a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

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

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
