/*
 * Gives the shared history screen its PsA parts: the fragment for each tab, the provider URI to
 * query, the columns to read, and how one row becomes a PsASymptoms.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;

import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.model.PsASymptoms;

/**
 * PsA symptom history.
 */
public class PsaHistoryActivity extends SymptomHistoryBaseActivity<PsASymptoms> {

    @Override
    protected Fragment newFragment(int view) {
        // 0 gives the week fragment and 1 the month fragment; any other value, 2 included, gives
        // the 4-month one.
        return view == 0 ? new PsaWeekFragment() : view == 1 ? new PsaMonthFragment() : new PsaQuarterFragment();
    }

    @Override
    protected Uri getContentUri() {
        return PatientContract.PsASymtomsEntry.CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        // readDay reads these by position, so this order must match its indexes; the base class
        // parses column 0 as the date.
        return new String[]{"date", "notes", "jointSwelling", "jointTenderness", "jointPain", "physicalActivities"};
    }

    @Override
    protected PsASymptoms readDay(Cursor cursor) {
        return new PsASymptoms(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
    }
}
