/*
 * Gives the shared history screen its PsO parts: the fragment for each tab, the provider URI to
 * query, the columns to read, and how one row becomes a PsOSymptoms.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;

import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.model.PsOSymptoms;

/**
 * PsO symptom history.
 */
public class PsoHistoryActivity extends SymptomHistoryBaseActivity<PsOSymptoms> {

    @Override
    protected Fragment newFragment(int view) {
        // 0 gives the week fragment and 1 the month fragment; any other value, 2 included, gives
        // the 4-month one.
        return view == 0 ? new PsoWeekFragment() : view == 1 ? new PsoMonthFragment() : new PsoQuarterFragment();
    }

    @Override
    protected Uri getContentUri() {
        return PatientContract.PsOSymtomsEntry.CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        // readDay reads these by position, so this order must match its indexes; column 0 must
        // stay the date the base class parses.
        return new String[]{"date", "notes", "redness", "scaliness", "skinThickness"};
    }

    @Override
    protected PsOSymptoms readDay(Cursor cursor) {
        return new PsOSymptoms(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                cursor.getInt(3), cursor.getInt(4));
    }
}
