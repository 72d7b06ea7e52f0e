package com.valraro.patientapp.startup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.DeepLink;
import com.valraro.patientapp.ui.HomeActivity;

import org.junit.Test;

/** A deep link, as Play services' invitation hands it over at launch, opens Home on its module. */
public class DeepLinkTest extends StartupFlow {

    @Test
    public void linkOpensHomeOnTheModuleItNames() throws Exception {
        prefs().setPoliciesAccepted(true);
        prefs().setProfileAccepted(true);
        // Both acceptances are saved first, so the launch runs the splash and then starts Home.
        Activity loading = launch(launcherIntent());
        run(2500);
        // This takes the Home start from the normal launch, so the next check gets the start the
        // link made.
        started(loading, HomeActivity.class);

        // what LoadingActivity's invitation callback does with the link it receives
        DeepLink link = new DeepLink("https://app.example/open?otz_dl=pselfies&utm_medium=email"
                + "&utm_campaign=Patients_Research", loading);
        link.setAnalyticsUserPropertiesFromUtmParams();
        link.startActivityFromDeepLink();

        // Launching that intent carries the link's module to Home, whose toolbar must then show
        // the pselfie title.
        Activity home = launch(started(loading, HomeActivity.class));
        run(0);
        assertEquals(home.getString(R.string.title_activity_pselfie),
                ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
