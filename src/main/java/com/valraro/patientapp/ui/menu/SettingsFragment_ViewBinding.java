/*
 * Connects SettingsFragment to its layout: the constructor looks up each of the sixteen bound
 * views by id in the inflated view and assigns it to the matching field, and unbind sets every one
 * of those fields back to null. ButterKnife.bind in SettingsFragment.onCreateView creates this
 * object, so the fields are filled before the fragment adds its listeners. Removing one of these
 * ids from the layout makes construction fail rather than leaving a null field.
 */
package com.valraro.patientapp.ui.menu;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Views fetched through a typed lookup must also be of the given class; the description string
    // names the field in the error raised when a lookup fails.
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'mFirstName'", TextView.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'mLastName'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    target.mCurrentlyTracking = Utils.findRequiredViewAsType(source, R.id.currentlyTracking, "field 'mCurrentlyTracking'", TextView.class);
    target.mEditSettings = Utils.findRequiredViewAsType(source, R.id.editSettings, "field 'mEditSettings'", TextView.class);
    target.mCfgConditionsEdit = Utils.findRequiredViewAsType(source, R.id.cfgConditionsEdit, "field 'mCfgConditionsEdit'", LinearLayout.class);
    target.mCfgConditionsEditTracking = Utils.findRequiredViewAsType(source, R.id.cfgConditionsEditTracking, "field 'mCfgConditionsEditTracking'", LinearLayout.class);
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'mSaveButton'", Button.class);
    target.mPsaButton = Utils.findRequiredViewAsType(source, R.id.psaButton, "field 'mPsaButton'", ToggleButton.class);
    target.mPsoButton = Utils.findRequiredViewAsType(source, R.id.psoButton, "field 'mPsoButton'", ToggleButton.class);
    target.mPsaButtonTracking = Utils.findRequiredViewAsType(source, R.id.psaButtonTracking, "field 'mPsaButtonTracking'", ToggleButton.class);
    target.mPsoButtonTracking = Utils.findRequiredViewAsType(source, R.id.psoButtonTracking, "field 'mPsoButtonTracking'", ToggleButton.class);
    target.mConditionTextView = Utils.findRequiredViewAsType(source, R.id.condition, "field 'mConditionTextView'", TextView.class);
    // The container field is a plain View, so it is looked up without a type check.
    target.mConditionContainer = Utils.findRequiredView(source, R.id.conditionContainer, "field 'mConditionContainer'");
    target.mToggleDaily = Utils.findRequiredViewAsType(source, R.id.toggleDaily, "field 'mToggleDaily'", ToggleButton.class);
    target.mToggleWeekly = Utils.findRequiredViewAsType(source, R.id.toggleWeekly, "field 'mToggleWeekly'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Calling unbind a second time throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the fragment's references to the view tree, so none of these
    // fields may be used after unbinding.
    target.mFirstName = null;
    target.mLastName = null;
    target.mEmail = null;
    target.mCurrentlyTracking = null;
    target.mEditSettings = null;
    target.mCfgConditionsEdit = null;
    target.mCfgConditionsEditTracking = null;
    target.mSaveButton = null;
    target.mPsaButton = null;
    target.mPsoButton = null;
    target.mPsaButtonTracking = null;
    target.mPsoButtonTracking = null;
    target.mConditionTextView = null;
    target.mConditionContainer = null;
    target.mToggleDaily = null;
    target.mToggleWeekly = null;
  }
}
