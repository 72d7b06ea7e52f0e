/*
 * Tests the tracker's condition chooser, which is shown when nothing is tracked yet. Tapping a
 * condition opens a confirmation dialog, found by its tag. Cancel dismisses the dialog and leaves
 * the chooser showing. Confirm stores PSA tracking and moves on to the symptom-action screen. The
 * second test recreates the activity while the dialog is open, and checks that confirming
 * afterwards still stores the choice and shows the next screen.
 */
package com.valraro.patientapp.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tracker.ChooseConditionFragment;
import com.valraro.patientapp.ui.tracker.ChooseSymptomActionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** With nothing tracked, the tracker asks for the condition and confirms it in a dialog. */
public class ChooseConditionTest extends HostTest {

    @Test
    public void psaConfirmedShowsTheStartScreenAndCancelStaysOnTheChoice() {
        // Seeds the default condition, so the tracker opens on the chooser rather than on a
        // tracked condition's screen.
        TrackerScreens.prefs(ChooseConditionFragment.DEFAULT_CONDITION, 10);
        HomeActivity home = TrackerScreens.openTracker();
        assertEquals(ChooseConditionFragment.class, TrackerScreens.shown(home).getClass());

        TrackerScreens.tap(home.findViewById(R.id.tracer_1_pso));
        DialogFragment dialog = dialog(home);
        // The dialog title shows which condition's dialog opened: this one must be the PSO text.
        assertEquals(home.getString(R.string.pso_dialog), text(dialog, R.id.title));
        TrackerScreens.tap(dialog.getView().findViewById(R.id.cancel));
        // After cancel the dialog is no longer added, and the chooser is still the shown fragment.
        assertFalse(dialog.isAdded());
        assertEquals(ChooseConditionFragment.class, TrackerScreens.shown(home).getClass());

        TrackerScreens.tap(home.findViewById(R.id.tracker_1_psa));
        dialog = dialog(home);
        assertEquals(home.getString(R.string.psa_dialog), text(dialog, R.id.title));
        // Confirming PSA both switches the screen and stores the tracked condition, as checked
        // below.
        TrackerScreens.tap(dialog.getView().findViewById(R.id.confirm));

        assertEquals(ChooseSymptomActionFragment.class, TrackerScreens.shown(home).getClass());
        // The title read here is the one found on the activity's view, which must hold the long
        // PSA name.
        assertEquals(home.getString(R.string.psa_long), ((TextView) home.findViewById(R.id.title)).getText().toString());
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isTrackingPsa());
    }

    @Test
    public void aChoiceConfirmedAfterTheScreenIsRecreatedStaysStored() {
        TrackerScreens.prefs(ChooseConditionFragment.DEFAULT_CONDITION, 10);
        ActivityController<HomeActivity> controller = TrackerScreens.trackerController();
        TrackerScreens.tap(controller.get().findViewById(R.id.tracker_1_psa));

        // Turned while the dialog is open: the confirmation reaches the recreated chooser.
        HomeActivity home = controller.recreate().get();
        // Runs the work posted during recreation before the dialog is looked up again by its tag.
        ShadowLooper.idleMainLooper();
        TrackerScreens.tap(dialog(home).getView().findViewById(R.id.confirm));

        // Reaching the next screen shows that the confirm from the restored dialog was handled
        // after the recreation.
        assertEquals(ChooseSymptomActionFragment.class, TrackerScreens.shown(home).getClass());
        assertTrue(new PreferencesManager(RuntimeEnvironment.getApplication()).isTrackingPsa());
    }

    private static DialogFragment dialog(HomeActivity home) {
        // Returns null when no fragment has the tag, and the cast passes the null through.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.dialog_tag));
    }

    private static String text(DialogFragment dialog, int id) {
        // The view at that id is expected to be a TextView; anything else makes the cast throw.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
