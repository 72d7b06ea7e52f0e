/*
 * Looks up the daily and list tab views in the TipsFragment layout, assigns them to its two button
 * fields, and clears both fields on unbind.
 */
package com.valraro.patientapp.ui.tips;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class TipsFragment_ViewBinding implements Unbinder {
  private TipsFragment target;

  public TipsFragment_ViewBinding(TipsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not a TextView.
    target.mDailyButton = Utils.findRequiredViewAsType(source, R.id.daily_view, "field 'mDailyButton'", TextView.class);
    target.mListButton = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListButton'", TextView.class);
  }

  @Override
  public void unbind() {
    TipsFragment target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDailyButton = null;
    target.mListButton = null;
  }
}
