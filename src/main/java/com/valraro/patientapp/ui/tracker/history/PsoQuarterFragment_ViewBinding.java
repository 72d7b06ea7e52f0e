/*
 * Links the quarter fragment's view fields to the views with the matching ids in the inflated
 * layout, and sets those fields back to null on unbind.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidplot.xy.XYPlot;
import com.valraro.patientapp.R;

public class PsoQuarterFragment_ViewBinding implements Unbinder {
  private PsoQuarterFragment target;

  public PsoQuarterFragment_ViewBinding(PsoQuarterFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the string names the
    // field in that error.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.container, "field 'mBottomBar'", LinearLayout.class);
    target.mRednessPlot = Utils.findRequiredViewAsType(source, R.id.rednessPlot, "field 'mRednessPlot'", XYPlot.class);
    target.mScalinessPlot = Utils.findRequiredViewAsType(source, R.id.scalinessPlot, "field 'mScalinessPlot'", XYPlot.class);
    target.mThicknessPlot = Utils.findRequiredViewAsType(source, R.id.thicknessPlot, "field 'mThicknessPlot'", XYPlot.class);
    target.mBarScrollView = Utils.findRequiredViewAsType(source, R.id.barScrollView, "field 'mBarScrollView'", HorizontalScrollView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    PsoQuarterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.mBottomBar = null;
    target.mRednessPlot = null;
    target.mScalinessPlot = null;
    target.mThicknessPlot = null;
    target.mBarScrollView = null;
    target.mDateText = null;
    target.mScrollView = null;
  }
}
