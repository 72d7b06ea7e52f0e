/*
 * Binds and releases the second profile step's views for ButterKnife, which finds this class by
 * name when ProfileSetupFragment2 calls ButterKnife.bind in onCreateView. Each @BindView field
 * there gets one lookup in the constructor and one reset in unbind. Both lists must stay in step
 * with the fragment and with the ids in the profile_setup_2 layout.
 */
package com.valraro.patientapp.ui.profilesetup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ProfileSetupFragment2_ViewBinding implements Unbinder {
  private ProfileSetupFragment2 target;

  public ProfileSetupFragment2_ViewBinding(ProfileSetupFragment2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing from the layout or
    // names a view of another type, quoting the field name given here.
    target.mPsaButton = Utils.findRequiredViewAsType(source, R.id.psaButton, "field 'mPsaButton'", ToggleButton.class);
    target.mPsoButton = Utils.findRequiredViewAsType(source, R.id.psoButton, "field 'mPsoButton'", ToggleButton.class);
    target.mPrescribedNoButton = Utils.findRequiredViewAsType(source, R.id.prescribedNo, "field 'mPrescribedNoButton'", ToggleButton.class);
    target.mPrescribedYesButton = Utils.findRequiredViewAsType(source, R.id.prescribedYes, "field 'mPrescribedYesButton'", ToggleButton.class);
    // Plain findRequiredView is used for fields declared as View, where no cast is needed; it
    // still throws when the id is missing.
    target.mCalendarContainer = Utils.findRequiredView(source, R.id.prescribed_container, "field 'mCalendarContainer'");
    target.mNotStartedButton = Utils.findRequiredViewAsType(source, R.id.notStartedButton, "field 'mNotStartedButton'", ToggleButton.class);
    target.mCurrentlyTakingContainer = Utils.findRequiredView(source, R.id.currentlyTakingContainer, "field 'mCurrentlyTakingContainer'");
    target.mCurrentlyTakingContainer1 = Utils.findRequiredView(source, R.id.currentlyTakingContainer1, "field 'mCurrentlyTakingContainer1'");
    target.mCurrentlyTakingContainer2 = Utils.findRequiredView(source, R.id.currentlyTakingContainer2, "field 'mCurrentlyTakingContainer2'");
    target.mCurrentlyTakingContainer3 = Utils.findRequiredView(source, R.id.currentlyTakingContainer3, "field 'mCurrentlyTakingContainer3'");
    target.mCheck1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'mCheck1'", ImageView.class);
    target.mCheck2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'mCheck2'", ImageView.class);
    target.mCheck3 = Utils.findRequiredViewAsType(source, R.id.check3, "field 'mCheck3'", ImageView.class);
    // Typed as MaterialCalendarView because CustomCalendar is built on this view in onViewCreated.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'mContinueButton'", Button.class);
  }

  @Override
  public void unbind() {
    ProfileSetupFragment2 target = this.target;
    // A second unbind throws instead of doing nothing, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment no longer holds the destroyed view tree.
    target.mPsaButton = null;
    target.mPsoButton = null;
    target.mPrescribedNoButton = null;
    target.mPrescribedYesButton = null;
    target.mCalendarContainer = null;
    target.mNotStartedButton = null;
    target.mCurrentlyTakingContainer = null;
    target.mCurrentlyTakingContainer1 = null;
    target.mCurrentlyTakingContainer2 = null;
    target.mCurrentlyTakingContainer3 = null;
    target.mCheck1 = null;
    target.mCheck2 = null;
    target.mCheck3 = null;
    target.mCalendarView = null;
    target.mContinueButton = null;
  }
}
