/*
 * Chooses which tip segment applies to the current patient from stored preferences. Each call
 * builds the chosen segment with the shared PreferencesManager and a new PatientDbHelper.
 */
package com.valraro.patientapp.tips;

import android.content.Context;

import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;

public class Segmentation {

    /**
     * Kept so each getSegment call can open its own database helper.
     */
    private final Context mContext;
    private final PreferencesManager mPreferencesManager;

    public Segmentation(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
    }

    /*
    * Picks the segment: non-prescribed patients get C, prescribed patients
    * without a selected start date get B, all others get A.
    */
    public Segment getSegment() {
        boolean isPrescribedPatient = mPreferencesManager.getPrescribed();
        PatientDbHelper dbHelper = new PatientDbHelper(mContext);
        BaseSegment segment;
        if (!isPrescribedPatient) {
            segment = new SegmentC(mPreferencesManager, dbHelper);
        } else if (mPreferencesManager.getSelectedStartDate().isEmpty()) {
            segment = new SegmentB(mPreferencesManager, dbHelper);
        } else {
            segment = new SegmentA(mPreferencesManager, dbHelper);
        }
        dbHelper.close();
        return segment;
    }

}
