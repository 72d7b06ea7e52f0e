/*
 * Builds the tip list for segment B from the number of days since the setup date stored in
 * preferences. Six tip slots, numbered 0 to 5, are passed in order to the schedule helpers. Slot 3
 * goes through the survey override below, which picks one of two tip ids by whether the tracker or
 * pselfies have been used.
 */
package com.valraro.patientapp.tips;

import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class SegmentB extends BaseSegment {
    SegmentB(PreferencesManager preferencesManager, PatientDbHelper dbHelper) {
        super(preferencesManager, dbHelper);
    }

    /*
    * Segmentation Logic for Group B
    *
    * */
    @Override
    public List<TipSchedule> getAvailableTips() {
        List<TipSchedule> tipScheduleList = new ArrayList<>();
        // The stored setup value goes to the Date(long) constructor, so it is read as milliseconds
        // since the epoch.
        Date setupDate = new Date(getPreferencesManager().getSetupDate());
        int diffInDays = getNumberOfDaysSinceDate(setupDate);
        addTipSchedule(tipScheduleList, "36", 0, diffInDays, setupDate);
        addTipSchedule(tipScheduleList, addCondition("37"), 1, diffInDays, setupDate);
        addTipSchedule(tipScheduleList, addCondition("38"), 2, diffInDays, setupDate);
        addTipScheduleForSurvey(tipScheduleList, "39a", null, "39b", hasUsedTrackerOrPselfies(), 3, diffInDays, setupDate);
        addTipSchedule(tipScheduleList, addCondition("40"), 4, diffInDays, setupDate);
        addTipSchedule(tipScheduleList, "41", 5, diffInDays, setupDate);
        return tipScheduleList;
    }

    @Override
    protected void addTipScheduleForSurvey(List<TipSchedule> availableTipsList, String tipIdNotUsed,
            String tipId2, String tipIdUsed, boolean hasUsedTrackerOrPselfies, int tipNumber,
            int currentDayNumber, Date setupDate) {
        // Tip numbers start at 0, so tip N is unlocked once day N has been reached; tip 3 shows
        // from day 3, dated three days after setup.
        if (currentDayNumber >= tipNumber) {
            // With the call above, a patient who has used the tracker or pselfies gets "39b";
            // anyone else gets "39a".
            String tipId = hasUsedTrackerOrPselfies ? tipIdUsed : tipIdNotUsed;
            Date availableDate = getDateAfterDate(setupDate, tipNumber);
            availableTipsList.add(new TipSchedule(tipId, availableDate));
        }
    }

}
