package com.valraro.patientapp.tips;

import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class SegmentA extends BaseSegment {
    private final InsuranceSurvey mInsuranceSurvey;
    private final Date mBaseDate;
    private final int mDaysSinceBaseDate;
    private final List<TipSchedule> mSchedules = new ArrayList<>();

    /**
     * The base date is computed from the resegmentation date, or the setup date if there is none,
     * together with the start date. The day count is fixed when the object is built.
     */
    SegmentA(PreferencesManager preferencesManager, PatientDbHelper patientDbHelper) {
        super(preferencesManager, patientDbHelper);
        Date resegmentationDate = preferencesManager.getResegmentationDate();
        Date latestDate = resegmentationDate != null ? resegmentationDate : new Date(preferencesManager.getSetupDate());
        Date startDate = preferencesManager.getStartDateAsDate();

        mBaseDate = calculateBaseDate(latestDate, startDate);
        mDaysSinceBaseDate = getNumberOfDaysSinceDate(mBaseDate);
        mInsuranceSurvey = new InsuranceSurvey(preferencesManager.getContext());
    }

    private void addTip(String tipId, int daysListNumber) {
        addTipSchedule(mSchedules, tipId, daysListNumber, mDaysSinceBaseDate, mBaseDate);
    }

    /**
     * The size check relies on exactly one tip having been added per earlier step, so any day or
     * tip added before this shifts which survey is checked. For example, size 31 means every tip
     * through 31 is present.
     */
    private boolean addTip35AfterSurveys() {
        int numberOfSchedules = mSchedules.size();

        return numberOfSchedules == 31 && mInsuranceSurvey.hasAnsweredYesInsuranceTip31() ||       // 31 day mark, user has answered Yes to Insurance Survey
                numberOfSchedules == 32 && mInsuranceSurvey.hasAnsweredYesInsuranceTip32() ||       // 37 day mark, user has answered Yes to Insurance Survey
                numberOfSchedules == 33 && mInsuranceSurvey.hasAnsweredYesInsuranceTip33() ||       // 43 day mark, user has answered Yes to Insurance Survey
                numberOfSchedules == 34 && !mInsuranceSurvey.hasNotAnsweredInsuranceTip34();        // 49 day mark, user has either answered Yes/No to Insurance Survey
    }

    private void addTipSurvey(String tipNumberA, String tipNumberB, String tipNumberC, boolean hasInsuranceApproved, int daysListNumber) {
        addTipScheduleForSurvey(mSchedules, tipNumberA, tipNumberB, tipNumberC, hasInsuranceApproved, daysListNumber, mDaysSinceBaseDate, mBaseDate);
    }

    /**
     * Tips must be added in this day order, because addTip35AfterSurveys counts the list's size.
     * Calling this twice appends duplicates to mSchedules.
     */
    @Override
    public List<TipSchedule> getAvailableTips() {
        addTip(addCondition("1"), 0);
        addTip("2", 1);
        addTip("3", 2);
        addTip(addCondition("4"), 3);
        addTip(addCondition("5"), 4);
        addTip(addCondition("6"), 5);
        addTip("7", 6);
        addTipSurvey("8a", null, "8b", hasUsedTrackerOrPselfies(), 7);
        addTip("9", 8);
        addTip("10", 9);
        addTip("11", 10);
        addTip(addCondition("12"), 11);
        addTip("13", 12);
        addTip("14", 13);
        addTip("15", 14);
        addTip(addCondition("16"), 15);
        addTip(addCondition("17"), 16);
        addTip("18", 17);

        boolean bottleDaySaved = getPreferencesManager().isTakingBottle();          // When true, the user is taking a bottle
        boolean hasInsuranceApproved = mInsuranceSurvey.hasInsuranceApproved();     // When true, the user has answered Yes to insurance approval
        boolean selectedConditionIsPSA = getPreferencesManager().getSelectedConditionPSA();     // Psoriasis or PSA

        // 19c replaces the survey tip only on exactly day 18; on later days the survey branch is
        // used.
        if (mDaysSinceBaseDate == 18 && bottleDaySaved) {
            addTip("19c", 18);                                                          // 19c if user is taking a bottle at this point

        } else {
            addTipSurvey("19b", null, "19a", hasInsuranceApproved, 18);
        }

        addTip("20", 19);
        addTip(addCondition("21"), 20);
        addTip(addCondition("22"), 21);
        addTip(addCondition("23"), 22);
        addTip(addCondition("24"), 23);
        addTip(addCondition("25"), 24);
        addTip(addCondition("26"), 25);

        if (mDaysSinceBaseDate == 26 && (bottleDaySaved || hasInsuranceApproved)) {
            if (selectedConditionIsPSA) {
                addTip("27d", 26);
            } else {
                addTip("27c", 26);
            }
        } else {
            addTipSurvey("27ba", "27bb", "27a", hasInsuranceApproved, 26);
        }

        addTip("28", 27);
        addTip(addCondition("29"), 28);
        addTip("30", 29);

        // The mDaysSinceBaseDate limits below are the scheduled day plus 1 plus 5. For example,
        // tip 31 is scheduled on day 30 and stays unanswerable-pending only while the day count is
        // under 36.
        if (mDaysSinceBaseDate >= 30) {
            // When taking a bottle, tip 35 replaces all the insurance survey tips and shows from
            // day 30.
            if (bottleDaySaved) {
                addTip("35", 30);
            } else {
                // Insurance survey
                if (mDaysSinceBaseDate < 31 + 5 && mInsuranceSurvey.hasNotAnsweredInsuranceTip31()) {
                    addTip("31", 30);               // Has not taken insurance survey and is within 5 days
                } else if (mInsuranceSurvey.hasAnsweredYesInsuranceTip31()) {
                    addTip("31a", 30);              // Has taken insurance survey and chose Yes
                } else {
                    addTip("31b", 30);              // Has taken insurance survey and chose No
                }

                if (mDaysSinceBaseDate < 37 + 5 && mInsuranceSurvey.hasNotAnsweredInsuranceTip32()) {
                    addTip("32", 36);               // Has not taken insurance survey and is within 5 days
                } else if (mInsuranceSurvey.hasAnsweredYesInsuranceTip32()) {
                    addTip("32a", 36);              // Has taken insurance survey and chose Yes
                } else {
                    addTip("32b", 36);              // Has taken insurance survey and chose No
                }

                if (mDaysSinceBaseDate < 43 + 5 && mInsuranceSurvey.hasNotAnsweredInsuranceTip33()) {
                    addTip("33", 42);               // Has not taken insurance survey and is within 5 days
                } else if (mInsuranceSurvey.hasAnsweredYesInsuranceTip33()) {
                    addTip("33a", 42);              // Has taken insurance survey and chose Yes
                } else {
                    addTip("33b", 42);              // Has taken insurance survey and chose No
                }

                if (mInsuranceSurvey.hasNotAnsweredInsuranceTip34()) {                             // Always remain on screen until the user answers, no need to check for 5 days
                    addTip("34", 48);               // Has not taken insurance survey
                } else if (mInsuranceSurvey.hasAnsweredYesInsuranceTip34()) {
                    addTip("34a", 48);              // Has taken insurance survey and chose Yes
                } else {
                    String tipId;

                    if (selectedConditionIsPSA) {
                        tipId = "34b2";             // Psoriatic arthritis
                    } else {
                        tipId = "34b1";
                    }

                    addTip(tipId, 48);              // Has taken insurance survey and chose No
                }

                if (addTip35AfterSurveys()) {
                    // The Yes date takes precedence; the No date is used only when no Yes date is
                    // stored.
                    Date surveyDate = mInsuranceSurvey.getInsuranceSurveyYesDate();

                    if (surveyDate == null) {
                        surveyDate = mInsuranceSurvey.getInsuranceSurveyNoDate();
                    }

                    // Tip 35 is scheduled for 8am on the day after the survey was answered,
                    // so skip it when there is no survey date or the survey was answered today.
                    if (surveyDate != null && !isToday(surveyDate)) {
                        Calendar calendarDate = Calendar.getInstance();
                        calendarDate.setTime(surveyDate);
                        calendarDate.add(Calendar.DATE, 1);
                        Date tipDate = setTimeTo8am(calendarDate).getTime();
                        TipSchedule tipSchedule = new TipSchedule("35", tipDate);
                        mSchedules.add(tipSchedule);
                    }
                }
            }
        }

        return mSchedules;
    }

    /**
     * Determines the date the tip schedule is counted from.
     *
     * @param resegmentationDate Date user re-started the tips, or the setup date if never re-segmented
     * @param startDate Date user started the tip cycle
     * @return 7 days before the resegmentation date if it's more than 13 days after the start date,
     * otherwise the start date
     */
    private Date calculateBaseDate(Date resegmentationDate, Date startDate) {
        // If resegmentation falls on day 14 or later after the start date, the base date is moved
        // to 7 days before resegmentation; otherwise the start date is used. For example, start on
        // the 1st and resegment on the 20th: 19 days, so the base date is the 13th.
        if (getNumberOfDaysBetween(startDate, resegmentationDate) > 13) { // > 13 since we are 0-based on schedule
            Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTime(resegmentationDate);
            calendarDate.add(Calendar.DATE, -7);

            return calendarDate.getTime();
        }

        return startDate;
    }

    /**
     * Compares calendar days via the default locale's date format, ignoring the time of day.
     */
    private boolean isToday(Date surveyDate) {
        DateFormat formatter = DateFormat.getDateInstance();

        return formatter.format(new Date()).equals(formatter.format(surveyDate));
    }
}
