package com.valraro.patientapp.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** What the tracker tests do as a user: open Home's tracker, tap, follow the screens it starts. */
final class TrackerScreens {
    /**
     * Locale.US keeps the digits ASCII under any default locale; assertRow matches rows on this
     * exact text.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    private TrackerScreens() {
    }

    /** Sets the tracked condition and a start date some days back, as profile setup leaves them. */
    static PreferencesManager prefs(int condition, int startDaysAgo) {
        return prefs(condition, daysAgo(startDaysAgo));
    }

    /**
     * This also installs the in-line AsyncTask executor, so call it before opening any screen.
     */
    static PreferencesManager prefs(int condition, Calendar start) {
        // The add screens' loaders run their query in line; their result still comes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setCurrentlyTracking(condition);
        prefs.setStartDate(start.getTime());
        return prefs;
    }

    static Calendar daysAgo(int days) {
        // The current time of day is kept. Negative days roll back across month and year ends: the
        // 1st minus one day is the previous month's last day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    static String day(int daysAgo) {
        return DAY.format(daysAgo(daysAgo).getTime());
    }

    /** Home opened on its tracker module (the module extra the deep link and tips use). */
    static HomeActivity openTracker() {
        return trackerController().get();
    }

    static ActivityController<HomeActivity> trackerController() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_MODULE, HomeActivity.MODULE_TRACKER);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // setup() runs create through resume; idling lets posted fragment transactions and loader
        // results land before views are read.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void tap(View view) {
        view.performClick();
        // Work that click handlers post to the main looper has run by the time this returns.
        ShadowLooper.idleMainLooper();
    }

    /** Builds the activity the given one started, as the system would, and checks its class. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // This takes the intent off Robolectric's queue, so each started activity is handed out
        // once. It is null if nothing was started, and the next line then fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** A rating button of a symptom fragment on an add screen. */
    static View rating(Activity add, int fragment, int button) {
        // getView is null until the fragment's view exists, so call this only after setup and
        // idling.
        return add.getFragmentManager().findFragmentById(fragment).getView().findViewById(button);
    }
}
