/*
 * Binds and releases BodyBaseFragment's three header text views. The constructor looks each one up
 * by id in the inflated view and assigns it to the fragment, failing if any is missing; unbind
 * clears them again.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyBaseFragment_ViewBinding implements Unbinder {
  private BodyBaseFragment target;

  @UiThread
  public BodyBaseFragment_ViewBinding(BodyBaseFragment target, View source) {
    this.target = target;

    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tipId, "field 'mTipText'", TextView.class);
    target.mDayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'mDayText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateText'", TextView.class);
  }

  @Override
  public void unbind() {
    BodyBaseFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipText = null;
    target.mDayText = null;
    target.mDateText = null;
  }
}
