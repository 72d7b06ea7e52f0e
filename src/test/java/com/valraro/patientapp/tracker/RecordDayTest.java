/*
 * Drives the symptom tracker as a user would, under Robolectric. Each run sets the tracked
 * condition in preferences, opens Home on its tracker and taps the add button. It then fills in
 * the add screen that Home starts and saves. Afterwards it checks the provider row for that day
 * and the history screen that the save starts. The first test records a PsA day for today and a
 * PsO day for yesterday. The second reopens a saved PsA day, steps back a day and forward again,
 * and saves once more to show that the row is replaced rather than added.
 */
package com.valraro.patientapp.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tracker.add.AddPsASymptomsActivity;
import com.valraro.patientapp.ui.tracker.add.AddPsOSymptomsActivity;
import com.valraro.patientapp.ui.tracker.add.SymptomItemFragment;
import com.valraro.patientapp.ui.tracker.history.PsaHistoryActivity;
import com.valraro.patientapp.ui.tracker.history.PsaWeekFragment;
import com.valraro.patientapp.ui.tracker.history.PsoHistoryActivity;
import com.valraro.patientapp.ui.tracker.history.PsoWeekFragment;

import org.junit.Test;

/** A day's ratings and note are saved from the add screens, reopened and replaced. */
public class RecordDayTest extends HostTest {

    @Test
    public void psaAndPsoDaysAreStoredAndTheHistoryOpens() {
        // The condition set here decides which add screen Home starts; next fails the test if Home
        // starts any class other than AddPsASymptomsActivity.
        TrackerScreens.prefs(PreferencesManager.PSA_CONDITION, 10);
        HomeActivity home = TrackerScreens.openTracker();
        TrackerScreens.tap(home.findViewById(R.id.add_symtoms));
        Activity add = TrackerScreens.next(home, AddPsASymptomsActivity.class).get();
        // A fresh add screen opens on the current day, labelled with the today string.
        assertEquals(add.getString(R.string.today), text(add, R.id.current_day));
        // Each rate taps one button inside a SymptomItemFragment. The assertRow below expects
        // these four taps to be stored as 4, 1, 5 and 2, in the column order it lists.
        rate(add, R.id.swelling_selection, R.id.bad);
        rate(add, R.id.tendernessFragment, R.id.improved);
        rate(add, R.id.painFragment, R.id.worse);
        rate(add, R.id.physicalFragment, R.id.good);
        ((EditText) add.findViewById(R.id.notes)).setText("Stiff hands");
        // Saving writes the row and also starts the history screen, so the history activity is
        // taken from add rather than from home.
        TrackerScreens.tap(add.findViewById(R.id.save));

        // day(0) is today formatted as MM/dd/yyyy, the form that is matched against the date
        // column.
        assertRow(PatientContract.PsASymtomsEntry.CONTENT_URI, TrackerScreens.day(0),
                new String[]{"notes", "jointSwelling", "jointTenderness", "jointPain", "physicalActivities"},
                "Stiff hands", 4, 1, 5, 2);
        Activity history = TrackerScreens.next(add, PsaHistoryActivity.class).get();
        assertTrue(history.getFragmentManager().findFragmentById(R.id.history_container) instanceof PsaWeekFragment);

        // PsO, recorded for yesterday: one day back from today.
        TrackerScreens.prefs(PreferencesManager.PSO_CONDITION, 10);
        // Home is opened again so that it reads the PsO condition just written and starts the PsO
        // add screen.
        home = TrackerScreens.openTracker();
        TrackerScreens.tap(home.findViewById(R.id.add_symtoms));
        add = TrackerScreens.next(home, AddPsOSymptomsActivity.class).get();
        // After one step back, the next_day label reads today, which shows that the screen now
        // stands on yesterday.
        TrackerScreens.tap(add.findViewById(R.id.previous_day));
        assertEquals(add.getString(R.string.today), text(add, R.id.next_day));
        rate(add, R.id.redness_selection, R.id.no_change);
        rate(add, R.id.scalinessFragment, R.id.bad);
        rate(add, R.id.thicknessFragment, R.id.improved);
        ((EditText) add.findViewById(R.id.notes)).setText("Dry patches");
        TrackerScreens.tap(add.findViewById(R.id.save));

        // day(1) is yesterday, matching the single step back taken before saving.
        assertRow(PatientContract.PsOSymtomsEntry.CONTENT_URI, TrackerScreens.day(1),
                new String[]{"notes", "redness", "scaliness", "skinThickness"}, "Dry patches", 3, 4, 1);
        history = TrackerScreens.next(add, PsoHistoryActivity.class).get();
        assertTrue(history.getFragmentManager().findFragmentById(R.id.history_container) instanceof PsoWeekFragment);
    }

    @Test
    public void aSavedDayReopensWithItsValuesAndSavingAgainReplacesIt() {
        TrackerScreens.prefs(PreferencesManager.PSA_CONDITION, 10);
        HomeActivity home = TrackerScreens.openTracker();
        TrackerScreens.tap(home.findViewById(R.id.add_symtoms));
        Activity add = TrackerScreens.next(home, AddPsASymptomsActivity.class).get();
        rate(add, R.id.swelling_selection, R.id.bad);
        rate(add, R.id.painFragment, R.id.worse);
        ((EditText) add.findViewById(R.id.notes)).setText("First");
        TrackerScreens.tap(add.findViewById(R.id.save));

        // A second tap on add starts a new add screen for today, and that screen should load the
        // row saved above.
        TrackerScreens.tap(home.findViewById(R.id.add_symtoms));
        add = TrackerScreens.next(home, AddPsASymptomsActivity.class).get();
        assertEquals("First", text(add, R.id.notes));
        assertEquals(SymptomItemFragment.BAD, condition(add, R.id.swelling_selection));
        assertEquals(SymptomItemFragment.WORSE, condition(add, R.id.painFragment));
        // Tenderness was never tapped in this test, so it loads as EMPTY.
        assertEquals(SymptomItemFragment.EMPTY, condition(add, R.id.tendernessFragment));

        // The day before has nothing; coming back shows the saved day again.
        TrackerScreens.tap(add.findViewById(R.id.previous_day));
        // A day with no row shows an empty note and empty ratings rather than carrying over the
        // saved day's values.
        assertEquals("", text(add, R.id.notes));
        assertEquals(SymptomItemFragment.EMPTY, condition(add, R.id.swelling_selection));
        TrackerScreens.tap(add.findViewById(R.id.next_day));
        assertEquals(SymptomItemFragment.BAD, condition(add, R.id.swelling_selection));

        // Only swelling changes, from BAD to improved; pain keeps the WORSE value loaded from the
        // saved row.
        rate(add, R.id.swelling_selection, R.id.improved);
        ((EditText) add.findViewById(R.id.notes)).setText("Second");
        TrackerScreens.tap(add.findViewById(R.id.save));

        // Expected values: notes Second, swelling 1 (improved), tenderness 0 (never set), pain 5
        // (worse, kept from the first save), physical 0 (never set).
        assertRow(PatientContract.PsASymtomsEntry.CONTENT_URI, TrackerScreens.day(0),
                new String[]{"notes", "jointSwelling", "jointTenderness", "jointPain", "physicalActivities"},
                "Second", 1, 0, 5, 0);
    }

    private static void rate(Activity add, int fragment, int button) {
        // tap idles the main looper after the click, so the fragment has handled the click before
        // the next step reads or taps anything.
        TrackerScreens.tap(TrackerScreens.rating(add, fragment, button));
    }

    private static int condition(Activity add, int fragment) {
        // Returns the rating the fragment holds now, compared against SymptomItemFragment
        // constants such as BAD and EMPTY.
        return ((SymptomItemFragment) add.getFragmentManager().findFragmentById(fragment)).getCondition();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The only row the provider holds for the day has the note and ratings given. */
    private static void assertRow(Uri uri, String day, String[] columns, String note, int... ratings) {
        // The try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, columns, "date = ?", new String[]{day}, null)) {
            // Exactly one row per day: a count of zero means nothing was saved, and two means a
            // repeat save added a row instead of replacing it.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 0 is always notes, so rating i is read from column i + 1; the column name is
            // the assertion message, so a failure names the column.
            assertEquals(note, cursor.getString(0));
            for (int i = 0; i < ratings.length; i++) {
                assertEquals(columns[i + 1], ratings[i], cursor.getInt(i + 1));
            }
        }
    }
}
