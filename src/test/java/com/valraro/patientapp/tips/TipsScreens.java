package com.valraro.patientapp.tips;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;
import com.valraro.patientapp.ui.tips.TipsDailyFragment;
import com.valraro.patientapp.ui.tips.TipsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** What the tips tests do as the system and a user: run the start's TipsService, open Home, look at the cards. */
final class TipsScreens {
    private TipsScreens() {
    }

    static PreferencesManager prefs() {
        return new PreferencesManager(RuntimeEnvironment.getApplication());
    }

    /** Runs the TipsService start that PatientApp.onCreate asked for, as the system would. */
    static void runTipsService() {
        assertTrue("the app's start asks for TipsService", HostTest.runStartedService(TipsService.class));
    }

    /** Home as the launcher's flow opens it: no module extra, so the tips screen. */
    static HomeActivity startHome() {
        HomeActivity home = homeController().get();
        // Waits until the daily pager has an adapter and at least one page.
        waitFor(() -> pager(home) != null && pager(home).getAdapter() != null && pager(home).getAdapter().getCount() > 0);
        return home;
    }

    /** Home started with the coach marks seen, before its tips have loaded. */
    static ActivityController<HomeActivity> homeController() {
        prefs().setCOACHMARKCHECK(true);
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
    }

    static TipsFragment tipsFragment(HomeActivity home) {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Null while another fragment fills Home's container.
        return shown instanceof TipsFragment ? (TipsFragment) shown : null;
    }

    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static ViewPager pager(HomeActivity home) {
        TipsFragment tips = tipsFragment(home);
        // Null until the tips fragment and its daily child have views. Callers poll through
        // waitFor.
        if (tips == null || tips.getView() == null) {
            return null;
        }
        Fragment daily = tips.getChildFragmentManager().findFragmentById(R.id.container);
        return daily instanceof TipsDailyFragment && daily.getView() != null
                ? (ViewPager) daily.getView().findViewById(R.id.pager) : null;
    }

    /** The card on page position, once its headline is shown. */
    static TipsContainerFragment card(HomeActivity home, int position) {
        ViewPager pager = pager(home);
        // The cast takes every page of the pager to be a TipsContainerFragment.
        TipsContainerFragment card = (TipsContainerFragment) pager.getAdapter().instantiateItem(pager, position);
        waitFor(() -> face(card) != null && face(card).getView() != null);
        return card;
    }

    /** Pages to the card of the given tip, as a user swipes to it. */
    static TipsContainerFragment card(HomeActivity home, String tipId) {
        ViewPager pager = pager(home);
        // Walks from the last page backward and returns the first match it finds from the end.
        for (int i = pager.getAdapter().getCount() - 1; i >= 0; i--) {
            // Without smooth scrolling, the page becomes current at once.
            pager.setCurrentItem(i, false);
            idle();
            TipsContainerFragment card = card(home, i);
            if (tipId.equals(card.getTipId())) {
                return card;
            }
        }
        throw new AssertionError("no card for tip " + tipId);
    }

    /** Flips the card to its body and returns the body fragment. */
    static Fragment flip(TipsContainerFragment card) {
        tap(card.getView().findViewById(R.id.flipContainer));
        return face(card);
    }

    /** A prescribed user whose start date lies the given number of days back. */
    static void segmentAUser(int daysAgo) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -daysAgo);
        PreferencesManager prefs = prefs();
        prefs.setPrescribed(true);
        prefs.setSelectedConditionPSA(false);
        // setCurrentlyTaking(1) is stored as the user's answer.
        prefs.setCurrentlyTaking(1);
        prefs.setSetupDate(start.getTimeInMillis());
        // The setup date and the start date fall on the same day.
        prefs.setStartDate(start.getTime());
    }

    /** The headline or body fragment a card shows. */
    static Fragment face(TipsContainerFragment card) {
        // Null until the card is attached, so callers poll through waitFor.
        return card.isAdded() ? card.getChildFragmentManager().findFragmentById(R.id.container) : null;
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        // performClick returns false when the view has no click listener, so tapping an inert view
        // fails the test.
        assertTrue(view.performClick());
        idle();
    }

    static void idle() {
        // An always-true condition makes this one looper pass plus the 50 ms settle.
        waitFor(() -> true);
    }

    /** Lets the main looper and the loaders' background threads run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 10 s.
        long end = System.currentTimeMillis() + 10_000;
        do {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                // A condition that holds is checked again after 50 ms and one more looper pass.
                // This way a state that the background loaders are about to replace does not end
                // the wait.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                ShadowLooper.idleMainLooper();
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            try {
                // Waits 20 ms between polls so the background threads get time to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }
}
