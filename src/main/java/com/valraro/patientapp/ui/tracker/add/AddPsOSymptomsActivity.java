/*
 * Records or shows one day's psoriasis skin-symptom entry: three SymptomItemFragment ratings
 * (redness, scaliness, thickness) plus a note. It follows the same flow as the PsA screen. A
 * loader query keyed on the calculator's current day fills the form, and saving inserts a
 * tracker-data row and then a symptom row linked by its id. After an analytics update, it either
 * returns a result or opens the psoriasis history screen.
 */
package com.valraro.patientapp.ui.tracker.add;

import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.ui.tracker.history.PsoHistoryActivity;

import java.util.Date;

public class AddPsOSymptomsActivity extends SymptomTrackerBaseActivity {


    /**
     * Rating widgets for the three skin symptoms, looked up from the layout in onCreate.
     */
    private SymptomItemFragment mRednessFragment;
    private SymptomItemFragment mScalinessFragment;
    private SymptomItemFragment mThicknessFragment;

    private Analytics mAnalytics;

    /**
     * Cursor indexes that match the projection order in onCreateLoader, where index 0 is the note
     * column.
     */
    private static final int REDNESS_POS = 1;
    private static final int SCALINESS_POS = 2;
    private static final int THICKNESS_POS = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_activity_add_pso);
        ButterKnife.bind(this);

        // Initialises the inherited note field, date format and date calculator before any click
        // or loader callback uses them.
        bindValues();

        mRednessFragment = (SymptomItemFragment) getFragmentManager().findFragmentById(R.id.redness_selection);
        mScalinessFragment = (SymptomItemFragment) getFragmentManager().findFragmentById(R.id.scalinessFragment);
        mThicknessFragment = (SymptomItemFragment) getFragmentManager().findFragmentById(R.id.thicknessFragment);
        mAnalytics = new Analytics(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.save) {
            // The edit-notes event is sent only for a non-empty note; the entry-saved event is
            // sent on every save.
            if (mNotesText.getText().length() > 0) {
                mAnalytics.logWithCategory("SymptomTracker_Edit_Notes", "Symptom Tracker");
            }
            mAnalytics.logWithCategory("SymptomTracker_EntrySaved", "Symptom Tracker");

            ContentValues values = new ContentValues();
            values.put("date", mDateFormat.format(mDateCalculator.getCurrentDay().getTime()));
            values.put("notes", mNotesText.getText().toString());
            // The parent row is inserted first; its id, taken from the returned URI, links the
            // symptom row to it through trackerData.
            Uri uri = getContentResolver().insert(PatientContract.TrackerDataEntry.CONTENT_URI, values);
            String id = uri.getLastPathSegment();
            ContentValues symValues = new ContentValues();
            symValues.put("trackerData", id);
            symValues.put("redness", mRednessFragment.getCondition());
            symValues.put("scaliness", mScalinessFragment.getCondition());
            // An unrated symptom is stored as EMPTY (0), because that is the fragment's condition
            // until an option is chosen or loaded.
            symValues.put("skinThickness", mThicknessFragment.getCondition());

            getContentResolver().insert(PatientContract.PsOSymtomsEntry.CONTENT_URI, symValues);

            PatientDbHelper patientDbHelper = new PatientDbHelper(this);
            // Counted after the inserts, so the new entry is included in the
            // symptom_tracker_entries user property.
            long numberOfTrackerEntries = patientDbHelper.getNumberOfTrackerEntries();
            String entriesValue = mAnalytics.getSymptomTrackerEntriesValue(numberOfTrackerEntries);
            mAnalytics.setUserProperty("symptom_tracker_entries", entriesValue);

            // An EXTRA_TEXT extra from the caller means "return here": the screen reports
            // RESULT_OK and finishes instead of opening PsoHistoryActivity.
            if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
                setResult(RESULT_OK);
                finish();
            } else {
            Intent intent = new Intent(this, PsoHistoryActivity.class);
            startActivity(intent);
            } 
        }
        // Passed on to the base class for every click, including save.
        super.onClick(v);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Date date = mDateCalculator.getCurrentDay().getTime();
        // Uses the same formatting as the save path, so the date strings match exactly.
        String dateString = mDateFormat.format(date);

        String[] projection = {
                "notes",
                "redness",
                "scaliness",
                "skinThickness"
        };

        String selection = "date = ?";
        String[] selectionArgs = {dateString};

        // Selects PsO symptom rows by date, with the columns in the order the *_POS constants
        // expect.
        return new CursorLoader(this, PatientContract.PsOSymtomsEntry.CONTENT_URI,
                projection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Reads only the first row; an empty or null cursor falls through to resetting the form.
        if (cursor != null && cursor.moveToFirst()) {
            mNotesText.setText(cursor.getString(0));
            mNotesText.setSelection(mNotesText.getText().length());

            mRednessFragment.setCondition(cursor.getInt(REDNESS_POS));
            mScalinessFragment.setCondition(cursor.getInt(SCALINESS_POS));
            mThicknessFragment.setCondition(cursor.getInt(THICKNESS_POS));
        } else {
            // Clears the note and sets each rating to EMPTY, which the fragment shows as bright,
            // unselected buttons.
            mNotesText.setText("");
            mRednessFragment.setCondition(SymptomItemFragment.EMPTY);
            mScalinessFragment.setCondition(SymptomItemFragment.EMPTY);
            mThicknessFragment.setCondition(SymptomItemFragment.EMPTY);
        }
    }
}
