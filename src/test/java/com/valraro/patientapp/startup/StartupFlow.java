package com.valraro.patientapp.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valraro.patientapp.BuildConfig;
import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.managers.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start-up tests' way of running the app: the launcher intent, the clock, the screens each one starts. */
abstract class StartupFlow extends HostTest {

    static Intent launcherIntent() {
        // Resolves through the manifest's launcher entry, so the tests start whatever activity is
        // declared as the launcher.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        // Builds the class named in the intent; setup() runs it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the given time pass in frames, as the splash timer and the animations need. */
    static void run(long millis) {
        // Steps of 50 ms, end included: run(0) still idles one step, and run(2500) idles 51 steps,
        // or 2550 ms.
        for (long t = 0; t <= millis; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The screen that the given one started, checked to be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        // Taking the next started intent removes it from the queue, so each start is checked once
        // and in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " was not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static PreferencesManager prefs() {
        // Each call reads the app's stored preferences, so values set here hold across the
        // launches within a test.
        return new PreferencesManager(RuntimeEnvironment.getApplication());
    }
}
