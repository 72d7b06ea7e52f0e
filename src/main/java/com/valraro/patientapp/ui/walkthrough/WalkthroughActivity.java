/*
 * Runs a one-time onboarding walkthrough that opens HomeActivity. If the walkthrough-done
 * preference is already set, it goes straight to HomeActivity. Otherwise it fills a ViewPager with
 * four WalkthroughFragment pages through WelcomePagerAdapter and logs an analytics event whenever
 * a page is selected. startNextActivity marks the walkthrough done, logs the tag of the view that
 * called it if there is one, and launches HomeActivity.
 */
package com.valraro.patientapp.ui.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkthroughActivity extends FragmentActivity {

    private static final String TAG = WalkthroughActivity.class.getSimpleName();
    private PreferencesManager mPreferencesManager;
    private Analytics mAnalytics;

    WelcomePagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walkthrough);

        // firebase analytics instance
        mAnalytics = new Analytics(this);

        mPreferencesManager = new PreferencesManager(this);

        // On this path the adapter and pager are never created, so mSectionsPagerAdapter and
        // mViewPager stay null.
        if (mPreferencesManager.getWalkthroughDone())
        {
            // A null view makes startNextActivity skip its analytics call but still set the
            // preference and navigate.
            startNextActivity(null);
        }
        else
        {
            // Create the adapter that will return a fragment for each of the four primary sections
            // of the app.
            mSectionsPagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.walkthrough_pager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    recordViewEvent(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Starts next activity. Records button click event
     */
    public void startNextActivity(View v) {
        // A null view, or a view with no tag, logs nothing. The preference and navigation below
        // still run in every case.
        if (null != v && null != v.getTag()) {
            mAnalytics.logWithCategory(v.getTag().toString(), "Onboarding");
        }
        // set walk through done preference
        mPreferencesManager.setWalkthroughDone(true);

        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views inflated in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Maps a page index to a fixed event name. For example, position 2 logs
     * "Help_Onboarding_STracker_More" under the "Onboarding" category. Indices outside 0 to 3
     * leave viewtag null, so nothing is logged.
     */
    private void recordViewEvent(int position) {
        String viewtag = null;

        switch (position) {
            case 0:
                viewtag = "Help_Onboarding_GetStarted_More";
                break;
            case 1:
                viewtag = "Help_Onboarding_InfoToKnow_More";
                break;
            case 2:
                viewtag = "Help_Onboarding_STracker_More";
                break;
            case 3:
                viewtag = "Help_Onboarding_Pselfies_More";
                break;
        }

        if (null != viewtag) {
            mAnalytics.logWithCategory(viewtag, "Onboarding");
        }
    }

    /**
     * A pager adapter that returns a fragment representing the object at
     * the specific index in the application walk through guides.
     */
    public class WelcomePagerAdapter extends FragmentPagerAdapter {

        WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The page index becomes the fragment's argument, which selects both its layout and
            // its highlighted icon.
            return WalkthroughFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            // Must not exceed the size of layoutIds, because each index from getItem reaches
            // layoutIds.get. A count above 4 would throw IndexOutOfBoundsException.
            return 4;
        }
    }

    public static class WalkthroughFragment extends Fragment {

        // Walkthrough fragment layouts. Layout order matters
        private static final List<Integer> layoutIds = new ArrayList<>(Arrays.asList(R.layout.walkthrough_1, R.layout.walkthrough_2,
                R.layout.walkthrough_3, R.layout.walkthrough_4));
        private static final String ARG_FRAGMENT_NUMBER = "fragment_number";

        /**
         * Returns a new instance of walk through fragment
         *
         * @param fragmentNumber index of the walk through page to show
         */
        public static WalkthroughFragment newInstance(int fragmentNumber) {
            // The index travels in the arguments bundle rather than a field, so it survives when
            // the framework recreates the fragment.
            Bundle args = new Bundle();
            args.putInt(ARG_FRAGMENT_NUMBER, fragmentNumber);

            WalkthroughFragment fragment = new WalkthroughFragment();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Relies on creation through newInstance. A fragment built any other way has no
            // arguments here.
            final int fragmentNumber = getArguments().getInt(ARG_FRAGMENT_NUMBER);

            // Page index i inflates the i-th entry of layoutIds, so reordering that list reorders
            // the pages.
            View walkThroughLayout = inflater.inflate(layoutIds.get(fragmentNumber), container, false);

            // All four layouts must contain these three ImageViews, because each one is set below
            // without a null check.
            ImageView tipsImage = walkThroughLayout.findViewById(R.id.tips_image);
            ImageView trackerImage = walkThroughLayout.findViewById(R.id.tracker_image);
            ImageView pselfieImage = walkThroughLayout.findViewById(R.id.pselfie_image);

            // reset image res to start with
            tipsImage.setImageResource(R.drawable.nav_bottom_tips_off);
            // Every icon is turned off first, and the switch then turns on at most one. Page 0
            // keeps all three off. Page 2 turns on only the tracker icon.
            trackerImage.setImageResource(R.drawable.nav_bottom_tracker_off);
            pselfieImage.setImageResource(R.drawable.nav_bottom_pselfie_off);

            switch (fragmentNumber) {
                case 1:
                    tipsImage.setImageResource(R.drawable.nav_bottom_tips_on);
                    break;
                case 2:
                    trackerImage.setImageResource(R.drawable.nav_bottom_tracker_on);
                    break;
                case 3:
                    pselfieImage.setImageResource(R.drawable.nav_bottom_pselfie_on);
                    break;
            }

            return walkThroughLayout;
        }
    }
}
