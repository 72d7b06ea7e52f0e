/*
 * Covers the two ways the research screen is reached. A launcher intent carries url, title and p1
 * extras, with the policies already accepted. On the screen this opens, the open button starts a
 * view intent for the url. The cancel button records the research as viewed and goes on to profile
 * setup, or to Home once the profile is accepted. A data message delivered to
 * PushNotificationHandler starts the same screen with the new-task flag.
 */
package com.valraro.patientapp.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.valraro.patientapp.R;
import com.valraro.patientapp.notification.PushNotificationHandler;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.notification.FirebaseNotificationActivity;
import com.valraro.patientapp.ui.profilesetup.ProfileSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message opens the research screen. */
public class PushMessageTest extends StartupFlow {

    /**
     * Used both as the extra sent in and as the data expected on the browser intent.
     */
    private static final String SURVEY = "http://survey.example/survey/selfserve/1819/g0db/170135?list=3";

    @Test
    public void launchWithItsUrlOpensTheResearchScreenWhoseButtonsWork() throws Exception {
        prefs().setPoliciesAccepted(true);
        // The extra keys match the data keys of the message in the second test.
        Intent tapped = launcherIntent().putExtra("url", SURVEY).putExtra("title", "Survey").putExtra("p1", "Help us");
        Activity loading = launch(tapped);
        run(2500);
        Activity research = launch(started(loading, FirebaseNotificationActivity.class));
        // The asserted title is a fixed string, not the "title" extra that was sent.
        assertEquals("Give us your feedback on this app",
                ((TextView) research.findViewById(R.id.notification_title)).getText().toString());

        research.findViewById(R.id.notification_open_btn).performClick();
        Intent browser = shadowOf(research).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SURVEY, browser.getDataString());

        research.findViewById(R.id.notification_cancel_btn).performClick();
        // The profile is not accepted yet, so cancel leads to setup.
        started(research, ProfileSetupActivity.class);
        assertTrue(prefs().hasMarketResearchJan2017Viewed());

        // The same screen is tapped again after the flag changes, which shows that the destination
        // is chosen from the preference on each tap.
        prefs().setProfileAccepted(true);
        research.findViewById(R.id.notification_cancel_btn).performClick();
        started(research, HomeActivity.class);
    }

    @Test
    public void dataMessageStartsTheResearchScreenInANewTask() {
        PushNotificationHandler handler = Robolectric.buildService(PushNotificationHandler.class).create().get();
        handler.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("title", "Survey").addData("p1", "Help us").addData("url", SURVEY).build());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirebaseNotificationActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, since there is
        // no existing task to join.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
