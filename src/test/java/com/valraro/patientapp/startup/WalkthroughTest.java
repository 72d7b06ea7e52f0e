/*
 * Checks the walkthrough reached from profile setup once both acceptance flags are set. The test
 * pages to the last page, taps its get-started view and expects Home and the walkthroughDone flag.
 * A second pass from setup then starts the walkthrough, which forwards straight to Home without
 * ever giving its pager an adapter.
 */
package com.valraro.patientapp.startup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.profilesetup.ProfileSetupActivity;
import com.valraro.patientapp.ui.walkthrough.WalkthroughActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The walkthrough after profile setup. */
public class WalkthroughTest extends StartupFlow {

    @Test
    public void lastPageOpensHomeAndTheWalkthroughIsNotShownAgain() throws Exception {
        prefs().setPoliciesAccepted(true);
        prefs().setProfileAccepted(true);
        Activity setup = launch(new Intent(RuntimeEnvironment.getApplication(), ProfileSetupActivity.class));
        Activity walkthrough = launch(started(setup, WalkthroughActivity.class));

        ViewPager pager = walkthrough.findViewById(R.id.walkthrough_pager);
        // Page 0 is already current at launch; run(500) lets each page change settle before the
        // next one.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            run(500);
        }
        // The get-started view is found by its tag, which is only present once the last page has
        // been built.
        pager.findViewWithTag("Help_Onboarding_GetStarted").performClick();
        started(walkthrough, HomeActivity.class);
        assertTrue(prefs().getWalkthroughDone());

        Activity again = launch(started(launch(new Intent(walkthrough, ProfileSetupActivity.class)),
                WalkthroughActivity.class));
        started(again, HomeActivity.class);
        // A null adapter shows that the second walkthrough built no pages before moving on.
        assertNull(((ViewPager) again.findViewById(R.id.walkthrough_pager)).getAdapter());
    }
}
