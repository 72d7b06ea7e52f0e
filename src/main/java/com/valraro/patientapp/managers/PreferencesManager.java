package com.valraro.patientapp.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valraro.patientapp.data.Crypto;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Manager for global preferences.
 */
public class PreferencesManager {

    /* PUBLIC API - START */

    /**
     * Constant for PSO.
     */
    public static final int PSO_CONDITION = 1;
    /**
     * Constant for PSA.
     */
    public static final int PSA_CONDITION = 2;

    /* PUBLIC API - END */

    /**
     * Class tag.
     */
    private static final String TAG = PreferencesManager.class.getSimpleName();

    // Keys

    /**
     * Key for POLICIES ACCEPTED
     */
    public static final String POLICIES_ACCEPTED = "policies_accepted";

    /**
     * Key strings are the names stored in the "global" preferences file, so renaming one hides
     * values already saved under the old name.
     */
    private static final String PROFILE_ACCEPTED = "profile_accepted";

    private static final String PRESCRIBED = "prescribed";

    private static final String WALKTHROUGH_DONE = "walkthrough_done";

    private static final String FIRST_NAME = "first_name";

    private static final String LAST_NAME = "last_name";

    private static final String EMAIL = "email";

    private static final String ZIP = "zip";

    private static final String START_DATE = "start_date";

    private static final String RESEGMENTATION_DATE = "resegmentation_date";

    private static final String SETUP_DATE = "setup_date";

    private static final String COACHMARK_CHECK_FIRST_TIME = "coachmark";

    /**
     * Default returned for the coachmark flag when nothing has been stored under its key.
     */
    private static final boolean COACHMARK_CHECK_FIRST_TIME_VALUE = false;

    private static final String DISPLAY_ALL_TIPS = "displayAllTips";

    private static final String DUMMY_TRACKER_DATA = "dummyTrackerData";

    private static final String REMINDER_MORNING = "reminder_morning";

    private static final String REMINDER_MORNING_TIME = "reminder_morning_time";

    private static final String REMINDER_EVENING = "reminder_evening";

    private static final String REMINDER_EVENING_TIME = "reminder_evening_time";

    private static final String TIP_NOTIFICATION_DAILY = "tip_notification_daily";

    private static final String TIP_NOTIFICATION_WEEKLY = "tip_notification_weekly";

    private static final String SELECTED_CONDITION_PSA = "selected_condition_PSA";

    private static final String SELECTED_CONDITION_PSO = "selected_condition_PSO";

    private static final String CURRENTLY_TAKING = "currently_taking";

    private static final String CURRENTLY_TRACKING = "currently_tracking";

    private static final String TIPS_VERSION = "tips_version";

    private static final String TIP_ID = "tip_id";

    private static final String TIP_DATE = "tip_date";

    private static final String TIP_DESCRIPTION = "tip_description";

    /**
     * The stored key name is fixed; the constant can be renamed, but the string value must stay
     * the same to keep reading saved data.
     */
    private static final String MARKET_RESEARCH_JAN_2017 = "market_research_jan_2017_viewed";

    private static final String ANALYTICS_USER_PREFS_LOGGED = "analytics_user_prefs_logged";

    /**
     * Name of the private SharedPreferences file that holds every key in this class and in
     * ProfileManager.
     */
    private static final String GLOBAL_SETTINGS = "global";

    /**
     * Value of the currently taking flag when taking the bottle.
     */
    private static final int TAKING_BOTTLE = 3;

    /**
     * An array of the values that we want to migrate to encrypted preferences, these have already been stored as text.
     */
    public static final String[] MIGRATION_SHARED_PREFS_ARRAY_STRING_1 = {
            FIRST_NAME,
            LAST_NAME,
            EMAIL,
            ZIP,
            RESEGMENTATION_DATE,
            SETUP_DATE,
            START_DATE,
            TIP_ID,
            TIP_DATE,
            TIP_DESCRIPTION,
    };

    /**
     * An array of the values that we want to migrate to encrypted preferences, these have already been stored as ints.
     */
    public static final String[] MIGRATION_SHARED_PREFS_ARRAY_INT_1 = {
            CURRENTLY_TAKING,
            CURRENTLY_TRACKING,
            TIPS_VERSION,
    };

    /**
     * An array of the values that we want to migrate to encrypted preferences, these have already been stored as booleans.
     */
    public static final String[] MIGRATION_SHARED_PREFS_ARRAY_BOOLEAN_1 = {
            COACHMARK_CHECK_FIRST_TIME,
            DISPLAY_ALL_TIPS,
            DUMMY_TRACKER_DATA,
            REMINDER_MORNING,
            REMINDER_EVENING,
            TIP_NOTIFICATION_DAILY,
            TIP_NOTIFICATION_WEEKLY,
            SELECTED_CONDITION_PSA,
            SELECTED_CONDITION_PSO,
            WALKTHROUGH_DONE,
            POLICIES_ACCEPTED,
            PROFILE_ACCEPTED,
            PRESCRIBED,
            MARKET_RESEARCH_JAN_2017,
            ANALYTICS_USER_PREFS_LOGGED,
    };

    /**
     * Static cache of stored values.
     */
    private static String sStartDate = null;
    /**
     * Static caches are shared by every instance and last for the whole process. A value written
     * straight to the preferences, bypassing the setters below, is not seen until the process
     * restarts. A value of -1 means not loaded yet.
     */
    private static int sCurrentlyTracking = -1;

    /**
     * Format used for stored dates.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * The context.
     */
    private final Context mContext;

    /**
     * Interface into the Shared Preferences system.
     */
    private final SharedPreferences mSharedPreferences;

    /**
     * Crypto class.
     */
    private final Crypto mCrypto;

    /**
     * Cached selected conditions: 0 = not loaded yet, 1 = selected, 2 = not selected.
     */
    private static int sSelectedConditionPsa;
    /**
     * 0 means not loaded yet. Loading maps true to PSO_CONDITION (1) and false to PSA_CONDITION
     * (2), so a stored false is cached as 2 and never reloaded.
     */
    private static int sSelectedConditionPso;

    /**
     * Default constructor.
     *
     * @param context The context.
     */
    public PreferencesManager(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app's user ID.
        mSharedPreferences = context.getSharedPreferences(GLOBAL_SETTINGS, Context.MODE_PRIVATE);
        // Set up the crypto class
        mCrypto = new Crypto(context);
    }

    // Methods

    /**
     * @return True if the user has viewed the January 2017 market research modal; false if not.
     */
    public boolean hasMarketResearchJan2017Viewed() {
        // Read without the Crypto layer, so this key holds a plain boolean rather than an
        // encrypted string.
        return (mSharedPreferences.getBoolean(MARKET_RESEARCH_JAN_2017, false));
    }

    /**
     * Stores true into user preferences if the user has viewed the January 2017 market research modal; stores false if not.
     *
     * @param viewed True will be stored iff the user has viewed the January 2017 market research modal.
     */
    public void setMarketResearchJan2017Viewed(boolean viewed) {
        mSharedPreferences.edit().putBoolean(MARKET_RESEARCH_JAN_2017, viewed).apply();
    }

    /**
     * @return True if the user has logged user properties to the analytics engine; false if not.
     */
    public boolean hasAnalyticsUserPrefsLogged() {
        return (mSharedPreferences.getBoolean(ANALYTICS_USER_PREFS_LOGGED, false));
    }

    /**
     * Stores true into user preferences if the user has logged user properties to the analytics
     * engine; stores false if not.
     *
     * @param logged True will be stored iff the user has logged user properties to the analytics
     *               engine
     */
    public void setAnalyticsUserPrefsLogged(boolean logged) {
        mSharedPreferences.edit().putBoolean(ANALYTICS_USER_PREFS_LOGGED, logged).apply();
    }

    /**
     * Get the start date.
     *
     * @return The start date.
     */
    public String getStartDate() {
        // The first read decrypts and caches the value. An empty result is cached too, because
        // only null triggers a reload.
        if (sStartDate == null) {
            sStartDate = getString(START_DATE);
        }
        return sStartDate;
    }

    /**
     * Set the start date.
     *
     * @param date The start date.
     */
    public void setStartDate(Date date) {
        if (date != null) {
            // A null date is ignored, leaving the stored start date unchanged.
            setStartDate(mDateFormat.format(date));
        }
    }

    /**
     * Set the start date.
     *
     * @param date The start date.
     */
    public void setStartDate(String date) {
        // The cache is updated even if encryption fails inside putString, so the two can differ
        // until the process restarts.
        putString(START_DATE, date);
        sStartDate = date;
    }

    /**
     * Gets the selected start date for the profile (may not be the setup date).
     *
     * @return The selected start date.
     */
    public String getSelectedStartDate() {
        // Reads storage directly each time, skipping the static start-date cache.
        return getString(START_DATE);
    }

    /**
     * Gets the start date as a Date object.
     *
     * @return The start date; null if none has been set.
     */
    public Date getStartDateAsDate() {
        // Stored as MM/dd/yyyy in the US locale, for example "03/15/2018". An empty or unparseable
        // value gives null.
        String startDate = getStartDate();
        if (startDate != null && !startDate.isEmpty()) {
            try {
                return mDateFormat.parse(startDate);
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sets the resegmentation date. NOTE: The parameter is set within this method so it is equal to
     * the current date.
     */
    public void setResegmentationDate() {
        // Stores today's date in the same MM/dd/yyyy form that getResegmentationDate parses.
        putString(RESEGMENTATION_DATE, mDateFormat.format(new Date()));
    }

    /**
     * Gets the resegmentation date.
     *
     * @return The re-segmentation date, or null if no date is stored.
     */
    public Date getResegmentationDate() {
        String dateString = getString(RESEGMENTATION_DATE);
        if (dateString != null && !dateString.isEmpty()) {
            try {
                return mDateFormat.parse(dateString);
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Gets the date onto which the setup date was set.
     *
     * @return the date onto which the setup date was set, or 0 if none has been set.
     */
    public long getSetupDate() {
        // Stored as epoch milliseconds in decimal text, for example "1521072000000". An empty
        // value gives 0, but any other non-numeric text throws NumberFormatException.
        String dateString = getString(SETUP_DATE);
        return (dateString != null && !dateString.isEmpty() ? Long.parseLong(dateString) : 0L);
    }

    /**
     * Sets the date onto which the setup date is set.
     *
     * @param date The date, in milliseconds.
     */
    public void setSetupDate(long date) {
        putString(SETUP_DATE, Long.toString(date));
    }


    /**
     * Gets the currently tracking flag.
     *
     * @return The currently tracking flag.
     */
    public int getCurrentlyTracking() {
        // Any negative value means not loaded yet. Once loaded, the value stays cached even if it
        // is 0.
        if (sCurrentlyTracking < 0) {
            sCurrentlyTracking = getInt(CURRENTLY_TRACKING);
        }
        return sCurrentlyTracking;
    }

    /**
     * Sets the currently tracking flag. 1 == PSO, 2 == PSA
     *
     * @param currentlyTracking The currently tracking type.
     */
    public void setCurrentlyTracking(int currentlyTracking) {
        putInt(CURRENTLY_TRACKING, currentlyTracking);
        sCurrentlyTracking = currentlyTracking;
    }

    /**
     * Gets the currently taking flag.
     *
     * @return The currently taking flag.
     */
    private int getCurrentlyTaking() {
        return getInt(CURRENTLY_TAKING);
    }

    /**
     * Sets the currently taking flag
     *
     * @param currentlyTaking The currently taking type.
     */
    public void setCurrentlyTaking(int currentlyTaking) {
        putInt(CURRENTLY_TAKING, currentlyTaking);
    }

    /**
     * Gets the version of the last tips update processed.
     *
     * @return The last tips update version processed.
     */
    public int getTipsVersion() {
        // Tips version is kept as a plain int, not through the encrypted string helpers, and
        // defaults to 0.
        return mSharedPreferences.getInt(TIPS_VERSION, 0);
    }

    /**
     * Sets the last tips update version processed.
     *
     * @param version The last version processed.
     */
    public void setTipsVersion(int version) {
        mSharedPreferences.edit().putInt(TIPS_VERSION, version).apply();
    }

    /**
     * Gets the selected condition PSA.
     *
     * @return True if PSA was selected.
     */
    public boolean getSelectedConditionPSA() {
        if (sSelectedConditionPsa == 0) {
            // Caches 1 when the stored flag is true and 2 when it is false. The method returns
            // true only for a cached 1.
            sSelectedConditionPsa = getBoolean(SELECTED_CONDITION_PSA) ? PSO_CONDITION : PSA_CONDITION;
        }
        return sSelectedConditionPsa == PSO_CONDITION;
    }

    /**
     * Sets the selected condition PSA.
     *
     * @param selectedConditionPSA True if PSA was selected.
     */
    public void setSelectedConditionPSA(boolean selectedConditionPSA) {
        // The cache is set before the write, so it reflects the new value even if the encrypted
        // write fails.
        sSelectedConditionPsa = selectedConditionPSA ? PSO_CONDITION : PSA_CONDITION;
        putBoolean(SELECTED_CONDITION_PSA, selectedConditionPSA);
    }

    /**
     * Gets the selected condition PSO.
     *
     * @return True if PSO was selected.
     */
    public boolean getSelectedConditionPSO() {
        if (sSelectedConditionPso == 0) {
            // Same encoding as the PSA cache: 1 for true, 2 for false, and 0 for not loaded yet.
            sSelectedConditionPso = getBoolean(SELECTED_CONDITION_PSO) ? PSO_CONDITION : PSA_CONDITION;
        }
        return sSelectedConditionPso == PSO_CONDITION;
    }

    /**
     * Sets the selected condition PSO.
     *
     * @param selectedConditionPSO True if PSO was selected.
     */
    public void setSelectedConditionPSO(boolean selectedConditionPSO) {
        sSelectedConditionPso = selectedConditionPSO ? PSO_CONDITION : PSA_CONDITION;
        putBoolean(SELECTED_CONDITION_PSO, selectedConditionPSO);
    }

    /**
     * Gets the first name.
     *
     * @return The first name.
     */
    public String getFirstName() {
        return getString(FIRST_NAME);
    }

    /**
     * Sets the first name.
     *
     * @param firstName The first name.
     */
    public void setFirstName(String firstName) {
        putString(FIRST_NAME, firstName);
    }

    /**
     * Gets the last name.
     *
     * @return The last name.
     */
    public String getLastName() {
        return getString(LAST_NAME);
    }

    /**
     * Sets the last name.
     *
     * @param lastName The last name.
     */
    public void setLastName(String lastName) {
        putString(LAST_NAME, lastName);
    }

    /**
     * Gets the email.
     *
     * @return The email.
     */
    public String getEmail() {
        return getString(EMAIL);
    }

    /**
     * Sets the email.
     *
     * @param email The email.
     */
    public void setEmail(String email) {
        putString(EMAIL, email);
    }

    /**
     * Gets the zip code.
     *
     * @return The zip code.
     */
    public String getZip() {
        return getString(ZIP);
    }

    /**
     * Sets the zip code.
     *
     * @param zip The zip code.
     */
    public void setZip(String zip) {
        putString(ZIP, zip);
    }

    /**
     * Gets the walkthrough done flag.
     *
     * @return The walkthrough done flag.
     */
    public boolean getWalkthroughDone() {
        return getBoolean(WALKTHROUGH_DONE);
    }

    /**
     * Sets the walkthrough done flag.
     *
     * @param walkthroughDone The walkthrough done flag.
     */
    public void setWalkthroughDone(boolean walkthroughDone) {
        putBoolean(WALKTHROUGH_DONE, walkthroughDone);
    }


    /**
     * Gets the policies accepted flag.
     *
     * @return The policies accepted flag.
     */
    public boolean getPoliciesAccepted() {
        return getBoolean(POLICIES_ACCEPTED);
    }

    /**
     * Sets the policies accepted flag.
     *
     * @param policiesAccepted policies accepted flag.
     */
    public void setPoliciesAccepted(boolean policiesAccepted) {
        putBoolean(POLICIES_ACCEPTED, policiesAccepted);
    }

    /**
     * Gets the profile accepted flag.
     *
     * @return The profile accepted flag.
     */
    public boolean getProfileAccepted() {
        return getBoolean(PROFILE_ACCEPTED);
    }

    /**
     * Sets the profile accepted flag.
     *
     * @param profileAccepted The profile accepted flag.
     */
    public void setProfileAccepted(boolean profileAccepted) {
        putBoolean(PROFILE_ACCEPTED, profileAccepted);
    }

    /**
     * Gets the prescribed flag.
     *
     * @return The prescribed flag.
     */
    public boolean getPrescribed() {
        return getBoolean(PRESCRIBED);
    }

    /**
     * Sets the prescribed flag.
     *
     * @param prescribed The prescribed flag.
     */
    public void setPrescribed(boolean prescribed) {
        putBoolean(PRESCRIBED, prescribed);
    }

    /**
     * Gets the coachmark check flag.
     *
     * @return The coachmark check flag.
     */
    public boolean getCOACHMARKCHECK() {
        // Plain, unencrypted boolean; the default comes from COACHMARK_CHECK_FIRST_TIME_VALUE.
        return (mSharedPreferences.getBoolean(COACHMARK_CHECK_FIRST_TIME, COACHMARK_CHECK_FIRST_TIME_VALUE));
    }

    /**
     * Sets the coachmark check flag.
     *
     * @param coachmarkCheckFirstTime The coachmark check flag.
     */
    public void setCOACHMARKCHECK(boolean coachmarkCheckFirstTime) {
        mSharedPreferences.edit().putBoolean(COACHMARK_CHECK_FIRST_TIME, coachmarkCheckFirstTime).apply();
    }

    /**
     * @return True if all tips should be displayed.
     */
    public boolean displayAllTips() {
        // Plain, unencrypted boolean; false when it has never been set.
        return mSharedPreferences.getBoolean(DISPLAY_ALL_TIPS, false);
    }

    /**
     * Sets whether all tips should be displayed.
     *
     * @param displayAllTips True if all tips should be displayed.
     */
    public void setDisplayAllTips(boolean displayAllTips) {
        mSharedPreferences.edit().putBoolean(DISPLAY_ALL_TIPS, displayAllTips).apply();
    }

    /**
     * @return True if dummy data should be displayed in the tracker view.
     */
    public boolean displayDummyData() {
        return mSharedPreferences.getBoolean(DUMMY_TRACKER_DATA, false);
    }

    /**
     * Sets whether dummy data should be displayed in the tracker view.
     *
     * @param displayDummyData True if dummy data should be displayed.
     */
    public void setDisplayDummyData(boolean displayDummyData) {
        mSharedPreferences.edit().putBoolean(DUMMY_TRACKER_DATA, displayDummyData).apply();
    }

    /**
     * @return Gets the morning reminder time.
     */
    public String getReminderMorningTime() {
        // Read as plain text without decryption, and null when it has never been set, unlike
        // getString, which returns an empty string.
        return mSharedPreferences.getString(REMINDER_MORNING_TIME, null);
    }

    /**
     * Sets the morning reminder time.
     *
     * @param reminderMorningTime The morning reminder time.
     */
    public void setReminderMorningTime(String reminderMorningTime) {
        mSharedPreferences.edit().putString(REMINDER_MORNING_TIME, reminderMorningTime).apply();
    }

    /**
     * @return Gets the evening reminder time.
     */
    public String getReminderEveningTime() {
        return mSharedPreferences.getString(REMINDER_EVENING_TIME, null);
    }

    /**
     * Sets the evening reminder time.
     *
     * @param reminderEveningTime The evening reminder time.
     */
    public void setReminderEveningTime(String reminderEveningTime) {
        mSharedPreferences.edit().putString(REMINDER_EVENING_TIME, reminderEveningTime).apply();
    }

    /**
     * Gets the daily tip notification flag.
     *
     * @return The daily notification flag.
     */
    public boolean getTipNotificationDaily() {
        return getBoolean(TIP_NOTIFICATION_DAILY);
    }

    /**
     * Sets the daily tip notification flag.
     *
     * @param tipNotificationDaily The daily notification flag.
     */
    public void setTipNotificationDaily(boolean tipNotificationDaily) {
        putBoolean(TIP_NOTIFICATION_DAILY, tipNotificationDaily);
    }

    /**
     * Gets the weekly tip notification flag.
     *
     * @return The weekly notification flag.
     */
    public boolean getTipNotificationWeekly() {
        return getBoolean(TIP_NOTIFICATION_WEEKLY);
    }

    /**
     * Sets the weekly tip notification flag.
     *
     * @param tipNotificationWeekly The weekly notification flag.
     */
    public void setTipNotificationWeekly(boolean tipNotificationWeekly) {
        putBoolean(TIP_NOTIFICATION_WEEKLY, tipNotificationWeekly);
    }

    /**
     * @return True if the first name have been set.
     */
    public boolean hasFirstName() {
        return isSet(getFirstName());
    }

    /**
     * @return True if the last name have been set.
     */
    public boolean hasLastName() {
        return isSet(getLastName());
    }

    /**
     * @return True if the email have been set.
     */
    public boolean hasEmail() {
        return isSet(getEmail());
    }

    /**
     * @return True if the zip has been set.
     */
    public boolean hasZip() {
        return isSet(getZip());
    }

    /**
     * @return True if PSA is being tracked.
     */
    public boolean isTrackingPsa() {
        // Compares against PSA_CONDITION (2); a value that has never been stored reads as 0, which
        // counts as not tracking PSA.
        return getCurrentlyTracking() == PSA_CONDITION;
    }

    /**
     * Gets the reminder morning flag.
     *
     * @return The reminder morning flag.
     */
    public boolean getReminderMorning() {
        return getBoolean(REMINDER_MORNING);
    }

    /**
     * Sets the reminder morning flag.
     *
     * @param reminderMorning The reminder morning flag.
     */
    public void setReminderMorning(boolean reminderMorning) {
        putBoolean(REMINDER_MORNING, reminderMorning);
    }

    /**
     * Gets the reminder evening flag.
     *
     * @return The reminder evening flag.
     */
    public boolean getReminderEvening() {
        return getBoolean(REMINDER_EVENING);
    }

    /**
     * Sets the reminder evening flag.
     *
     * @param reminderEvening The reminder evening flag.
     */
    public void setReminderEvening(boolean reminderEvening) {
        putBoolean(REMINDER_EVENING, reminderEvening);
    }

    /**
     * Gets the tip id.
     *
     * @return The tip id.
     */
    public String getTipId() {
        return getString(TIP_ID);
    }

    /**
     * Sets the tip id.
     *
     * @param tipId The tip id.
     */
    public void setTipId(String tipId) {
        putString(TIP_ID, tipId);
    }

    /**
     * Gets the tip date.
     *
     * @return The tip date.
     */
    public String getTipDate() {
        return getString(TIP_DATE);
    }

    /**
     * Sets the tip date.
     *
     * @param tipDate The tip date.
     */
    public void setTipDate(String tipDate) {
        putString(TIP_DATE, tipDate);
    }

    /**
     * Gets the tip description.
     *
     * @return The tip description.
     */
    public String getTipDescription() {
        return getString(TIP_DESCRIPTION);
    }

    /**
     * Sets the tip description.
     *
     * @param tipDescription The tip description.
     */
    public void setTipDescription(String tipDescription) {
        putString(TIP_DESCRIPTION, tipDescription);
    }

    /**
     * Determines whether the user is taking the bottle.
     *
     * @return True if the currently taking flag is the bottle; false if not.
     */
    public boolean isTakingBottle() {
        // Any value other than 3, including an unstored 0, counts as not taking the bottle.
        return getCurrentlyTaking() == TAKING_BOTTLE;
    }

    /**
     * @return The date format.
     */
    public DateFormat getDateFormat() {
        // Returns the shared, mutable formatter itself, so changing its pattern or time zone
        // changes how this class stores and parses dates.
        return mDateFormat;
    }


    /**
     * @param value The value to test.
     * @return true if it has been set; false if it is null or empty.
     */
    private boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Helper method to store an int value, encrypted, in the native prefs.
     *
     * @param key   The key
     * @param value The integer value
     */
    public void putInt(String key, int value) {
        // Ints are stored as encrypted decimal text, for example 3 becomes the encrypted string
        // "3".
        putString(key, Integer.toString(value));
    }


    /**
     * Helper method to get keys from the native prefs with the legacy encryption scheme. This assumes that a value has been stored
     * already.  If the value has never been stored, it will return 0!
     *
     * @param key The key
     * @return The saved value
     */
    @Deprecated
    public int getIntLegacy(String key) {
        return getInt(key, false);
    }

    /**
     * This is what to call for ints! This assumes that a value has been stored already.  If the value has never been stored, it will
     * return 0!
     *
     * @param key The key
     * @return The saved value
     */
    public int getInt(String key) {
        return getInt(key, true);
    }

    /**
     * Helper method to get keys from the native prefs. This assumes that a value has been stored already.  If the value has
     * never been stored, it will return 0!
     *
     * @param key    The key
     * @param useNew True if we should use the new encryption scheme
     * @return The saved value
     */
    public int getInt(String key, boolean useNew) {
        // Only a missing key or a failed decryption gives an empty string and so 0. Non-numeric
        // decrypted text throws NumberFormatException.
        final String value = useNew ? getString(key) : getStringLegacy(key);
        return value != null && !value.isEmpty() ? Integer.parseInt(value) : 0;
    }


    /**
     * Helper method to store a boolean value, encrypted, in the native prefs.
     *
     * @param key   The key
     * @param value The boolean value
     */
    void putBoolean(String key, boolean value) {
        // Booleans are stored as the encrypted text "true" or "false".
        putString(key, Boolean.toString(value));
    }


    /**
     * Helper method to get keys from the native prefs with the legacy encryption scheme.
     *
     * @param key The key
     * @return The saved value
     */
    @Deprecated
    public boolean getBooleanLegacy(String key) {
        return getBoolean(key, false);
    }

    /**
     * This is what to call for true/false values! This assumes that a value has been stored already.  If the value has never been
     * stored, it will return false!
     *
     * @param key The key
     * @return The saved value
     */
    boolean getBoolean(String key) {
        return getBoolean(key, true);
    }

    /**
     * Helper method to get keys from the native prefs. This assumes that a value has been stored already.  If the value has
     * never been stored, it will return false!
     *
     * @param key    The key
     * @param useNew True if we should use the new encryption scheme
     * @return The saved value
     */
    boolean getBoolean(String key, boolean useNew) {
        String value = useNew ? getString(key) : getStringLegacy(key);
        // Boolean.parseBoolean accepts "true" in any case; any other text, including the empty
        // string from a missing key, gives false.
        return value != null && Boolean.parseBoolean(value);
    }

    /**
     * Helper method to store a string value, encrypted, in the native prefs.
     *
     * @param key   The key
     * @param value The string value
     */
    public void putString(String key, String value) {
        // Failures are logged and swallowed, so callers cannot tell that a value was not stored
        // and the previous value stays in place.
        final String cipherValue;
        // Encrypt the value
        try {
            cipherValue = mCrypto.encryptString(value);
            // Store it
            mSharedPreferences.edit().putString(key, cipherValue).apply();
        } catch (Exception e) {
            Log.e(TAG, "Error encrypting and storing value for " + key, e);
        }
    }

    /**
     * Helper method to get keys from the native prefs with the legacy encryption scheme. This assumes that a value has been stored
     * already.  If the value has never been stored, it will return an empty string!
     *
     * @param key The key
     * @return The saved value
     */
    @Deprecated
    public String getStringLegacy(String key) {
        return getString(key, false);
    }

    /**
     * Use this one going forward. This assumes that a value has been stored already.  If the value has never been stored, it will return
     * an empty string
     *
     * @param key The key
     * @return The saved value
     */
    public String getString(String key) {
        return getString(key, true);
    }

    /**
     * Helper method to get keys from the native prefs.
     *
     * @param key      The key
     * @param useNewer True means we will use the new encryption code.
     * @return The saved value, or an empty string if none is stored or it cannot be decrypted
     */
    private String getString(String key, boolean useNewer) {
        // Every value is read back through decryption; a key written as a plain type by the
        // non-encrypted accessors above would fail here.
        final String cipherValue = mSharedPreferences.getString(key, null);
        // Will need to decrypt
        if (cipherValue != null) {
            try {
                // useNewer picks the decryption scheme; legacy callers pass false to read values
                // written by the older scheme.
                return mCrypto.decryptString(cipherValue, useNewer);
            } catch (Exception e) {
                Log.e(TAG, "Error decrypting string.", e);
            }
        }

        // A missing key and a failed decryption both give an empty string, never null, so callers
        // cannot tell them apart.
        return "";
    }

    /**
     * @return The context.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * @return The shared preferences.
     */
    public SharedPreferences getSharedPrefs() {
        return mSharedPreferences;
    }
}
