/*
 * Runs the settings screen: it shows the stored name and email, keeps the daily and weekly tip
 * toggles mutually exclusive while setting or cancelling one tip alarm, and lets the user edit the
 * selected conditions and the tracked condition. Values are read from and written back to
 * PreferencesManager. Edit reloads saved values and switches to edit mode. Save either writes at
 * once or, if the tracked condition differs from the stored one, opens
 * SettingsConfirmationFragment and writes only when onActivityResult gets RESULT_OK.
 * loadInfoFromPreferenceServices then redraws the read-only view.
 */
package com.valraro.patientapp.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.alarms.TipAlertReceiver;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;

public class SettingsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request code given to the confirmation dialog and checked again in onActivityResult.
	 */
	public static final int CONFIRM_SELECTION = 0;

	@BindView(R.id.firstName) TextView mFirstName;
	@BindView(R.id.lastName) TextView mLastName;
	@BindView(R.id.email) TextView mEmail;
	@BindView(R.id.currentlyTracking) TextView mCurrentlyTracking;
	@BindView(R.id.editSettings) TextView mEditSettings;
	@BindView(R.id.cfgConditionsEdit) LinearLayout mCfgConditionsEdit;
	@BindView(R.id.cfgConditionsEditTracking) LinearLayout mCfgConditionsEditTracking;
	@BindView(R.id.save_button) Button mSaveButton;

	@BindView(R.id.psaButton) ToggleButton mPsaButton;
	@BindView(R.id.psoButton) ToggleButton mPsoButton;
	@BindView(R.id.psaButtonTracking) ToggleButton mPsaButtonTracking;
	@BindView(R.id.psoButtonTracking) ToggleButton mPsoButtonTracking;

	@BindView(R.id.condition) TextView mConditionTextView;
	@BindView(R.id.conditionContainer) View mConditionContainer;

	@BindView(R.id.toggleDaily) ToggleButton mToggleDaily;
	@BindView(R.id.toggleWeekly) ToggleButton mToggleWeekly;

	private Analytics mAnalytics;

	/**
	 * Set true by the first tracking-button tap and never reset, so saves write the tracked
	 * condition only after such a tap.
	 */
	private boolean canChangeTracking = false;
	/**
	 * True when the last tapped tracking button differs from the stored tracked condition; decides
	 * whether Save asks for confirmation.
	 */
	private boolean isChangeTracking = false;

	/**
	 * Id of the last tapped tracking button; 0 until one is tapped, which performTrackingChecks
	 * ignores.
	 */
	private int mSelectedControlId = 0;
	/**
	 * Tracked condition chosen on screen, as a PreferencesManager condition constant; 0 until a
	 * tracking button is tapped.
	 */
	private int mSelectedTrackingId = 0;
	/**
	 * Snapshot of the condition toggles taken by setCondition just before saving.
	 */
	private boolean mSelectedConditionPSA;
	private boolean mSelectedConditionPSO;

	private PreferencesManager mPreferencesManager;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAnalytics = new Analytics(getActivity());
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_settings, container, false);
		ButterKnife.bind(this, view);

		// The cast requires a HomeActivity host; the Save listener below also uses this local.
		HomeActivity homeActivity = ((HomeActivity)getActivity());

		// Remove the title
		homeActivity.setTitle("");

		homeActivity.resetAllBottomNavIcons();
		homeActivity.setIsiVisibility(View.GONE);

		// Tip notification state setting prior to setting on click listeners
		mPreferencesManager = new PreferencesManager(getActivity());
		mToggleDaily.setChecked(mPreferencesManager.getTipNotificationDaily());
		// Checking daily while weekly is on unchecks weekly, and that setChecked runs the weekly
		// listener in full before this one continues. The alarm stays set while either toggle is
		// on.
		mToggleDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked && mToggleWeekly.isChecked()) {
					mToggleWeekly.setChecked(false);
					mPreferencesManager.setTipNotificationWeekly(false);
				}

				mPreferencesManager.setTipNotificationDaily(isChecked);
				scheduleAlert(mToggleDaily.isChecked() || mToggleWeekly.isChecked());
				toggleNotificationAnalytics();
			}
		});

		// Restoring the weekly state before its listener exists keeps loading from touching the
		// alarm or analytics.
		mToggleWeekly.setChecked(mPreferencesManager.getTipNotificationWeekly());
		// Same as the daily listener with the two toggles swapped.
		mToggleWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// if changed toggleWeekly to yes, then toggle daily to no
				if (isChecked && mToggleDaily.isChecked()){
					mToggleDaily.setChecked(false);
					mPreferencesManager.setTipNotificationDaily(false);
				}

				mPreferencesManager.setTipNotificationWeekly(isChecked);
				scheduleAlert(mToggleDaily.isChecked() || mToggleWeekly.isChecked());
				toggleNotificationAnalytics();
			}
		});
		String firstName = mPreferencesManager.getFirstName();
		String lastName = mPreferencesManager.getLastName();
		String email = mPreferencesManager.getEmail();
		// Each missing or empty profile field hides its view instead of showing blank text.
		if( null == firstName || firstName.isEmpty() ) {
			mFirstName.setVisibility(View.GONE);
		} else {
			mFirstName.setText(firstName);
		}
		if( null == lastName || lastName.isEmpty() ) {
			mLastName.setVisibility(View.GONE);
		} else {
			mLastName.setText(lastName);
		}
		if( null == email || email.isEmpty() ) {
			mEmail.setVisibility(View.GONE);
		} else {
			mEmail.setText(email);
		}

		mPsaButtonTracking.setOnClickListener(this);
		mPsoButtonTracking.setOnClickListener(this);

		// Reloading first undoes toggle changes left from an earlier unsaved edit; then the
		// read-only views are swapped for the editable ones.
		mEditSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadInfoFromPreferenceServices();
				mConditionTextView.setVisibility(View.GONE);
				mCurrentlyTracking.setVisibility(View.GONE);
				mCfgConditionsEdit.setVisibility(View.VISIBLE);
				mCfgConditionsEditTracking.setVisibility(View.VISIBLE);
				mSaveButton.setVisibility(View.VISIBLE);
				mEditSettings.setVisibility(View.GONE);
				mConditionContainer.setBackgroundColor(Color.WHITE);
			}
		});

		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs to change if the tracking condition changed
				if( isChangeTracking) {
					// The dialog reports acceptance back through setTargetFragment, so this path
					// saves in onActivityResult; a cancel leaves edit mode open.
					SettingsConfirmationFragment settingsConfirmationFragment = new SettingsConfirmationFragment();
					settingsConfirmationFragment.setStyle(DialogFragment.STYLE_NORMAL,
							android.R.style.Theme_Translucent);
					settingsConfirmationFragment.setTargetFragment(SettingsFragment.this, CONFIRM_SELECTION);
					settingsConfirmationFragment.show(getFragmentManager(),
							getString(R.string.dialog_tag));
				}
				else {
					mConditionTextView.setVisibility(View.VISIBLE);
					mCurrentlyTracking.setVisibility(View.VISIBLE);
					mCfgConditionsEdit.setVisibility(View.GONE);
					mCfgConditionsEditTracking.setVisibility(View.GONE);
					mSaveButton.setVisibility(View.GONE);
					mEditSettings.setVisibility(View.VISIBLE);
					mConditionContainer.setBackgroundColor(Color.TRANSPARENT);

					// The selected conditions are read from the toggles only now, at save time.
					setCondition();

					mPreferencesManager.setSelectedConditionPSA(mSelectedConditionPSA);
					mPreferencesManager.setSelectedConditionPSO(mSelectedConditionPSO);

					// Builds the analytics user property: both checked gives "PSA & PSO", one
					// gives its own name, and none leaves it null so no property is set.
					String condition = null;
					if (mSelectedConditionPSA) {
						if (mSelectedConditionPSO) {
							condition = "PSA & PSO";
						} else {
							condition = "PSA";
						}
					} else {
						if (mSelectedConditionPSO) {
							condition = "PSO";
						}
					}

					if (condition != null) {
						mAnalytics.setUserProperty("condition", condition);
					}

					homeActivity.resetTips();

					// Written only once a tracking button has been tapped; on this path the tapped
					// value matched the stored one when it was tapped.
					if (canChangeTracking) {
						mPreferencesManager.setCurrentlyTracking(mSelectedTrackingId);
					}
					// Redraws the read-only text and toggles from what was just saved.
					loadInfoFromPreferenceServices();
				}
			}
		});
		loadInfoFromPreferenceServices();

		return view;
	}

	/**
	 * One alarm serves both frequencies: true sets it through TipAlertReceiver, false cancels it.
	 */
	private void scheduleAlert(boolean set){
		TipAlertReceiver alarm = new TipAlertReceiver();
		if(set){
			alarm.setAlarm(getActivity());
		}
		else{
			alarm.cancelAlarm(getActivity());
		}

	}

	@Override
	public void onClick(View v) {

		mSelectedControlId = v.getId();

        // Example: with PSA stored, tapping the PSO tracking button sets mSelectedTrackingId to
        // PSO_CONDITION and isChangeTracking to true, so the next Save asks for confirmation.
        performTrackingChecks(mSelectedControlId);

		// isChangeTracking is true only when the tapped condition differs from the stored one.
		isChangeTracking =  mSelectedTrackingId != mPreferencesManager.getCurrentlyTracking();

		// Marks tracking as writable on save and re-applies the same button check.
		performSelection(true);
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the dialog's accept reaches this save; it matches the direct save except that it
		// logs the tracking choice and does not set the condition user property.
		if (resultCode == Activity.RESULT_OK && requestCode == CONFIRM_SELECTION) {

			mConditionTextView.setVisibility(View.VISIBLE);
			mCurrentlyTracking.setVisibility(View.VISIBLE);
			mCfgConditionsEdit.setVisibility(View.GONE);
			mCfgConditionsEditTracking.setVisibility(View.GONE);
			mSaveButton.setVisibility(View.GONE);
			mEditSettings.setVisibility(View.VISIBLE);
			mConditionContainer.setBackgroundColor(Color.TRANSPARENT);

			setCondition();

			mPreferencesManager.setSelectedConditionPSA(mSelectedConditionPSA);
			mPreferencesManager.setSelectedConditionPSO(mSelectedConditionPSO);

			// Any tracked id other than PSA_CONDITION logs the PsO event.
			if( canChangeTracking ) {
				if( mSelectedTrackingId == PreferencesManager.PSA_CONDITION ) {
					mAnalytics.logWithCategory("Edit_Settings_Tracking_PsA", "Settings");
				} else {
					mAnalytics.logWithCategory("Edit_Settings_Tracking_PsO", "Settings");
				}
				mPreferencesManager.setCurrentlyTracking(mSelectedTrackingId);
			}

			loadInfoFromPreferenceServices();
		}
	}

	private  void setCondition() {
		mSelectedConditionPSA = mPsaButton.isChecked();
		mSelectedConditionPSO = mPsoButton.isChecked();
	}

	/**
	 * Maps a stored tracked-condition value to its long label; 3, 4 and any unlisted value give
	 * the empty string, which loadInfoFromPreferenceServices treats as nothing tracked.
	 */
	private String getConditionText (int condition) {
		String conditionText = "";
		switch( condition ) {
			case PreferencesManager.PSO_CONDITION:
				conditionText = getString(R.string.pso_long);
				break;
			case PreferencesManager.PSA_CONDITION:
				conditionText = getString(R.string.psa_long);
				break;
			case 3:
			case 4:
				break;
		} // end switch

		return conditionText;
	}

	/**
	 * Checks the tapped tracking button, unchecks the other and records the matching condition
	 * constant; any other id changes nothing.
	 */
	private  void performTrackingChecks(int controlId) {

		switch (controlId) {
			case R.id.psaButtonTracking:
				mPsaButtonTracking.setChecked(true);
				mPsoButtonTracking.setChecked(false);
				mSelectedTrackingId =  PreferencesManager.PSA_CONDITION;
				break;
			case R.id.psoButtonTracking:
				mPsoButtonTracking.setChecked(true);
				mPsaButtonTracking.setChecked(false);
				mSelectedTrackingId =  PreferencesManager.PSO_CONDITION;
				break;
			default:
				break;
		}

	}

	/**
	 * Syncs the condition toggles and read-only texts with stored preferences, listing PSA then
	 * PSO on separate lines when both are selected. An empty tracking label clears the tracked
	 * text and leaves the tracking buttons as they are; otherwise PSA_CONDITION checks the PSA
	 * button and any other value checks PSO.
	 */
	private void loadInfoFromPreferenceServices() {
		boolean conditionPsA = mPreferencesManager.getSelectedConditionPSA();
		boolean conditionPsO = mPreferencesManager.getSelectedConditionPSO();

		String condition = getConditionText(mPreferencesManager.getCurrentlyTracking());

		// Clear text from previous categories
		mConditionTextView.setText("");
		if (conditionPsA) {
			mPsaButton.setChecked(true);
			mConditionTextView.setText(R.string.psa_long);
		} else {
			mPsaButton.setChecked(false);
		}

		if (conditionPsO) {
			mPsoButton.setChecked(true);

			if (conditionPsA) {
				// Set line break between PSA and PSO and append string
				mConditionTextView.append("\n");
			}

			mConditionTextView.append(this.getString(R.string.pso_long));
		} else {
			mPsoButton.setChecked(false);
		}

        if(condition.trim().length() > 0) {
            mCurrentlyTracking.setText(condition);

            if(mPreferencesManager.getCurrentlyTracking() == PreferencesManager.PSA_CONDITION) {
                mPsaButtonTracking.setChecked(true);
                mPsoButtonTracking.setChecked(false);

            }
            else{
                mPsaButtonTracking.setChecked(false);
                mPsoButtonTracking.setChecked(true);

            }
        }
        else {
            mCurrentlyTracking.setText("");
        }
	}

    /**
     * With true, tracking becomes writable on save and the last tapped button is re-applied; with
     * false, the selection is reset from stored preferences, where any value other than
     * PSA_CONDITION checks the PSO button.
     */
    public void performSelection(boolean hasChanged) {
	   // if there is a change to tracking condition then perform tracking checks
		// else set the tracking setting from that provided from the preferences
        if (hasChanged) {
            canChangeTracking = true;
            performTrackingChecks(mSelectedControlId);
        } else {
            mSelectedTrackingId =  (new PreferencesManager(getActivity())).getCurrentlyTracking();
            if (mSelectedTrackingId==PreferencesManager.PSA_CONDITION) {
                mPsaButtonTracking.setChecked(true);
                mPsoButtonTracking.setChecked(false);
            } else {
                mPsaButtonTracking.setChecked(false);
                mPsoButtonTracking.setChecked(true);
            }
        }

    }

    /**
     * Logs the current on or off state of both toggles, not just the one that changed.
     */
    private void toggleNotificationAnalytics(){
		if(mToggleDaily.isChecked()){
			mAnalytics.logWithCategory("NotifOn_Daily", "Settings");
		}else{
			mAnalytics.logWithCategory("NotifOff_Daily", "Settings");
		}

		if(mToggleWeekly.isChecked()){
			mAnalytics.logWithCategory("NotifOn_Weekly", "Settings");
		}else{
			mAnalytics.logWithCategory("NotifOff_Weekly", "Settings");
		}
	}

}
