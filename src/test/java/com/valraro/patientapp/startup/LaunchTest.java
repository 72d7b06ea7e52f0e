/*
 * Drives the launcher intent through the loading screen under Robolectric, using the StartupFlow
 * helpers for the clock, the preferences and the screens each one starts. The first test walks the
 * whole first run: splash, privacy screen, the second policy screen, then profile setup. It then
 * launches a second time with the profile flag saved, and that launch starts the tips service and
 * opens Home. The second test checks that a splash which ends while the activity is stopped still
 * shows the privacy screen once the activity is resumed. Between launches, state is carried in the
 * preferences that prefs() reads.
 */
package com.valraro.patientapp.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valraro.patientapp.R;
import com.valraro.patientapp.tips.TipsService;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.loading.LoadingActivity;
import com.valraro.patientapp.ui.profilesetup.ProfileSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launch and first-run acceptance. */
public class LaunchTest extends StartupFlow {

    @Test
    public void firstLaunchAcceptsPoliciesThenSetsUpProfileAndSecondLaunchOpensHome() throws Exception {
        Activity loading = launch(launcherIntent());
        // A missing container view means the splash layout is up, not the animation one.
        assertNull("the splash comes first", loading.findViewById(R.id.container));
        // run(1200) idles from t=0 to t=1200 in 50 ms steps, which is 25 steps or 1250 ms, so the
        // splash timer has fired.
        run(1200);

        loading.findViewById(R.id.privacy_continue_button).performClick();
        run(0);
        // The privacy screen's continue only moves on to the second policy screen; the accepted
        // flag is not written yet.
        assertFalse("saved only after both screens", prefs().getPoliciesAccepted());

        loading.findViewById(R.id.isi_clickhere).performClick();
        // Pops the view intent off the started queue, so the later started() check sees the screen
        // started after the second continue.
        assertEquals(Intent.ACTION_VIEW, shadowOf(loading).getNextStartedActivity().getAction());

        loading.findViewById(R.id.isi_continue_button).performClick();
        assertTrue(prefs().getPoliciesAccepted());
        // Gives the post-acceptance animation time to finish before profile setup is started.
        run(2500);
        started(loading, ProfileSetupActivity.class);

        // what profile setup saves last; the second launch skips splash and policies
        prefs().setProfileAccepted(true);
        Activity again = launch(launcherIntent());
        assertNotNull("no splash: the animation at once", again.findViewById(R.id.container));
        run(2500);
        // The returned value shows that this launch had started TipsService.
        assertTrue("the start loads the tips", runStartedService(TipsService.class));
        Activity home = launch(started(again, HomeActivity.class));
        assertFalse(home.isFinishing());
    }

    @Test
    public void splashEndingInTheBackgroundShowsThePrivacyScreenOnReturn() {
        ActivityController<LoadingActivity> controller =
                Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup();
        // Pauses, saves state and stops, as going to the background does; the splash timer then
        // runs out while the activity is stopped.
        controller.pause().saveInstanceState(new Bundle()).stop(); // sent to the background during the splash
        run(1200);

        controller.start().resume();
        run(0);
        assertNotNull(controller.get().findViewById(R.id.privacy_continue_button));
    }
}
