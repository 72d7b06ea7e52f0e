/*
 * Connects SupportCenterFragment to its layout for ButterKnife.bind: the constructor finds the
 * required available_time TextView in the source view and stores it in the fragment's field, and
 * unbind nulls that field and forgets the fragment, throwing if it was already cleared.
 */
package com.valraro.patientapp.ui.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class SupportCenterFragment_ViewBinding implements Unbinder {
  private SupportCenterFragment target;

  @UiThread
  public SupportCenterFragment_ViewBinding(SupportCenterFragment target, View source) {
    this.target = target;

    target.availableTime = Utils.findRequiredViewAsType(source, R.id.available_time, "field 'availableTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availableTime = null;
  }
}
