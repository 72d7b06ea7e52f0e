/*
 * Binds the four TextViews of the confirm dialog layout onto a CustomDialogActivity by id, and
 * clears them again on unbind.
 */
package com.valraro.patientapp.ui.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class CustomDialogActivity_ViewBinding implements Unbinder {
  private CustomDialogActivity target;

  @UiThread
  public CustomDialogActivity_ViewBinding(CustomDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or is not a TextView, naming
    // the field in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomDialogActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mConfirm = null;
    target.mCancel = null;
  }
}
