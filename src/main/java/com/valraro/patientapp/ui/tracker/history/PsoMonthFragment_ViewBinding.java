/*
 * Looks up the fragment's six views by id in the given root view and stores them in its fields,
 * naming the quoted field when a view is missing or of the wrong type. unbind nulls the same six
 * fields. The binding holds its target until then, and a second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidplot.xy.XYPlot;
import com.valraro.patientapp.R;

public class PsoMonthFragment_ViewBinding implements Unbinder {

    private PsoMonthFragment target;

    public PsoMonthFragment_ViewBinding(PsoMonthFragment target, View source) {
        this.target = target;

        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.container, "field 'mBottomBar'", LinearLayout.class);
        target.mRednessPlot = Utils.findRequiredViewAsType(source, R.id.rednessPlot, "field 'mRednessPlot'", XYPlot.class);
        target.mScalinessPlot = Utils.findRequiredViewAsType(source, R.id.scalinessPlot, "field 'mScalinessPlot'", XYPlot.class);
        target.mThicknessPlot = Utils.findRequiredViewAsType(source, R.id.thicknessPlot, "field 'mThicknessPlot'", XYPlot.class);
        target.mBarScrollView = Utils.findRequiredViewAsType(source, R.id.barScrollView, "field 'mBarScrollView'", HorizontalScrollView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        PsoMonthFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any later unbind call fail at the check
        // above.
        this.target = null;

        target.mBottomBar = null;
        target.mRednessPlot = null;
        target.mScalinessPlot = null;
        target.mThicknessPlot = null;
        target.mBarScrollView = null;
        target.mScrollView = null;
    }
}
