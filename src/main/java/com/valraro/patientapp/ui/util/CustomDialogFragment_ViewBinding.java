/*
 * Looks up the title, message, confirm and cancel TextViews in the inflated view, stores them on a
 * CustomDialogFragment, and nulls them again on unbind.
 */
package com.valraro.patientapp.ui.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class CustomDialogFragment_ViewBinding implements Unbinder {
  private CustomDialogFragment target;

  @UiThread
  public CustomDialogFragment_ViewBinding(CustomDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomDialogFragment target = this.target;
    // Clearing target first makes unbind one-shot; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mConfirm = null;
    target.mCancel = null;
  }
}
