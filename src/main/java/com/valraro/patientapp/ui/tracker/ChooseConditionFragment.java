/*
 * Screen where the user picks one of two conditions to track. A button tap stores the choice in
 * preferences right away, sets two flags, logs an analytics event and opens a confirmation dialog
 * that targets this fragment. On RESULT_OK the choice is stored again from the flags and the
 * container switches to ChooseSymptomActionFragment. The flags survive recreation through the
 * saved state, and the help item shows a coachmark.
 */
package com.valraro.patientapp.ui.tracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.util.CustomDialogFragment;

public class ChooseConditionFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code given to setTargetFragment and checked in onActivityResult.
     */
    public static final int RQ_CONFIRM_SELECTION = 0;
    /**
     * Stored when neither flag is set at confirmation time.
     */
    public static final int DEFAULT_CONDITION = 0;

    @BindView(R.id.tracker_1_psa)
    Button psAButton;

    @BindView(R.id.tracer_1_pso)
    Button psOButton;
    /**
     * After a tap exactly one flag is true; both stay false until a button is tapped.
     */
    private boolean mSelectedConditionPsa, mSelectedConditionPso;
    private Analytics mAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalytics = new Analytics(getActivity());
        // The choice outlives a recreation while the confirmation dialog is open.
        if (savedInstanceState != null) {
            mSelectedConditionPsa = savedInstanceState.getBoolean("psa");
            mSelectedConditionPso = savedInstanceState.getBoolean("pso");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match those read back in onCreate.
        outState.putBoolean("psa", mSelectedConditionPsa);
        outState.putBoolean("pso", mSelectedConditionPso);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the help item is missing.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.tracker_fragment_select_condition, container, false);
        ButterKnife.bind(this, rootView);

        // Both buttons share onClick, which tells them apart by view id.
        psAButton.setOnClickListener(this);
        psOButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast needs the host to be a HomeActivity.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setIsiVisibility(View.GONE);
        activity.highlightTrackerInBottomNav();
        activity.setActionBarTitle(getString(R.string.symptom_tracker_title));

    }

    public void displaySelectedConditionDialog(String title) {
        CustomDialogFragment cdf = new CustomDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Message", getString(R.string.tracker_4_0_2_cm_info));
        bundle.putString("Confirm", getString(R.string.condition_confirm));
        bundle.putString("Cancel", getString(R.string.contition_cancel));

        cdf.setArguments(bundle);
        // This lets the dialog report its result to this fragment's onActivityResult under
        // RQ_CONFIRM_SELECTION.
        cdf.setTargetFragment(this, RQ_CONFIRM_SELECTION);
        cdf.show(getActivity().getSupportFragmentManager(), getString(R.string.dialog_tag));

    }

    @Override
    public void onClick(View view) {
        PreferencesManager pm = new PreferencesManager(getActivity());

        // Any view other than the PsA button counts as PsO.
        if (view.getId() == R.id.tracker_1_psa) {
            mSelectedConditionPsa = true;
            mSelectedConditionPso = false;
            pm.setCurrentlyTracking(PreferencesManager.PSA_CONDITION);
            displaySelectedConditionDialog(getString(R.string.psa_dialog));
        } else {
            mSelectedConditionPso = true;
            mSelectedConditionPsa = false;
            pm.setCurrentlyTracking(PreferencesManager.PSO_CONDITION);
            displaySelectedConditionDialog(getString(R.string.pso_dialog));
        }
        mAnalytics.logWithCategory("SymptomTracker_ConditionSelected", "Symptom Tracker");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other results, such as a cancelled dialog, leave this screen in place.
        if (resultCode == Activity.RESULT_OK && requestCode == RQ_CONFIRM_SELECTION) {
            PreferencesManager pm = new PreferencesManager(getActivity());
            // PsO wins if both flags were set. If neither is set, the default condition is stored.
            int psaOrDefault = mSelectedConditionPsa ? PreferencesManager.PSA_CONDITION : DEFAULT_CONDITION;
            pm.setCurrentlyTracking(mSelectedConditionPso ? PreferencesManager.PSO_CONDITION : psaOrDefault);

            // The transaction is not added to the back stack, so Back does not return to this
            // screen.
            ChooseSymptomActionFragment fragment = new ChooseSymptomActionFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, getString(R.string.tracker_action_tag))
                    .commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_help_yellow, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.help) {
            mAnalytics.logWithCategory("Help_QuestionMark_SymptomTracker", "Help");
            coachmarkChooseCondition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method displays Coachmark for Choose Condition View Screen i.e., Tracker_1
     */
    public void coachmarkChooseCondition() {
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coachmark_tracker_choose);
        dialog.getWindow().setDimAmount(100);
        View rl = dialog.findViewById(R.id.coach_mark_master_view);
        // A tap anywhere on the full-screen overlay closes the coachmark.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
