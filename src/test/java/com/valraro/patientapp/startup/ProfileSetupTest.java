/*
 * Drives the two-step profile setup screen. The first test reaches setup from the launcher with
 * only the policies accepted. Invalid input in step one marks the failing fields and saves
 * nothing, and valid input moves on. In step two the test picks an indication, prescribed, today's
 * date and a currently-taking option, then checks the preferences and the stored Profile. It ends
 * by checking that the next setup launch starts the walkthrough. The second test checks that step
 * two and its PsA choice survive a recreate. The helpers type text into a field, read a
 * background's resource id, and find a calendar day cell by walking the view tree.
 */
package com.valraro.patientapp.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.ProfileManager;
import com.valraro.patientapp.model.Profile;
import com.valraro.patientapp.ui.profilesetup.ProfileSetupActivity;
import com.valraro.patientapp.ui.walkthrough.WalkthroughActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Profile setup after acceptance. */
public class ProfileSetupTest extends StartupFlow {

    @Test
    public void stepOneChecksTheFieldsAndStepTwoSavesTheProfile() throws Exception {
        prefs().setPoliciesAccepted(true);
        Activity loading = launch(launcherIntent());
        run(2500);
        Activity setup = launch(started(loading, ProfileSetupActivity.class));

        // Only the empty first name and the incomplete email "jane@" are invalid; the last name
        // and zip are acceptable.
        type(setup, R.id.firstName, "");
        type(setup, R.id.lastName, "Doe");
        type(setup, R.id.email, "jane@");
        type(setup, R.id.zip, "12345");
        setup.findViewById(R.id.continue_button).performClick();
        run(0);
        // The mandatory drawable on a field's container marks it as failing, and a passing field
        // keeps the plain rounded drawable.
        assertEquals(R.drawable.text_input_rounded_mandatory, background(setup, R.id.profileFirstName));
        assertEquals(R.drawable.text_input_rounded_mandatory, background(setup, R.id.profileEmailAddress));
        assertEquals(R.drawable.text_input_rounded, background(setup, R.id.profileLastName));
        assertFalse(prefs().hasFirstName());

        type(setup, R.id.firstName, "Jane");
        type(setup, R.id.email, "jane@example.com");
        setup.findViewById(R.id.continue_button).performClick();
        run(0);

        // step 2: PsA, prescribed, started today with the bridge pack
        MaterialCalendarView calendar = setup.findViewById(R.id.calendarView);
        // The calendar's maximum date is today, so no later day can be picked.
        assertEquals("no future dates", CalendarDay.today(), calendar.getMaximumDate());
        setup.findViewById(R.id.psaButton).performClick();
        setup.findViewById(R.id.prescribedYes).performClick();
        // run(0) still idles once for 50 ms, which lets the views posted by these clicks settle
        // before the day cell is looked up.
        run(0);
        // The cell must be found in the view tree, because the calendar's pager also holds cells
        // for the months on either side.
        dayView(calendar, CalendarDay.today()).performClick();
        // The second currently-taking container stores the value 2 that is asserted below.
        setup.findViewById(R.id.currentlyTakingContainer2).performClick();
        View continueButton = setup.findViewById(R.id.continue_button);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();

        assertTrue(prefs().getProfileAccepted());
        assertEquals(2, prefs().getInt("currently_taking"));
        Profile profile = new ProfileManager(setup).loadProfile();
        assertEquals("Jane", profile.getFirstName());
        assertEquals("jane@example.com", profile.getEmail());
        assertTrue(profile.isIndicationPsa());
        assertFalse(profile.isIndicationPso());
        assertTrue(profile.isPrescribed());
        CalendarDay today = CalendarDay.today();
        // The test adds 1 to CalendarDay's month, so that month counts from 0; January, for
        // example, must format as "1/...".
        assertEquals((today.getMonth() + 1) + "/" + today.getDay() + "/" + today.getYear(),
                new SimpleDateFormat("M/d/yyyy", Locale.US).format(profile.getStartDate()));

        // Setup starts ProfileSetupActivity again; launching that intent with the profile accepted
        // goes straight to the walkthrough.
        Activity next = launch(started(setup, ProfileSetupActivity.class));
        started(next, WalkthroughActivity.class);
    }

    @Test
    public void stepTwoAndItsChoiceOutliveARotation() throws Exception {
        // Built directly rather than from the launcher, so no policy flag is needed to reach step
        // one.
        ActivityController<ProfileSetupActivity> controller = Robolectric.buildActivity(ProfileSetupActivity.class).setup();
        type(controller.get(), R.id.firstName, "Jane");
        type(controller.get(), R.id.lastName, "Doe");
        type(controller.get(), R.id.email, "jane@example.com");
        type(controller.get(), R.id.zip, "12345");
        controller.get().findViewById(R.id.continue_button).performClick();
        run(0);
        controller.get().findViewById(R.id.psaButton).performClick();
        run(0);

        // recreate() runs the save and restore of state, so the step and the toggle must come back
        // from the saved Bundle.
        controller.recreate();
        run(0);
        ToggleButton psa = controller.get().findViewById(R.id.psaButton);
        assertTrue("still step 2, PsA chosen", psa != null && psa.isChecked());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // callers compare resource ids, not drawables.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The calendar's cell of the given day, as shown (the pager also keeps the months beside it). */
    private static View dayView(View view, CalendarDay day) throws Exception {
        // Matched by simple class name; isShown() skips cells of the neighbouring months that the
        // pager keeps off screen.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            // getDate is reached by reflection, and setAccessible allows the call whatever the
            // method's access.
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (day.equals(getDate.invoke(view))) {
                return view;
            }
        }
        // A depth-first search over the children, returning the first visible matching cell.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no visible cell holds that day.
        return null;
    }
}
