/*
 * Binds and releases the accept and cancel views of SettingsConfirmationFragment: the constructor
 * finds each by id in the inflated layout, failing if either is absent, and unbind clears both
 * fields.
 */
package com.valraro.patientapp.ui.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class SettingsConfirmationFragment_ViewBinding implements Unbinder {
  private SettingsConfirmationFragment target;

  public SettingsConfirmationFragment_ViewBinding(SettingsConfirmationFragment target,
      View source) {
    this.target = target;

    target.mAcceptOption = Utils.findRequiredView(source, R.id.accept_option, "field 'mAcceptOption'");
    target.mCancelOption = Utils.findRequiredView(source, R.id.cancel_action, "field 'mCancelOption'");
  }

  @Override
  public void unbind() {
    SettingsConfirmationFragment target = this.target;
    // Unbinding twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptOption = null;
    target.mCancelOption = null;
  }
}
