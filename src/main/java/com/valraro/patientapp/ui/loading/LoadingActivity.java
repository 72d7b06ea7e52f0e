/*
 * Decides on launch whether legacy preferences must first be re-encrypted. It then walks a
 * first-time user through the privacy and safety-information screens before the logo animation,
 * and finally routes to a push-notification target, the home screen or profile setup. onCreate
 * runs the migration check, and migrateUser does its work on a background thread before handing
 * back to proceedAfterMigrationCheck on the UI thread. The three fragments report back through the
 * listener interfaces this activity implements, and each callback swaps the next fragment into
 * R.id.container via loadFragment. Every step shares mPreferencesManager, so onCreate must set it
 * before anything else runs.
 */
package com.valraro.patientapp.ui.loading;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.Crypto;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.firebase.DeepLink;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.managers.ProfileManager;
import com.valraro.patientapp.notification.PushNotificationHandler;
import com.valraro.patientapp.tips.InsuranceSurvey;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.profilesetup.ProfileSetupActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loading activity
 */
public class LoadingActivity extends FragmentActivity implements LoadingAnimationFragment.OnLoadingAnimationCompletedListener, LoadingPrivacyFragment.OnPrivacyAcceptedListener, LoadingIsiFragment.OnIsiAcceptedListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Milliseconds the loading_animation layout stays up before the privacy screen replaces it;
     * only used while policies have not yet been accepted.
     */
    private static final long SPLASH_SCREEN_TIME_OUT = 1200;

    private static final String TAG = LoadingActivity.class.getSimpleName();

    private PreferencesManager mPreferencesManager;

    /**
     * onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the migration check because the check and every later step read and write
        // preferences through it.
        mPreferencesManager = new PreferencesManager(this);

        boolean userShouldBeMigrated = checkIfUserShouldBeMigratedToNewEncryption();
        if (userShouldBeMigrated) {
            migrateUser();
        } else {
            proceedAfterMigrationCheck();
        }
    }

    /**
     * A user needs migration only while the legacy policies_accepted entry reads back as exactly
     * the text "true" or "false"; any other string means no migration.
     */
    private boolean checkIfUserShouldBeMigratedToNewEncryption() {
        String val = mPreferencesManager.getStringLegacy("policies_accepted");
        return val.equals("true") || val.equals("false");
    }

    /**
     * Moves the stored shared preferences values to the encrypted shared preferences implementation.
     * The shared preferences values are stored in string, int, and boolean forms.
     * Encrypt all the values, check each one for being valid, and if so re-add the shared preferences keys to the
     * storage locations.
     */
    private void migrateUser() {
        Log.d(TAG, "migrateUser: START MIGRATION");
        // Shows a progress layout while the background work runs; the fragment container is not
        // set up until proceedAfterMigrationCheck.
        setContentView(R.layout.loading_progress);

        // Encryption and the round-trip checks run off the UI thread; the activity is touched
        // afterwards only through runOnUiThread at the end.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Crypto crypt = new Crypto(LoadingActivity.this);
                boolean migrationFailure = false;

                // Keys are grouped by the type they were stored with, since each group is read
                // with a different legacy getter; every migrated value is written back as an
                // encrypted string, whatever its original type.
                List<String> stringsForMigration = new ArrayList<>();
                Collections.addAll(stringsForMigration, PreferencesManager.MIGRATION_SHARED_PREFS_ARRAY_STRING_1);
                Collections.addAll(stringsForMigration, InsuranceSurvey.MIGRATION_SHARED_PREFS_ARRAY_STRING_3);

                List<String> intsForMigration = new ArrayList<>();
                Collections.addAll(intsForMigration, PreferencesManager.MIGRATION_SHARED_PREFS_ARRAY_INT_1);
                Collections.addAll(intsForMigration, ProfileManager.MIGRATION_SHARED_PREFS_ARRAY_INT_2);
                Collections.addAll(intsForMigration, InsuranceSurvey.MIGRATION_SHARED_PREFS_ARRAY_INT_3);

                List<String> boolsForMigration = new ArrayList<>();
                Collections.addAll(boolsForMigration, PreferencesManager.MIGRATION_SHARED_PREFS_ARRAY_BOOLEAN_1);
                Collections.addAll(boolsForMigration, ProfileManager.MIGRATION_SHARED_PREFS_ARRAY_BOOLEAN_2);

                // One editor collects every write, so nothing is saved unless all checked values
                // pass, making the migration all-or-nothing.
                SharedPreferences.Editor editor = mPreferencesManager.getSharedPrefs().edit();

                // process all strings
                for (String keyToMigrate : stringsForMigration) {
                    // Keys that were never stored are skipped rather than written with a default.
                    if (mPreferencesManager.getSharedPrefs().contains(keyToMigrate)) {
                        String rawValue = null, encryptedValue = null, processedValue = null;
                        try {
                            rawValue = mPreferencesManager.getStringLegacy(keyToMigrate);
                            encryptedValue = crypt.encryptString(rawValue);
                            processedValue = crypt.decryptString(encryptedValue, true);
                        } catch (Exception e) {
                            // a value that can't be processed is skipped
                        }

                        // A null here means one of the three steps threw or yielded null; the key
                        // is then left untouched and does not count as a failure.
                        if( processedValue == null) {
                            // just because there's nothing stored in this shared prefs key, doesnt mean
                            // the migration failed
                            continue;
                        }

                        // Each value is encrypted and decrypted again before being queued; a
                        // mismatch marks the whole migration failed, and although the later loops
                        // still run, the commit below is skipped, so no queued write is saved.
                        if (!rawValue.equals(processedValue)) {
                            migrationFailure = true;
                            break;
                        }

                        // The encrypted text replaces the plain value under the same key.
                        editor.putString(keyToMigrate, encryptedValue);
                    }
                }

                // process all ints
                for (String keyToMigrate : intsForMigration) {
                    if (mPreferencesManager.getSharedPrefs().contains(keyToMigrate)) {
                        // -1 is only a placeholder; when the read throws, processedValue stays
                        // null and the key is skipped.
                        int rawValue = -1;
                        Integer processedValue = null;
                        String encryptedValue = null;
                        try {
                            rawValue = mPreferencesManager.getIntLegacy(keyToMigrate);
                            encryptedValue = crypt.encryptString(String.valueOf(rawValue));
                            // Example: a stored 3 is encrypted as the string "3"; decrypting and
                            // parsing must give 3 again, otherwise the migration fails below.
                            processedValue = Integer.parseInt(crypt.decryptString(encryptedValue, true));
                        } catch (Exception e) {
                            // a value that can't be processed is skipped
                        }

                        if( processedValue == null) {
                            // just because there's nothing stored in this shared prefs key, doesnt mean
                            // the migration failed
                            continue;
                        }

                        // processedValue is unboxed to int here, so the comparison is by value.
                        if (rawValue != processedValue) {
                            migrationFailure = true;
                            break;
                        }

                        // The int key now holds an encrypted string rather than an int.
                        editor.putString(keyToMigrate, encryptedValue);
                    }
                }

                // process all bools
                for (String keyToMigrate : boolsForMigration) {
                    if (mPreferencesManager.getSharedPrefs().contains(keyToMigrate)) {
                        boolean rawValue = false;
                        Boolean processedValue = null;
                        String encryptedValue = null;
                        try {
                            rawValue = mPreferencesManager.getBooleanLegacy(keyToMigrate);
                            encryptedValue = crypt.encryptString(String.valueOf(rawValue));
                            // Boolean.parseBoolean yields false for anything other than "true"
                            // ignoring case, so a decryption that garbles a stored true is caught
                            // by the comparison below.
                            processedValue = Boolean.parseBoolean(crypt.decryptString(encryptedValue, true));
                        } catch (Exception e) {
                            // a value that can't be processed is skipped
                        }

                        if( processedValue == null) {
                            // just because there's nothing stored in this shared prefs key, doesnt mean
                            // the migration failed
                            continue;
                        }

                        if (rawValue != processedValue) {
                            migrationFailure = true;
                            break;
                        }

                        editor.putString(keyToMigrate, encryptedValue);
                    }
                }

                Log.d(TAG, "migrateUser: END MIGRATION: success:" + !migrationFailure);

                // commit writes synchronously on this background thread, so the values are stored
                // before the UI continues; on failure the editor is dropped and the plain values
                // stay.
                if (!migrationFailure) {
                    editor.commit();
                }

                // Returns to the UI thread because the next step changes the content view and
                // fragments; it runs whether or not the migration succeeded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        proceedAfterMigrationCheck();
                    }
                });
            }
        });
    }

    private void proceedAfterMigrationCheck() {
        // First-launch path: the animation layout acts as a splash for SPLASH_SCREEN_TIME_OUT,
        // then the privacy screen follows; policies are marked accepted only later, in
        // onIsiAccepted.
        if (!mPreferencesManager.getPoliciesAccepted()) {
            setContentView(R.layout.loading_animation);
            //Splash screen on start up
            new Handler().postDelayed(new Runnable() {

                /*
                 * Showing splash screen
                 * */
                @Override
                public void run() {

                    // loading_activity supplies R.id.container, so it must be the content view
                    // before loadFragment runs.
                    setContentView(R.layout.loading_activity);
                    loadFragment(new LoadingPrivacyFragment());

                }
            }, SPLASH_SCREEN_TIME_OUT);
        } else {
            // Returning users skip both policy screens and go straight to the logo animation.
            setContentView(R.layout.loading_activity);
            showAnimation();
        }

    }


    @Override
    public void onPrivacyAccepted() {
        // Privacy acceptance is not stored on its own; the safety-information screen must also be
        // accepted before policies count as accepted.
        loadFragment(new LoadingIsiFragment());
    }

    @Override
    public void onIsiAccepted() {
        // Saved before the animation, so a restart after this point skips both policy screens.
        mPreferencesManager.setPoliciesAccepted(true);
        showAnimation();
    }

    @Override
    public void onLoadingAnimationCompleted() {
        // Extras with a "url" key take priority: the push notification screen opens and neither
        // home nor profile setup starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("url")) {
            new PushNotificationHandler().openPushNotificationScreen(this, bundle);
        }
        //If user Profile is accepted, launch the main activity.
        else if (new PreferencesManager(this).getProfileAccepted()) {
            //Log User properties for firebase analytics
            if (!mPreferencesManager.hasAnalyticsUserPrefsLogged()) {
                // User properties are sent only while the preferences say they have not been
                // logged yet.
                new Analytics(this).setAllUserPropertiesFromProfileSetup();
            }
            // The dynamic-link lookup is asynchronous; HomeActivity starts right away and any
            // deep-link target opens later from the callback.
            handleDynamicLink();
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        //Need to show Profile setup before the user can use any functionality
        else {
            Intent intent = new Intent(this, ProfileSetupActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reached through enableAutoManage when the Google API client used for dynamic links
        // cannot connect; the failure is only logged.
        Log.e(TAG, "onConnectionFailed : " + connectionResult.getErrorMessage());
    }

    /**
     * Show the loading animation.
     */
    private void showAnimation() {
        loadFragment(new LoadingAnimationFragment());
    }

    /**
     * Set the current fragment.
     *
     * @param fragment fragment
     */
    private void loadFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap happen even when it comes from a delayed or
        // animation callback after the activity's state was saved, where commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Retrieve a pending dynamic link and open the screen it points to.
     */
    private void handleDynamicLink() {
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();
        // False keeps the API from launching the link itself; DeepLink below parses it, records
        // analytics properties from its UTM parameters and starts the matching activity.
        boolean autoLaunchDeepLink = false;
        AppInvite.AppInviteApi.getInvitation(googleApiClient, this, autoLaunchDeepLink)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>() {
                            @Override
                            public void onResult(AppInviteInvitationResult result) {
                                // Only a successful result is handled; otherwise the callback does
                                // nothing.
                                if (result.getStatus().isSuccess()) {
                                    try {
                                        Intent intent = result.getInvitationIntent();
                                        String deepLink = AppInviteReferral.getDeepLink(intent);
                                        DeepLink dl = new DeepLink(deepLink, LoadingActivity.this);
                                        dl.setAnalyticsUserPropertiesFromUtmParams();
                                        dl.startActivityFromDeepLink();

                                    } catch (Exception e) {
                                        // Any failure while parsing or opening the link is logged
                                        // and swallowed, so the already started home screen is
                                        // unaffected.
                                        Log.e(TAG, "error processing deep link");
                                    }
                                }
                            }
                        }
                );
    }
}
