/*
 * Binds and releases the first profile step's views for ButterKnife, which looks this class up by
 * the fragment's class name when ProfileSetupFragment1 calls ButterKnife.bind. Each field marked
 * @BindView there has one lookup here and one reset in unbind, so both lists must change together.
 */
package com.valraro.patientapp.ui.profilesetup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class ProfileSetupFragment1_ViewBinding implements Unbinder {
  private ProfileSetupFragment1 target;

  public ProfileSetupFragment1_ViewBinding(ProfileSetupFragment1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from the inflated
    // layout or the view has another type; the quoted field name appears in that message.
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'mFirstName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'mLastName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mZip = Utils.findRequiredViewAsType(source, R.id.zip, "field 'mZip'", EditText.class);
    target.mProfileFirstName = Utils.findRequiredViewAsType(source, R.id.profileFirstName, "field 'mProfileFirstName'", LinearLayout.class);
    target.mProfileLastName = Utils.findRequiredViewAsType(source, R.id.profileLastName, "field 'mProfileLastName'", LinearLayout.class);
    target.mProfileEmailAddress = Utils.findRequiredViewAsType(source, R.id.profileEmailAddress, "field 'mProfileEmailAddress'", LinearLayout.class);
    target.mProfileZip = Utils.findRequiredViewAsType(source, R.id.profileZip, "field 'mProfileZip'", LinearLayout.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'mContinueButton'", Button.class);
  }

  @Override
  public void unbind() {
    ProfileSetupFragment1 target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree while the fragment
    // itself lives on.
    target.mFirstName = null;
    target.mLastName = null;
    target.mEmail = null;
    target.mZip = null;
    target.mProfileFirstName = null;
    target.mProfileLastName = null;
    target.mProfileEmailAddress = null;
    target.mProfileZip = null;
    target.mContinueButton = null;
  }
}
