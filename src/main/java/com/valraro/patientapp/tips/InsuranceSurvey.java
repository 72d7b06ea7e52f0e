/*
 * Stores and reads the user's answers to the insurance survey in preferences. This covers the
 * answers to questions 31 to 34, the dates of a Yes or No answer, an approval code and a tip id.
 * Dates are written and parsed with the DateFormat that PreferencesManager supplies, so both
 * directions use the same format. The two key arrays group this survey's keys by stored type:
 * strings in one, the int in the other.
 */
package com.valraro.patientapp.tips;

import android.content.Context;

import com.valraro.patientapp.managers.PreferencesManager;

import java.text.DateFormat;
import java.util.Date;

public class InsuranceSurvey {
    public static final String INSURANCE_APPROVED = "insurance_approved";
    public static final String INSURANCE_SURVEY_NO_DATE = "insurance_survey_no_date";
    public static final String INSURANCE_SURVEY_YES_DATE = "insurance_survey_yes_date";
    public static final String INSURANCE_TIP_31 = "insurance_tip_31";
    public static final String INSURANCE_TIP_32 = "insurance_tip_32";
    public static final String INSURANCE_TIP_33 = "insurance_tip_33";
    public static final String INSURANCE_TIP_34 = "insurance_tip_34";
    public static final String INSURANCE_TIP_ID = "insurance_tip";
    public static final String SURVEY_NO = "n";
    public static final String SURVEY_YES = "Y";
    /**
     * Every string key this class writes, kept apart from the single int key below so that each
     * group can be handled with its own type.
     */
    public static final String[] MIGRATION_SHARED_PREFS_ARRAY_STRING_3 = {
            INSURANCE_TIP_ID,
            INSURANCE_TIP_31,
            INSURANCE_TIP_32,
            INSURANCE_TIP_33,
            INSURANCE_TIP_34,
            INSURANCE_SURVEY_NO_DATE,
            INSURANCE_SURVEY_YES_DATE
    };
    public static final String[] MIGRATION_SHARED_PREFS_ARRAY_INT_3 = {
            INSURANCE_APPROVED
    };
    /**
     * Codes stored under INSURANCE_APPROVED; setInsuranceApproved only ever writes 1 or 2.
     */
    public static final int INSURANCE_DEFAULT = 0;
    public final static int INSURANCE_APPROVED_VALUE = 1;
    public final static int INSURANCE_NOT_APPROVED = 2;
    private final PreferencesManager mPreferencesManager;
    private final DateFormat mDateFormat;

    /**
     * Creates its own PreferencesManager from the context and keeps the DateFormat returned at
     * construction for all later date reads and writes.
     */
    public InsuranceSurvey(Context context) {
        mPreferencesManager = new PreferencesManager(context);
        mDateFormat = mPreferencesManager.getDateFormat();
    }

    /**
     * Maps question ids "31" to "34" to their keys, and any other id, such as "35", writes
     * nothing. A null questionId makes the string switch throw NullPointerException.
     */
    public void setInsuranceTip(String questionId, String value) {
        String prefHeader;
        switch (questionId) {
            case "31":
                prefHeader = INSURANCE_TIP_31;
                break;
            case "32":
                prefHeader = INSURANCE_TIP_32;
                break;
            case "33":
                prefHeader = INSURANCE_TIP_33;
                break;
            case "34":
                prefHeader = INSURANCE_TIP_34;
                break;
            default:
                prefHeader = null;
        }
        if (prefHeader != null) {
            mPreferencesManager.putString(prefHeader, value);
        }
    }

    /**
     * A missing value and an empty string both count as not answered.
     */
    public boolean hasNotAnsweredInsuranceTip31() {
        String answer = getInsuranceTip31();

        return answer == null || answer.isEmpty();
    }

    /**
     * Compares exactly with "Y", so a lowercase "y" or the "n" answer gives false. A null stored
     * value throws NullPointerException, so call this only after hasNotAnsweredInsuranceTip31
     * returns false.
     */
    public boolean hasAnsweredYesInsuranceTip31() {
        return getInsuranceTip31().equals(SURVEY_YES);
    }

    private String getInsuranceTip31() {
        return mPreferencesManager.getString(INSURANCE_TIP_31);
    }

    public boolean hasNotAnsweredInsuranceTip32() {
        String answer = getInsuranceTip32();

        return answer == null || answer.isEmpty();
    }

    /**
     * Uses the same exact "Y" comparison as question 31 and has the same precondition that an
     * answer is stored.
     */
    public boolean hasAnsweredYesInsuranceTip32() {
        return getInsuranceTip32().equals(SURVEY_YES);
    }

    private String getInsuranceTip32() {
        return mPreferencesManager.getString(INSURANCE_TIP_32);
    }

    public boolean hasNotAnsweredInsuranceTip33() {
        String answer = getInsuranceTip33();

        return answer == null || answer.isEmpty();
    }

    /**
     * Uses the same exact "Y" comparison as question 31 and has the same precondition that an
     * answer is stored.
     */
    public boolean hasAnsweredYesInsuranceTip33() {
        return getInsuranceTip33().equals(SURVEY_YES);
    }

    private String getInsuranceTip33() {
        return mPreferencesManager.getString(INSURANCE_TIP_33);
    }

    public boolean hasNotAnsweredInsuranceTip34() {
        String answer = getInsuranceTip34();

        return answer == null || answer.isEmpty();
    }

    /**
     * Uses the same exact "Y" comparison as question 31 and has the same precondition that an
     * answer is stored.
     */
    public boolean hasAnsweredYesInsuranceTip34() {
        return getInsuranceTip34().equals(SURVEY_YES);
    }

    private String getInsuranceTip34() {
        return mPreferencesManager.getString(INSURANCE_TIP_34);
    }

    // Gets the date when the user has answered No to the survey
    public Date getInsuranceSurveyNoDate() {
        // Any failure, including a missing value or text the format cannot parse, is caught and
        // turned into a null return.
        try {
            String date = mPreferencesManager.getString(INSURANCE_SURVEY_NO_DATE);
            return mDateFormat.parse(date);
        } catch (Exception ex) {
            return null;
        }
    }

    // Sets the date when the user has answered No to the survey
    public void setInsuranceSurveyNoDate(Date date) {
        // A null date is ignored, so any earlier stored date stays in place.
        if (date != null) {
            String dateString = mDateFormat.format(date);

            mPreferencesManager.putString(INSURANCE_SURVEY_NO_DATE, dateString);
        }
    }

    // Gets the date when the user has answered Yes to the survey
    public Date getInsuranceSurveyYesDate() {
        // Returns null on any read or parse failure, the same as the No date.
        try {
            String date = mPreferencesManager.getString(INSURANCE_SURVEY_YES_DATE);
            return mDateFormat.parse(date);
        } catch (Exception ex) {
            return null;
        }
    }

    // Sets the date when the user has answered Yes to the survey
    public void setInsuranceSurveyYesDate(Date date) {
        // A null date is ignored, so any earlier stored Yes date stays in place.
        if (date != null) {
            String dateString = mDateFormat.format(date);

            mPreferencesManager.putString(INSURANCE_SURVEY_YES_DATE, dateString);
        }
    }

    // Gets whether insurance was approved: 0 means not answered yet, 1 means approved, 2 means not approved
    public int getInsuranceApproved() {
        return mPreferencesManager.getInt(INSURANCE_APPROVED);
    }

    // Stores the user's answer on whether insurance was approved
    public void setInsuranceApproved(boolean approved) {
        // Always writes 1 or 2 and never 0, so after a call the stored value cannot go back to the
        // default through this class.
        if (approved) {
            mPreferencesManager.putInt(INSURANCE_APPROVED, INSURANCE_APPROVED_VALUE);
        } else {
            mPreferencesManager.putInt(INSURANCE_APPROVED, INSURANCE_NOT_APPROVED);
        }
    }

    public void setInsuranceTipId(String tipId) {
        mPreferencesManager.putString(INSURANCE_TIP_ID, tipId);
    }

    // Checks if the user has answered that insurance has been approved
    public boolean hasInsuranceApproved() {
        return getInsuranceApproved() == INSURANCE_APPROVED_VALUE;
    }
}
