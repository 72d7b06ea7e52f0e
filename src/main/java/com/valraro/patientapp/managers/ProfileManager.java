package com.valraro.patientapp.managers;

import android.content.Context;

import com.valraro.patientapp.model.Profile;
import com.valraro.patientapp.nexxus.NexxusProfileStatus;

/**
 * Saves and loads the user profile and the Nexxus profile status through PreferencesManager, so
 * all values land encrypted in the same "global" preferences file.
 */
public class ProfileManager {

    /**
     * The preferences manager, used to store data.
     */
    private final PreferencesManager mPreferencesManager;

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_COMPLETE_KEY = "nexxus_complete";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_NEW_CONTACT_KEY = "nexxus_new_contact";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_CONTACT_COMPLETED_KEY = "nexxus_contact_completed";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_ACTIVITY_COMPLETED_KEY = "nexxus_activity_completed";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_OPTIN_PSA_REQUIRED_KEY = "nexxus_option_psa_required";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_OPTIN_PSA_COMPLETED_KEY = "nexxus_option_psa_completed";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_OPTIN_PSO_REQUIRED_KEY = "nexxus_option_pso_required";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_OPTIN_PSO_COMPLETED_KEY = "nexxus_option_pso_completed";

    /**
     * Key for NexxusProfileStatus.
     */
    private static final String NEXXUS_ATTEMPTS_KEY = "nexxus_attempts";

    /**
     * An array of the values that we want to migrate to encrypted preferences, these have already been stored as ints.
     */
    public static final String[] MIGRATION_SHARED_PREFS_ARRAY_INT_2 = {
            NEXXUS_ATTEMPTS_KEY,
    };

    /**
     * An array of the values that we want to migrate to encrypted preferences, these have already been stored as booleans.
     */
    public static final String[] MIGRATION_SHARED_PREFS_ARRAY_BOOLEAN_2 = {
            NEXXUS_COMPLETE_KEY,
            NEXXUS_NEW_CONTACT_KEY,
            NEXXUS_CONTACT_COMPLETED_KEY,
            NEXXUS_ACTIVITY_COMPLETED_KEY,
            NEXXUS_OPTIN_PSA_REQUIRED_KEY,
            NEXXUS_OPTIN_PSA_COMPLETED_KEY,
            NEXXUS_OPTIN_PSO_REQUIRED_KEY,
            NEXXUS_OPTIN_PSO_COMPLETED_KEY,
    };

    /**
     * Constructor.
     *
     * @param context The context.
     */
    public ProfileManager(Context context) {
        // A fresh PreferencesManager is made per instance. Its static caches are still shared
        // across the process.
        mPreferencesManager = new PreferencesManager(context);
    }

    /**
     * @return True if the profile setup is completed, false otherwise
     */
    public boolean hasProfileSetupCompleted() {
        // Profile completion is judged only by the profile-accepted flag, not by the presence of
        // any saved field.
        return mPreferencesManager.getProfileAccepted();
    }

    /**
     * Saves the profile.
     *
     * @param profile The profile.
     */
    void saveProfile(Profile profile) {
        // Save the values in shared preferences
        mPreferencesManager.setFirstName(profile.getFirstName());
        mPreferencesManager.setLastName(profile.getLastName());
        mPreferencesManager.setZip(profile.getZip());
        mPreferencesManager.setEmail(profile.getEmail());
        mPreferencesManager.setSelectedConditionPSA(profile.isIndicationPsa());
        mPreferencesManager.setSelectedConditionPSO(profile.isIndicationPso());
        // Each setter encrypts and writes on its own, so a failure partway through leaves a partly
        // saved profile.
        mPreferencesManager.setPrescribed(profile.isPrescribed());
        // A null start date is skipped by setStartDate(Date), keeping the previously saved date.
        mPreferencesManager.setStartDate(profile.getStartDate());
    }

    /**
     * Loads the profile.
     *
     * @return The profile.
     */
    public Profile loadProfile() {
        Profile profile = new Profile();
        profile.setFirstName(mPreferencesManager.getFirstName());
        profile.setLastName(mPreferencesManager.getLastName());
        profile.setZip(mPreferencesManager.getZip());
        profile.setEmail(mPreferencesManager.getEmail());
        profile.setIndicationPsa(mPreferencesManager.getSelectedConditionPSA());
        profile.setIndicationPso(mPreferencesManager.getSelectedConditionPSO());
        // A start date that is missing or unparseable gives null here.
        profile.setStartDate(mPreferencesManager.getStartDateAsDate());
        // The prescribed state is rebuilt through the yes/no setters from the stored boolean; a
        // missing value counts as not prescribed.
        if (mPreferencesManager.getPrescribed()) {
            profile.setPrescribedYes();
        } else {
            profile.setPrescribedNo();
        }
        return profile;
    }

    /**
     * Saves the Nexxus profile status.
     *
     * @param nexxusProfileStatus The status.
     */
    public void saveNexxusStatus(NexxusProfileStatus nexxusProfileStatus) {
        // A null status is ignored, leaving the stored status as it was.
        if (nexxusProfileStatus != null) {
            mPreferencesManager.putBoolean(NEXXUS_COMPLETE_KEY, nexxusProfileStatus.isComplete());
            mPreferencesManager.putBoolean(NEXXUS_NEW_CONTACT_KEY, nexxusProfileStatus.isNewContact());
            mPreferencesManager.putBoolean(NEXXUS_CONTACT_COMPLETED_KEY, nexxusProfileStatus.isContactCompleted());
            mPreferencesManager.putBoolean(NEXXUS_ACTIVITY_COMPLETED_KEY, nexxusProfileStatus.isActivityCompleted());
            mPreferencesManager.putBoolean(NEXXUS_OPTIN_PSA_REQUIRED_KEY, nexxusProfileStatus.isOptinPsaRequired());
            mPreferencesManager.putBoolean(NEXXUS_OPTIN_PSA_COMPLETED_KEY, nexxusProfileStatus.isOptinPsaCompleted());
            mPreferencesManager.putBoolean(NEXXUS_OPTIN_PSO_REQUIRED_KEY, nexxusProfileStatus.isOptinPsoRequired());
            mPreferencesManager.putBoolean(NEXXUS_OPTIN_PSO_COMPLETED_KEY, nexxusProfileStatus.isOptinPsoCompleted());
            // Attempts are stored as encrypted decimal text and read back by getInt.
            mPreferencesManager.putInt(NEXXUS_ATTEMPTS_KEY, nexxusProfileStatus.getAttempts());
        }
    }

    /**
     * Gets the Nexxus profile status.
     *
     * @return The status.
     */
    public NexxusProfileStatus loadNexxusStatus() {
        // Keys that were never saved read back as false, and attempts as 0, so a fresh install
        // gives an all-false status.
        final NexxusProfileStatus nexxusProfileStatus = new NexxusProfileStatus();
        nexxusProfileStatus.setComplete(mPreferencesManager.getBoolean(NEXXUS_COMPLETE_KEY));
        nexxusProfileStatus.setNewContact(mPreferencesManager.getBoolean(NEXXUS_NEW_CONTACT_KEY));
        nexxusProfileStatus.setContactCompleted(mPreferencesManager.getBoolean(NEXXUS_CONTACT_COMPLETED_KEY));
        nexxusProfileStatus.setActivityCompleted(mPreferencesManager.getBoolean(NEXXUS_ACTIVITY_COMPLETED_KEY));
        nexxusProfileStatus.setOptinPsaRequired(mPreferencesManager.getBoolean(NEXXUS_OPTIN_PSA_REQUIRED_KEY));
        nexxusProfileStatus.setOptinPsaCompleted(mPreferencesManager.getBoolean(NEXXUS_OPTIN_PSA_COMPLETED_KEY));
        nexxusProfileStatus.setOptinPsoRequired(mPreferencesManager.getBoolean(NEXXUS_OPTIN_PSO_REQUIRED_KEY));
        nexxusProfileStatus.setOptinPsoCompleted(mPreferencesManager.getBoolean(NEXXUS_OPTIN_PSO_COMPLETED_KEY));
        nexxusProfileStatus.setAttempts(mPreferencesManager.getInt(NEXXUS_ATTEMPTS_KEY));
        return nexxusProfileStatus;
    }
}
