/*
 * Looks up the pager view in the fragment's layout and assigns it to TipsDailyFragment.mPager, and
 * clears that field again on unbind.
 */
package com.valraro.patientapp.ui.tips;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class TipsDailyFragment_ViewBinding implements Unbinder {
  private TipsDailyFragment target;

  public TipsDailyFragment_ViewBinding(TipsDailyFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a ViewPager.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TipsDailyFragment target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
  }
}
