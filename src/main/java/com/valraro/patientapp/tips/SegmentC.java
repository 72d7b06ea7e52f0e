package com.valraro.patientapp.tips;

import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

final class SegmentC extends BaseSegment {

    private final Date mSetupDate;

    SegmentC(PreferencesManager preferencesManager, PatientDbHelper dbHelper) {
        super(preferencesManager, dbHelper);
        // The setup date is read once, when the segment is constructed, and reused for every
        // schedule calculation.
        mSetupDate = new Date(getPreferencesManager().getSetupDate());
    }

    /**
     * Segmentation Logic for Non-Prescribed Patients
     */
    @Override
    public List<TipSchedule> getAvailableTips() {
        List<TipSchedule> tipScheduleList = new ArrayList<>();
        addTipSchedule(tipScheduleList, "42", 1);
        addTipSchedule(tipScheduleList, addCondition("43"), 2);
        addTipSchedule(tipScheduleList, addCondition("44"), 3);
        addTipSchedule(tipScheduleList, addCondition("45"), 4);
        addTipSchedule(tipScheduleList, addCondition("46"), 5);
        addTipSchedule(tipScheduleList, "47", 6);
        return tipScheduleList;
    }

    /**
     * Method for adding a tip schedule to available list:
     * (a) Tip 1 is available immediately
     * (b) Tip 2 is available at 8am on the Monday following the patient set up date
     * (c) All other tips are available at 8am on each following Monday, one week apart
     *
     * @param tipsList                 list of available tips
     * @param tipId                    current tip to check
     * @param currentAvailableTipsSize position of the tip in the schedule
     */
    private void addTipSchedule(List<TipSchedule> tipsList, String tipId, int currentAvailableTipsSize) {
        // The first tip is dated on the setup date itself, so it is always available.
        if (currentAvailableTipsSize == 1) {
            tipsList.add(new TipSchedule(tipId, mSetupDate));
        } else if (currentAvailableTipsSize == 2) {
            Calendar calendar = calculateFirstMondayAfterSetup();
            // A tip is only listed once the current moment is past its unlock time.
            if (Calendar.getInstance().after(calendar)) {
                tipsList.add(new TipSchedule(tipId, calendar.getTime()));
            }
        } else {
            Calendar calendar = getFutureMonday(currentAvailableTipsSize);
            if (Calendar.getInstance().after(calendar)) {
                Date futureDate = calendar.getTime();
                tipsList.add(new TipSchedule(tipId, futureDate));
            }
        }
    }

    private GregorianCalendar calculateFirstMondayAfterSetup() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(mSetupDate);
        int setupDay = calendar.get(Calendar.DAY_OF_WEEK);
        int daysTillMonday;
        // DAY_OF_WEEK numbers Sunday as 1 and Saturday as 7, so Sunday needs a special case of one
        // day.
        if (setupDay == Calendar.SUNDAY) {
            daysTillMonday = 1;
        } else {
            // For Monday through Saturday this gives the next Monday; Monday setup gives 7 days,
            // Saturday gives 2.
            daysTillMonday = Calendar.SATURDAY - setupDay + 2;
        }
        // The time of day of setup is dropped so every scheduled tip falls at 08:00 local time.
        GregorianCalendar mondayDate = new GregorianCalendar(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
        mondayDate.add(Calendar.DATE, daysTillMonday);
        return mondayDate;
    }

    private GregorianCalendar getFutureMonday(int currentAvailableTipsSize) {
        GregorianCalendar mondayDate = null;
        // Position 3 is one week after the first Monday, position 4 two weeks, and so on.
        int daysToAdd = currentAvailableTipsSize - 2;
        if (daysToAdd > 0) {
            mondayDate = calculateFirstMondayAfterSetup();
            mondayDate.add(Calendar.DATE, 7 * daysToAdd);
        }
        // This returns null for positions of 2 or less; addTipSchedule only calls it for positions
        // of 3 or more.
        return mondayDate;
    }
}
