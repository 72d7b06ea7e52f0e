/*
 * Screen shown after a condition is confirmed. It reads from preferences whether PsA is tracked,
 * sets its title to match and opens the add-symptoms or history activity for that condition. The
 * help item opens a three-step coachmark dialog. The current step is kept only in view state: the
 * menu icon and Next visibility plus the title text, with the radio dots mirroring it. Next or a
 * left swipe moves forward, a right swipe moves back, and a background tap closes it only on the
 * last step.
 */
package com.valraro.patientapp.ui.tracker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tracker.add.AddPsASymptomsActivity;
import com.valraro.patientapp.ui.tracker.add.AddPsOSymptomsActivity;
import com.valraro.patientapp.ui.tracker.history.PsaHistoryActivity;
import com.valraro.patientapp.ui.tracker.history.PsoHistoryActivity;
import com.valraro.patientapp.ui.util.OnSwipeListener;

public class ChooseSymptomActionFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.add_symtoms)
    View mAddSymptomsButton;

    @BindView(R.id.symptom_history)
    View mDisplayHistoryButton;

    @BindView(R.id.title)
    TextView mTitle;


    private boolean mTrackingConditionPsa;
    private Analytics mAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the help menu is created for this fragment.
        setHasOptionsMenu(true);
        mAnalytics = new Analytics(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tracker_fragment_options, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached after binding; onClick tells the two views apart by id.
        mAddSymptomsButton.setOnClickListener(this);
        mDisplayHistoryButton.setOnClickListener(this);

        PreferencesManager pm = new PreferencesManager(getActivity());
        // Read once per view creation. onClick uses this cached value, so a preference change
        // while the screen is shown is not picked up.
        mTrackingConditionPsa = pm.isTrackingPsa();

        if (mTrackingConditionPsa) mTitle.setText(getString(R.string.psa_long));
        else mTitle.setText(getString(R.string.pso_long));

        // The cast needs the host to be a HomeActivity.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setIsiVisibility(View.GONE);
        activity.highlightTrackerInBottomNav();
        activity.setActionBarTitle(getString(R.string.symptom_tracker_title));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_help_yellow, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.help) {
            mAnalytics.logWithCategory("Help_QuestionMark_SymptomTracker", "Help");
            coachMarker();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The add-symptoms view opens the add screen for the tracked condition; any other view opens
     * its history. Both paths log their own event first.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.add_symtoms) {
            mAnalytics.logWithCategory("SymptomTracker_Add_Symptoms", "Symptom Tracker");
            if (mTrackingConditionPsa) {
                intent = new Intent(getActivity(), AddPsASymptomsActivity.class);
            } else {
                intent = new Intent(getActivity(), AddPsOSymptomsActivity.class);
            }
        } else {
            mAnalytics.logWithCategory("SymptomTracker_View_Symptoms", "Symptom Tracker");
            if (mTrackingConditionPsa)
                intent = new Intent(getActivity(), PsaHistoryActivity.class);
            else
                intent = new Intent(getActivity(), PsoHistoryActivity.class);
        }
        // The activity starts on top and this fragment stays in the container.
        startActivity(intent);
    }

    /**
     * This method shows Coachmark for Tracker Main View Screen
     */
    public void coachMarker() {
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window is pinned to the top before the content is set, so the overlay is laid out
        // from the top edge.
        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.coachmark_tracker);
        dialog.getWindow().setDimAmount(100);

        final RelativeLayout swipeLayout = dialog.findViewById(R.id.coach_mark_swipe);
        final View trackerChooseLayout = dialog.findViewById(R.id.tracker_main);
        final ImageView menuIcon = dialog.findViewById(R.id.coach_mark_image_menu);
        final TextView nextText = dialog.findViewById(R.id.coach_mark_next);
        final TextView dismissText = dialog.findViewById(R.id.coach_mark_dismiss);
        final TextView titleText = dialog.findViewById(R.id.coach_mark_tittle);
        final ImageView upIcon = dialog.findViewById(R.id.coach_mark_pointer);
        final View rl = dialog.findViewById(R.id.coach_mark_master_view);
        final RadioButton radioButtonOne = dialog.findViewById(R.id.dot1);
        final RadioButton radioButtonTwo = dialog.findViewById(R.id.dot2);
        final RadioButton radioButtonThree = dialog.findViewById(R.id.dot3);
        // Next is gone only on step three, so the background closes the dialog only there.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextText.getVisibility() == View.GONE)
                    dialog.dismiss();
            }
        });

        /**
         *  This method performs Next button Click Listener
         */
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gone menu icon with Next still clickable means step one, because step three
                // hides Next. Step one goes to step two: the swipe area moves below the menu icon,
                // the pointer shows, the second dot is checked and the tracker preview is hidden.
                if (menuIcon.getVisibility() == View.GONE) {
                    mAnalytics.logWithCategory("Help_STrackerStart_Edit", "Help");
                    menuIcon.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
                    // addRule with 0 removes a rule. Rules persist on the params object, so each
                    // step must clear what the previous step set.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.coach_mark_image_menu);
                    // setMargins takes raw pixels, not density-independent units.
                    params.setMargins(17, 0, 17, 0);
                    swipeLayout.setLayoutParams(params);
                    titleText.setText(R.string.tracker_4_1_2_cm_tittle);
                    upIcon.setVisibility(View.VISIBLE);
                    radioButtonOne.setChecked(false);
                    radioButtonTwo.setChecked(true);
                    radioButtonThree.setChecked(false);
                    trackerChooseLayout.setVisibility(View.GONE);
                } else if (menuIcon.getVisibility() == View.VISIBLE) {
                    mAnalytics.logWithCategory("Help_STrackerStart_DataLost", "Help");
                    menuIcon.setVisibility(View.GONE);
                    nextText.setVisibility(View.GONE);
                    titleText.setText(R.string.tracker_4_1_3_cm_tittle);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    params.setMargins(17, 25, 17, 0);
                    swipeLayout.setLayoutParams(params);
                    upIcon.setVisibility(View.GONE);
                    radioButtonOne.setChecked(false);
                    radioButtonTwo.setChecked(false);
                    radioButtonThree.setChecked(true);
                    nextText.setVisibility(View.GONE);
                    dismissText.setText(R.string.tracker_4_1_3_cm_btn);
                }

            }
        });
        // The dismiss label closes the dialog on every step.
        dismissText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        swipeLayout.setOnTouchListener(new OnSwipeListener(getActivity()) {

            @Override
            public void onTouch() {

            }

            // A visible menu icon means step two; it goes back to step one by re-pinning the swipe
            // area to the bottom, clearing BELOW, checking the first dot and showing the tracker
            // preview again. On step one neither branch matches, so the swipe does nothing.
            public void onSwipeRight() {
                if (menuIcon.getVisibility() == View.VISIBLE) {
                    mAnalytics.logWithCategory("Help_STrackerStart_Histor", "Help");
                    menuIcon.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                    params.addRule(RelativeLayout.BELOW, 0);
                    params.setMargins(17, 0, 17, 0);
                    swipeLayout.setLayoutParams(params);
                    titleText.setText(R.string.tracker_4_1_1_cm_tittle);
                    upIcon.setVisibility(View.GONE);
                    radioButtonOne.setChecked(true);
                    radioButtonTwo.setChecked(false);
                    radioButtonThree.setChecked(false);
                    trackerChooseLayout.setVisibility(View.VISIBLE);
                } else if (titleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.tracker_4_1_3_cm_tittle))) {
                    mAnalytics.logWithCategory("Help_STrackerStart_Edit", "Help");
                    menuIcon.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    // ALIGN_PARENT_TOP was set on step three and must be cleared before BELOW can
                    // place the area under the icon.
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.coach_mark_image_menu);
                    params.setMargins(17, 0, 17, 0);
                    swipeLayout.setLayoutParams(params);
                    titleText.setText(R.string.tracker_4_1_2_cm_tittle);
                    upIcon.setVisibility(View.VISIBLE);
                    radioButtonOne.setChecked(false);
                    radioButtonTwo.setChecked(true);
                    radioButtonThree.setChecked(false);
                    // Step two restores Next and the first dismiss label that step three replaced.
                    nextText.setVisibility(View.VISIBLE);
                    dismissText.setText(R.string.tracker_4_1_1_cm_btn_dismiss);
                    trackerChooseLayout.setVisibility(View.GONE);
                }
            }

            // Forwarding to Next keeps both ways of moving forward identical; on step three Next
            // is gone, so the swipe is ignored.
            public void onSwipeLeft() {
                if (nextText.getVisibility() == View.VISIBLE) {
                    nextText.performClick();
                }
            }
        });


        dialog.show();
    }

}
