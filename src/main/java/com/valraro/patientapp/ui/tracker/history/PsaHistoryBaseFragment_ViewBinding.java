/*
 * Binds the layout's views into a PsaHistoryBaseFragment's fields. The constructor looks up each
 * view by id in the inflated root and casts it to the field's type, and unbind clears them again.
 * Every lookup is required, so a missing id or a wrong view type fails in the constructor instead
 * of leaving a null field.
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

public class PsaHistoryBaseFragment_ViewBinding implements Unbinder {
    private PsaHistoryBaseFragment target;

    public PsaHistoryBaseFragment_ViewBinding(PsaHistoryBaseFragment target, View source) {
        this.target = target;

        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.container, "field 'mBottomBar'", LinearLayout.class);
        target.mSwellingPlot = Utils.findRequiredViewAsType(source, R.id.swellingPlot, "field 'mSwellingPlot'", XYPlot.class);
        target.mTendernessPlot = Utils.findRequiredViewAsType(source, R.id.tendernessPlot, "field 'mTendernessPlot'", XYPlot.class);
        target.mPainPlot = Utils.findRequiredViewAsType(source, R.id.painPlot, "field 'mPainPlot'", XYPlot.class);
        target.mPhysicalPlot = Utils.findRequiredViewAsType(source, R.id.physicalPlot, "field 'mPhysicalPlot'", XYPlot.class);
        target.mBarScrollView = Utils.findRequiredViewAsType(source, R.id.barScrollView, "field 'mBarScrollView'", HorizontalScrollView.class);
        target.mDateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateText'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        PsaHistoryBaseFragment target = this.target;
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBar = null;
        target.mSwellingPlot = null;
        target.mTendernessPlot = null;
        target.mPainPlot = null;
        target.mPhysicalPlot = null;
        target.mBarScrollView = null;
        target.mDateText = null;
        target.mScrollView = null;
    }
}
