/*
 * Taps drawer rows and the safety-information tray under Home's tips and checks where each one
 * lands: either a fragment in the container, or a VIEW intent for the full prescribing-information
 * URL from the string resources.
 */
package com.valraro.patientapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.menu.ImportantSafetyInformationFragment;
import com.valraro.patientapp.ui.menu.TermsOfUseFragment;

import org.junit.Test;

/** The drawer rows and the ISI tray open the ISI screen, the full PI and the privacy terms. */
public class SafetyAndLegalTest extends HostTest {

    @Test
    public void drawerRowsAndIsiTrayOpenWhatTheyName() throws Exception {
        HomeActivity home = HomeScreens.start(null);

        // Row 3 shows the safety-information screen, whose click-here link then opens the full PI
        // as a browser intent.
        HomeScreens.tapDrawerRow(home, 3);
        assertEquals(ImportantSafetyInformationFragment.class, HomeScreens.shown(home).getClass());
        HomeScreens.tap(home.findViewById(R.id.isi_clickhere));
        assertOpensFullPi(home);

        HomeScreens.tapDrawerRow(home, 4);
        assertOpensFullPi(home);

        HomeScreens.tapDrawerRow(home, 5);
        assertEquals(TermsOfUseFragment.class, HomeScreens.shown(home).getClass());

        // The tray under a tip: its two links (android:onClick in home_activity).
        ViewGroup tray = home.findViewById(R.id.isi_container);
        // The tray's first child shows the safety screen in the container, and the second opens
        // the full PI.
        HomeScreens.tap(tray.getChildAt(0));
        assertEquals(ImportantSafetyInformationFragment.class, HomeScreens.shown(home).getClass());
        HomeScreens.tap(tray.getChildAt(1));
        assertOpensFullPi(home);
    }

    /**
     * Takes the next started activity from the shadow, so each call consumes one intent. If none
     * was started, getAction fails on null.
     */
    private static void assertOpensFullPi(HomeActivity home) {
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(home.getString(R.string.full_prescribing_info_pdf_url), browser.getDataString());
    }
}
