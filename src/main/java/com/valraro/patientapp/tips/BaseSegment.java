/*
 * Shared scheduling helpers for tip segments. A subclass computes a base date and the whole days
 * elapsed since it, then calls addTipSchedule or addTipScheduleForSurvey once per tip. A tip is
 * appended only when its day offset has been reached. Tip ids vary with the stored PSA condition
 * flag and, for survey tips, with an approval flag, while the database helper reports whether the
 * tracker or pselfies features were used.
 */
package com.valraro.patientapp.tips;

import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseSegment implements Segment {
    private final PreferencesManager mPreferencesManager;
    private final PatientDbHelper mPatientDbHelper;

    protected BaseSegment(PreferencesManager preferencesManager, PatientDbHelper patientDbHelper) {
        mPreferencesManager = preferencesManager;
        mPatientDbHelper = patientDbHelper;
    }

    @Override
    public abstract List<TipSchedule> getAvailableTips();

    protected PreferencesManager getPreferencesManager() {
        return mPreferencesManager;
    }

    /**
     * Appends "b" when the PSA condition is selected and "a" otherwise; for example, "12" becomes
     * "12b" or "12a".
     */
    protected String addCondition(String tipNumber) {
        PreferencesManager preferencesManager = getPreferencesManager();
        boolean selectedConditionPSA = preferencesManager.getSelectedConditionPSA();

        if (selectedConditionPSA) {
            return tipNumber + "b";
        }

        return tipNumber + "a";
    }

    /**
     * Builds a new calendar at 8:00 on the same date in the default time zone, with seconds and
     * milliseconds at zero, and leaves the argument unchanged.
     */
    protected Calendar setTimeTo8am(Calendar calendar) {
        return new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
    }

    /**
     * The date is moved to 8:00 on its own day before counting, so any time on the start day
     * counts from the same point. For example, a date two days ago at 23:00 gives 2 once it is
     * past 8:00 today, and 1 before that.
     */
    protected int getNumberOfDaysSinceDate(Date date) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        Calendar convertedStartTimeTo8AM = new GregorianCalendar(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), 8, 0);

        return getDaysSinceDate(convertedStartTimeTo8AM.getTime());
    }

    /**
     * The millisecond difference is truncated toward zero to whole days, so 36 hours gives 1, and
     * a date2 before date1 gives a negative count, e.g. -36 hours gives -1.
     */
    protected int getNumberOfDaysBetween(Date date1, Date date2) {
        long difference = date2.getTime() - date1.getTime();
        return (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
    }

    /**
     * Adds the tip, dated daysListNumber days after baseDate, only once daysSinceBaseDate has
     * reached that offset; for example, offset 3 is skipped on day 2 and added on day 3 or later.
     */
    protected void addTipSchedule(List<TipSchedule> schedules, String tipNumber, int daysListNumber, int daysSinceBaseDate, Date baseDate) {
        if (daysSinceBaseDate >= daysListNumber) {
            Date tipDate = getDateAfterDate(baseDate, daysListNumber);
            TipSchedule tipSchedule = new TipSchedule(tipNumber, tipDate);
            schedules.add(tipSchedule);
        }
    }

    protected void addTipScheduleForSurvey(List<TipSchedule> schedules, String tipNumberA, String tipNumberB, String tipNumberC, boolean hasInsuranceApproved, int daysListNumber, int daysSinceBaseDate, Date baseDate) {
        if (daysSinceBaseDate >= daysListNumber) {
            PreferencesManager preferencesManager = getPreferencesManager();
            boolean selectedConditionIsPSA = preferencesManager.getSelectedConditionPSA();
            String tipNumber;

            // Variant C is used only on exactly the offset day and only with the flag set; from
            // the next day the B or A id is used even when the flag is true. B also needs a
            // non-null id and the PSA condition, so a null B always falls through to A.
            if (daysSinceBaseDate == daysListNumber && hasInsuranceApproved) {
                tipNumber = tipNumberC;
            } else if (tipNumberB != null && selectedConditionIsPSA) {
                tipNumber = tipNumberB;
            } else {
                tipNumber = tipNumberA;
            }

            Date tipDate = getDateAfterDate(baseDate, daysListNumber);
            TipSchedule tipSchedule = new TipSchedule(tipNumber, tipDate);
            schedules.add(tipSchedule);
        }
    }

    protected boolean hasUsedTrackerOrPselfies() {
        boolean hasUsedPselfies = hasUsedPselfies();
        boolean hasUsedTracker = hasUsedTracker();

        return hasUsedPselfies || hasUsedTracker;
    }

    /**
     * Adds calendar days in the default time zone, so the time of day is kept even across a
     * daylight-saving change.
     */
    protected Date getDateAfterDate(Date date, int daysToAdd) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        calendarDate.add(Calendar.DATE, daysToAdd);

        return calendarDate.getTime();
    }

    private boolean hasUsedTracker() {
        return mPatientDbHelper.hasUsedTracker();
    }

    private boolean hasUsedPselfies() {
        return mPatientDbHelper.hasUsedPselfies();
    }

    /**
     * Whole days from the date to now, truncated; a date in the future gives zero or a negative
     * number.
     */
    private int getDaysSinceDate(Date date) {
        Date today = new Date();
        long diff = today.getTime() - date.getTime();

        return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }
}
