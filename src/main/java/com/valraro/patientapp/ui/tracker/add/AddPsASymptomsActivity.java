/*
 * Records or shows one day's psoriatic-arthritis symptom entry: four SymptomItemFragment ratings
 * plus a free-text note. onCreate finds the fragments by layout id, and a loader started elsewhere
 * then calls onCreateLoader to query the entry for the calculator's current day. onLoadFinished
 * copies that row into the note field and the fragments. Pressing save writes a tracker-data row
 * first, then a symptom row that points to it, updates an analytics user property with the entry
 * count, and then returns a result or opens the history screen.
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
import com.valraro.patientapp.ui.tracker.history.PsaHistoryActivity;

import java.util.Date;

public class AddPsASymptomsActivity extends SymptomTrackerBaseActivity {


    /**
     * Rating widgets for the four symptoms; each holds a code from SymptomItemFragment (EMPTY
     * through WORSE).
     */
    private SymptomItemFragment mSwellingFragment;
    private SymptomItemFragment mTendernessFragment;
    private SymptomItemFragment mPainFragment;
    private SymptomItemFragment mPhysicalActFragment;
    private Analytics mAnalytics;

    /**
     * Cursor column indexes that follow the projection order in onCreateLoader; column 0 is the
     * note, so swelling is 1 and physical activity is 4.
     */
    private static final int SWELLING_POS = 1;
    private static final int TENDERNESS_POS = 2;
    private static final int PAIN_POS = 3;
    private static final int PHYSICAL_POS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_activity_add_psa);
        ButterKnife.bind(this);

        // Prepares the inherited fields mNotesText, mDateFormat and mDateCalculator; onClick and
        // the loader callbacks use them.
        bindValues();

        // The fragments are declared in the layout, so they can be looked up only after
        // setContentView has inflated it.
        mSwellingFragment = (SymptomItemFragment) getFragmentManager().findFragmentById(R.id.swelling_selection);
        mTendernessFragment = (SymptomItemFragment) getFragmentManager().findFragmentById(R.id.tendernessFragment);
        mPainFragment = (SymptomItemFragment) getFragmentManager().findFragmentById(R.id.painFragment);
        mPhysicalActFragment = (SymptomItemFragment) getFragmentManager().findFragmentById(R.id.physicalFragment);
        mAnalytics = new Analytics(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.save) {
            // The notes event is logged only when the note is non-empty; the saved event below is
            // logged on every save.
            if (mNotesText.getText().length() > 0) {
                mAnalytics.logWithCategory("SymptomTracker_Edit_Notes", "Symptom Tracker");
            }
            mAnalytics.logWithCategory("SymptomTracker_EntrySaved", "Symptom Tracker");

            // The parent tracker-data row is inserted first because the symptom row needs its id
            // in the trackerData column.
            ContentValues values = new ContentValues();
            values.put("date", mDateFormat.format(mDateCalculator.getCurrentDay().getTime()));
            values.put("notes", mNotesText.getText().toString());
            Uri uri = getContentResolver().insert(PatientContract.TrackerDataEntry.CONTENT_URI, values);
            // The new row's id is taken from the last path segment of the URI returned by the
            // insert.
            String id = uri.getLastPathSegment();
            ContentValues symValues = new ContentValues();
            symValues.put("trackerData", id);
            // Each fragment's stored code goes in as-is, so an unrated symptom is saved as EMPTY
            // (0).
            symValues.put("jointSwelling", mSwellingFragment.getCondition());
            symValues.put("jointTenderness", mTendernessFragment.getCondition());
            symValues.put("jointPain", mPainFragment.getCondition());
            symValues.put("physicalActivities", mPhysicalActFragment.getCondition());

            getContentResolver().insert(PatientContract.PsASymtomsEntry.CONTENT_URI, symValues);

            // The total entry count is read after both inserts, so it includes the entry just
            // saved, and it is reported as a bucketed analytics value.
            PatientDbHelper patientDbHelper = new PatientDbHelper(this);
            long numberOfTrackerEntries = patientDbHelper.getNumberOfTrackerEntries();
            String entriesValue = mAnalytics.getSymptomTrackerEntriesValue(numberOfTrackerEntries);
            mAnalytics.setUserProperty("symptom_tracker_entries", entriesValue);

            // When a caller supplied EXTRA_TEXT, the screen returns RESULT_OK to it and closes;
            // otherwise it stays open and launches the PsA history screen.
            if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(this, PsaHistoryActivity.class);
                startActivity(intent);
            }
        }
        // Runs for every click, save included, so the base activity also handles the save button.
        super.onClick(v);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query key is the same formatted current-day string used when saving, so a saved
        // entry is found again for that day.
        Date date = mDateCalculator.getCurrentDay().getTime();
        String dateString = mDateFormat.format(date);

        // The column order here fixes the cursor indexes used in onLoadFinished; reordering it
        // requires changing the *_POS constants too.
        String[] projection = {
                "notes",
                "jointSwelling",
                "jointTenderness",
                "jointPain",
                "physicalActivities"
        };

        String selection = "date = ?";
        String[] selectionArgs = {dateString};

        return new CursorLoader(this, PatientContract.PsASymtomsEntry.CONTENT_URI,
                projection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
        // Only the first matching row is read; any more rows for the same date are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            mNotesText.setText(cursor.getString(0));
            // Moves the cursor to the end of the restored note so typing continues after it.
            mNotesText.setSelection(mNotesText.getText().length());
            mSwellingFragment.setCondition(cursor.getInt(SWELLING_POS));
            mTendernessFragment.setCondition(cursor.getInt(TENDERNESS_POS));
            mPainFragment.setCondition(cursor.getInt(PAIN_POS));
            mPhysicalActFragment.setCondition(cursor.getInt(PHYSICAL_POS));
        } else {
            mNotesText.setText("");
            mSwellingFragment.setCondition(SymptomItemFragment.EMPTY);
            mTendernessFragment.setCondition(SymptomItemFragment.EMPTY);
            mPainFragment.setCondition(SymptomItemFragment.EMPTY);
            mPhysicalActFragment.setCondition(SymptomItemFragment.EMPTY);
        }
    }

}
