/*
 * Wraps Firebase Analytics so that events and user properties carry the user's selected condition,
 * read from PreferencesManager on each call. Events go through log or logWithCategory, which add
 * an indication parameter. User properties go through setUserProperty, which drops null names or
 * values. Profile-setup choices and entry counts are turned into fixed labels before sending, and
 * setAllUserPropertiesFromProfileSetup records in preferences that it has run.
 */
package com.valraro.patientapp.firebase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valraro.patientapp.managers.PreferencesManager;

public final class Analytics {

    /*****   Semantic strings   *****/
    public static final String CONDITION = "condition";
    /**
     * Custom event parameter that carries the string built by getIndication.
     */
    private static final String INDICATION_PARAM = "indication";
    /**
     * User property names set only by setAllUserPropertiesFromProfileSetup.
     */
    private static final String PRESCRIBED = "prescribed";
    private static final String CURRENTLY_TAKING = "currently_taking";
    public static final String MEDIUM = "Medium";
    // Indications
    public static final String PSA = "PSA";
    public static final String PSO = "PSO";
    public static final String PSA_PSO = "PSA & PSO";
    // Categories
    public static final String SETTINGS_CATEGORY = "Settings";
    public static final String PROFILE_SETUP_CATEGORY = "Profile Setup";
    public static final String PSELFIE_GALLERY_CATEGORY = "Pselfie Gallery";
    public static final String PSELFIE_INPUT_CATEGORY = "Pselfie Input";
    public static final String PSELFIE_INTERACTION_CATEGORY = "Pselfie Interaction";
    public static final String SYMPTOM_TRACKER_CATEGORY = "Symptom Tracker";
    public static final String INFO_TO_KNOW_CATEGORY = "Info to Know";
    public static final String SUPPORT_CENTER_CATEGORY = "Support Center";
    public static final String PI_CATEGORY = "Full Prescribing Information";
    public static final String GLOBAL_ICONS_CATEGORY = "Global Icons";
    public static final String HELP_CATEGORY = "Help";
    public static final String ONBOARDING_CATEGORY = "Onboarding";
    // Entry count user property names
    public static final String SYMPTOM_TRACKER_ENTRIES = "symptom_tracker_entries";
    public static final String PSELFIE_ENTRIES = "pselfie_entries";

    /*****   Instance variables   *****/
    private final FirebaseAnalytics mFirebaseAnalytics;
    private final PreferencesManager mPreferencesManager;

    /*****   Class constructor   *****/
    public Analytics(Context context) {
        // The PreferencesManager is read on each call rather than cached, so a preference change
        // shows up in the next event or property.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.mPreferencesManager = new PreferencesManager(context);
    }

    /*****   API for sending events   *****/
    public void log(String event, String id, String name, String category) {
        // Go get the condition(s)
        String indication = getIndication();
        // Standard Firebase item parameters plus the indication, which is the empty string when no
        // condition is selected.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString(INDICATION_PARAM, indication);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public void logWithCategory(String event, String category) {
        // Go get the condition(s)
        String indication = getIndication();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString(INDICATION_PARAM, indication);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /*****   Public methods   *****/
    // API for sending a name / value pair as user properties
    public void setUserProperty(String name, String value) {
        // Makes this a no-op for null labels, such as the one returned for an entry count of 0. An
        // empty string passes the check and is sent.
        if (name != null && value != null) {
            mFirebaseAnalytics.setUserProperty(name, value);
        }
    }
    
    public void registerFocusChangeListener(final EditText editText, final String analyticsEvent, final String category) {
        // Replaces any focus listener already set on the field. The event fires only when focus
        // leaves a field holding text, so leaving an empty field logs nothing, and each later exit
        // with text logs again.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && editText.getText().length() > 0) {
                    logWithCategory(analyticsEvent, category);
                }
            }
        });
    }

    public void setAllUserPropertiesFromProfileSetup() {
        // Send single condition user property
        setUserProperty(CONDITION, getIndication());
        // Send last product user property
        int currentlyTracking = mPreferencesManager.getCurrentlyTracking();
        // Codes 1 to 3 map to pack labels. Any other stored value leaves this null, so no
        // currently_taking property is sent.
        String currentlyTakingValue = null;
        switch(currentlyTracking) {
            case 1:
                currentlyTakingValue = "Starter Pack";
                break;
            case 2:
                currentlyTakingValue = "Bridge Pack";
                break;
            case 3:
                currentlyTakingValue = "Bottle";
                break;
        }
        if(currentlyTakingValue != null) {
            setUserProperty(CURRENTLY_TAKING, currentlyTakingValue);
        }
        // Send prescribed user property
        setUserProperty(PRESCRIBED, mPreferencesManager.getPrescribed()? "Yes":"No");
        // Remember that the user properties were logged
        mPreferencesManager.setAnalyticsUserPrefsLogged(true);
    }

    /**
     * Symptom Tracker Entries: 1-10 as the number itself, then the ranges
     * 11-15, 16-20, 21-30, 31-40, 41-50, 51-60 and 61+.
     * @param entries number of entries
     */
    public String getSymptomTrackerEntriesValue(long entries) {
        return getValueForEntries(entries);
    }

    /**
     * Pselfie Entries: 1-10 as the number itself, then the ranges
     * 11-15, 16-20, 21-30, 31-40, 41-50, 51-60 and 61+.
     * @param entries number of entries
     */
    public String getPselfieEntriesValue(long entries) {
        return getValueForEntries(entries);
    }

    /*****   Private methods   *****/
    /*
    * Get right value for the analytics user property
    */
    private String getValueForEntries(long entries) {
        // Bands the count. For example, 7 gives "7", 15 gives "11-15", 30 gives "21-30", and 61 or
        // more gives "61+". Zero and negative counts stay null, and setUserProperty then ignores
        // them.
        String value = null;
        // 0 is never sent
        if (entries > 0 && entries < 11) {
            value = Long.toString(entries);
        }
        else if (entries > 10 && entries < 16) {
            value = "11-15";
        } else if (entries > 15 && entries < 21) {
            value = "16-20";
        } else if (entries > 20 && entries < 31) {
            value = "21-30";
        } else if (entries > 30 && entries < 41) {
            value = "31-40";
        } else if (entries > 40 && entries < 51) {
            value = "41-50";
        } else if (entries > 50 && entries < 61) {
            value = "51-60";
        } else if (entries > 60) {
            value = "61+";
        }
        return value;
    }
    /*
    * Reads preferences and creates indications string from the selected conditions at profile setup
    */
    private String getIndication() {
        boolean isPSA = mPreferencesManager.getSelectedConditionPSA();
        boolean isPSO = mPreferencesManager.getSelectedConditionPSO();
        // Both selected gives "PSA & PSO", one selected gives that one's label, and neither gives
        // the empty string, which is still sent as the condition property and indication
        // parameter.
        return (isPSA && isPSO) ? PSA_PSO : (isPSA) ? PSA : (isPSO) ? PSO : "";
    }
}
