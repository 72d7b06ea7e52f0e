/*
 * Runs the second profile step. The user picks PSA, PSO or both and says whether a prescription
 * was given. If it was, the user either picks a start date on the calendar or taps not started,
 * and then picks one of three currently-taking options. Click, date and checked-change callbacks
 * update mCurrentlyTaking, mPrescribed and the date held by mCustomCalendar, then call
 * enableContinueButton to decide whether Continue appears. Continue saves everything, marks the
 * profile accepted, starts MulesoftService and restarts ProfileSetupActivity.
 */
package com.valraro.patientapp.ui.profilesetup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.PatientApp;
import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.mulesoft.MulesoftService;
import com.valraro.patientapp.ui.util.CustomCalendar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Date;

public class ProfileSetupFragment2 extends Fragment implements View.OnClickListener,
        OnDateSelectedListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.psaButton)
    ToggleButton mPsaButton;

    @BindView(R.id.psoButton)
    ToggleButton mPsoButton;

    @BindView(R.id.prescribedNo)
    ToggleButton mPrescribedNoButton;

    @BindView(R.id.prescribedYes)
    ToggleButton mPrescribedYesButton;

    @BindView(R.id.prescribed_container)
    View mCalendarContainer;

    @BindView(R.id.notStartedButton)
    ToggleButton mNotStartedButton;

    @BindView(R.id.currentlyTakingContainer)
    View mCurrentlyTakingContainer;

    @BindView(R.id.currentlyTakingContainer1)
    View mCurrentlyTakingContainer1;

    @BindView(R.id.currentlyTakingContainer2)
    View mCurrentlyTakingContainer2;

    @BindView(R.id.currentlyTakingContainer3)
    View mCurrentlyTakingContainer3;

    @BindView(R.id.check1)
    ImageView mCheck1;

    @BindView(R.id.check2)
    ImageView mCheck2;

    @BindView(R.id.check3)
    ImageView mCheck3;

    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;

    @BindView(R.id.continue_button)
    Button mContinueButton;

    /**
     * Holds the selected start date as a String, or null when none is chosen.
     */
    private CustomCalendar mCustomCalendar;
    /**
     * 0 means no option is picked; 1, 2 and 3 match currentlyTakingContainer1 to 3 and are stored
     * as they are.
     */
    private int mCurrentlyTaking = 0;
    /**
     * True after the yes button and false after no; it stays false if neither is tapped.
     */
    private boolean mPrescribed;
	private Analytics mAnalytics;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		mAnalytics = new Analytics( getActivity() );
	}

	@Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.profile_setup_2, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrescribedNoButton.setOnClickListener(this);
        mPrescribedYesButton.setOnClickListener(this);
        mNotStartedButton.setOnClickListener(this);
        mCurrentlyTakingContainer1.setOnClickListener(this);
        mCurrentlyTakingContainer2.setOnClickListener(this);
        mCurrentlyTakingContainer3.setOnClickListener(this);
        mPsaButton.setOnCheckedChangeListener(this);
        mPsoButton.setOnCheckedChangeListener(this);

        mCustomCalendar = new CustomCalendar(getActivity(), mCalendarView, this);

        mContinueButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // At least one condition must be chosen; otherwise both condition buttons
                        // get the mandatory background, which onCheckedChanged clears on the next
                        // toggle.
                        if (mPsaButton.isChecked() || mPsoButton.isChecked()) {
                            saveProfile();

                            // Started with the application context, after saveProfile has written
                            // the profile.
                            Intent intent = new Intent(PatientApp.getAppContext(), MulesoftService.class);
                            MulesoftService.execute(intent);

                            Activity activity = getActivity();
                            // ProfileSetupActivity sees the accepted flag set by saveProfile and
                            // opens the walkthrough instead of the first step.
                            startActivity(new Intent(activity, ProfileSetupActivity.class));
                        } else {
                            mPsoButton.setBackground(ContextCompat.getDrawable(getActivity(),
                                    R.drawable.text_input_rounded_mandatory));
                            mPsaButton.setBackground(ContextCompat.getDrawable(getActivity(),
                                    R.drawable.text_input_rounded_mandatory));
                        }
                    }
                }
        );
    }

    private void saveProfile() {
        PreferencesManager preferencesManager = new PreferencesManager(getActivity());

        // A null date leaves any previously stored start date in place.
        String date = mCustomCalendar.getSelectedDate();
        if (date != null)
            preferencesManager.setStartDate(date);

        preferencesManager.setSelectedConditionPSA(mPsaButton.isChecked());
        preferencesManager.setSelectedConditionPSO(mPsoButton.isChecked());
        preferencesManager.setCurrentlyTaking(mCurrentlyTaking);
        preferencesManager.setPrescribed(mPrescribed);
        // Stored as milliseconds since the epoch.
        preferencesManager.setSetupDate(new Date().getTime());

        // Once this is true, ProfileSetupActivity skips both steps on later launches.
        preferencesManager.setProfileAccepted(true);

	    mAnalytics.setAllUserPropertiesFromProfileSetup();

	    mAnalytics.logWithCategory( "Profile_Finish", "Profile Setup" );
    }

    @Override
    public void onClick(View view) {

        // ToggleButton flips its own state before this listener runs, so each case sets the
        // checked states explicitly to get single-choice behaviour.
        switch (view.getId()) {
            case R.id.prescribedNo:
	            mAnalytics.logWithCategory( "Profile_Add_NoRx", "Profile Setup" );
                mPrescribedNoButton.setChecked(true);
                mPrescribedYesButton.setChecked(false);
                // Answering no hides the date and currently-taking sections and clears their
                // values so nothing stale is saved.
                mCalendarContainer.setVisibility(View.GONE);
                mCurrentlyTakingContainer.setVisibility(View.GONE);
                mPrescribed = false;
                resetCurrentlyTaking();
                resetStartDate();
                break;

            case R.id.prescribedYes:
                mPrescribedYesButton.setChecked(true);
                mPrescribedNoButton.setChecked(false);
                mCalendarContainer.setVisibility(View.VISIBLE);
                mCalendarView.setVisibility(View.VISIBLE);
                // Choosing yes keeps any date already chosen but drops the currently-taking
                // choice, which must be picked again.
                mNotStartedButton.setChecked(false);
                resetCurrentlyTaking();
                mPrescribed = true;
                break;

            case R.id.notStartedButton:
	            mAnalytics.logWithCategory( "Profile_Add_RxStarterPack_NoDate", "Profile Setup" );
                // Not started takes the place of a date: the calendar and currently-taking
                // sections hide, and enableContinueButton then passes on this button alone.
                mNotStartedButton.setChecked(true);
                mCustomCalendar.setSelectedDate(null);
                mCalendarView.setVisibility(View.GONE);
                mCurrentlyTakingContainer.setVisibility(View.GONE);
                resetCurrentlyTaking();
                resetStartDate();
                break;

            case R.id.currentlyTakingContainer1:
	            mAnalytics.logWithCategory( "Profile_Add_RxStarterPack", "Profile Setup" );
                // Each option checks its own image and unchecks the other two, so exactly one
                // check shows.
                mCurrentlyTaking = 1;
                mCheck1.setImageResource(R.drawable.check);
                mCheck2.setImageResource(R.drawable.uncheck);
                mCheck3.setImageResource(R.drawable.uncheck);
                break;

            case R.id.currentlyTakingContainer2:
	            mAnalytics.logWithCategory( "Profile_Add_RxBridgePack", "Profile Setup" );
                mCurrentlyTaking = 2;
                mCheck1.setImageResource(R.drawable.uncheck);
                mCheck2.setImageResource(R.drawable.check);
                mCheck3.setImageResource(R.drawable.uncheck);
                break;

            case R.id.currentlyTakingContainer3:
	            mAnalytics.logWithCategory( "Profile_Add_RxValraroBottle", "Profile Setup" );
                mCurrentlyTaking = 3;
                mCheck1.setImageResource(R.drawable.uncheck);
                mCheck2.setImageResource(R.drawable.uncheck);
                mCheck3.setImageResource(R.drawable.check);
                break;
        }
        enableContinueButton();
    }

    /**
     * Only ever makes Continue visible; nothing in this fragment hides it again. It shows when a
     * condition is chosen and no is checked, when not started is checked, or when a date is set
     * and option 1 to 3 is picked. For example, a chosen date with mCurrentlyTaking at 0 does not
     * show it.
     */
    private void enableContinueButton() {
        if ((mPsaButton.isChecked() || mPsoButton.isChecked()) &&
                mPrescribedNoButton.isChecked())
            mContinueButton.setVisibility(View.VISIBLE);

        // This rule does not look at PSA or PSO, which is why the Continue click checks them
        // again.
        if (mNotStartedButton.isChecked() ||
                (mCustomCalendar.getSelectedDate() != null && mCurrentlyTaking > 0))
            mContinueButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clears both the stored String and the calendar's visible selection so the two agree.
     */
    private void resetStartDate() {
        mCustomCalendar.setSelectedDate(null);
        mCalendarView.clearSelection();
    }

    private void resetCurrentlyTaking() {
        mCurrentlyTaking = 0;
        mCheck1.setImageResource(R.drawable.uncheck);
        mCheck2.setImageResource(R.drawable.uncheck);
        mCheck3.setImageResource(R.drawable.uncheck);
    }

    @Override
    public void onDateSelected(
            MaterialCalendarView widget, CalendarDay date, boolean selected
    ) {
	    mAnalytics.logWithCategory( "Profile_Add_RxStarterPack_Date", "Profile Setup" );
        mCustomCalendar.onDateSelected(date);
        // A date reveals the currently-taking options; Continue still waits for one of them unless
        // not started is checked.
        mCurrentlyTakingContainer.setVisibility(View.VISIBLE);
        enableContinueButton();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any toggle of either condition clears the mandatory background set by the Continue
        // click.
        mPsoButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_rounded));
        mPsaButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_rounded));

        enableContinueButton();
    }
}
