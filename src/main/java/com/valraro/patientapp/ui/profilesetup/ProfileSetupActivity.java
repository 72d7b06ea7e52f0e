/*
 * Hosts the two-step profile setup: it shows the first step unless the profile was already
 * accepted, and in that case goes straight to the walkthrough. The first step calls loadFragment2
 * on this activity to advance. The second step restarts this activity once it has marked the
 * profile accepted, so this activity then routes on to the walkthrough.
 */
package com.valraro.patientapp.ui.profilesetup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.walkthrough.WalkthroughActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ProfileSetupActivity extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 3000;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_setup);

        // The platform fragment manager is needed because both step fragments extend
        // android.app.Fragment, not the support Fragment. After a rotation it has restored the
        // step that was shown.
        mFragmentManager = getFragmentManager();
        // Skipped on recreation so the step the user reached is not reset to the first.
        if (savedInstanceState == null) {
            loadFragment1();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void loadFragment1() {

        // Reads the accepted flag that the second step sets when it saves the profile.
        Boolean isAccepted = new PreferencesManager(this).getProfileAccepted();

        if (!isAccepted) {
            ProfileSetupFragment1 fragment = new ProfileSetupFragment1();
            loadFragment(fragment, "onboardingFragment1");
        } else {
            startNextActivity(null);
        }
    }

    public void loadFragment2() {

        ProfileSetupFragment2 fragment = new ProfileSetupFragment2();
        loadFragment(fragment, "onboardingFragment2");
    }

    private void loadFragment(Fragment fragment, String tag) {

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace, not add, so only one step sits in the container at a time.
        transaction.replace(R.id.onboarding_container, fragment, tag);
        transaction.commit();
    }

    /**
     * The View parameter is not read, so loadFragment1 passes null.
     */
    public void startNextActivity(View view) {
        Intent myIntent = new Intent(this, WalkthroughActivity.class);
        startActivity(myIntent);
    }
}
