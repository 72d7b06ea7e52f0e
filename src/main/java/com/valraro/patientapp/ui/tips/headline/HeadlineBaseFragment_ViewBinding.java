/*
 * Wires the headline fragment's five view fields to views in the inflated layout by id and type,
 * and nulls them again on unbind. A missing view or a view of the wrong type makes
 * findRequiredViewAsType throw during construction.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class HeadlineBaseFragment_ViewBinding implements Unbinder {
  private HeadlineBaseFragment target;

  @UiThread
  public HeadlineBaseFragment_ViewBinding(HeadlineBaseFragment target, View source) {
    // The target is kept so unbind can clear the same fragment's fields later.
    this.target = target;

    target.mFrontLayout = Utils.findRequiredViewAsType(source, R.id.frontLayout, "field 'mFrontLayout'", LinearLayout.class);
    target.mTipIdText = Utils.findRequiredViewAsType(source, R.id.tipId, "field 'mTipIdText'", TextView.class);
    target.mTipIdSymbol = Utils.findRequiredViewAsType(source, R.id.tipIdSymbol, "field 'mTipIdSymbol'", TextView.class);
    target.mDayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'mDayText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadlineBaseFragment target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrontLayout = null;
    target.mTipIdText = null;
    target.mTipIdSymbol = null;
    target.mDayText = null;
    target.mDateText = null;
  }
}
