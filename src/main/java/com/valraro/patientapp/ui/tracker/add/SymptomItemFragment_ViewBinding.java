/*
 * Connects SymptomItemFragment's annotated fields to views in its inflated layout and clears them
 * again. The constructor looks up each required view by id and assigns it to the target fragment's
 * field. unbind then nulls every one of those fields and drops the target reference, so a second
 * unbind throws IllegalStateException.
 */
package com.valraro.patientapp.ui.tracker.add;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class SymptomItemFragment_ViewBinding implements Unbinder {
  private SymptomItemFragment target;

  public SymptomItemFragment_ViewBinding(SymptomItemFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is missing from the
    // layout or is of the wrong type.
    target.mImprovedBtn = Utils.findRequiredViewAsType(source, R.id.improved, "field 'mImprovedBtn'", Button.class);
    target.mGoodBtn = Utils.findRequiredViewAsType(source, R.id.good, "field 'mGoodBtn'", Button.class);
    target.mNoChangeBtn = Utils.findRequiredViewAsType(source, R.id.no_change, "field 'mNoChangeBtn'", Button.class);
    target.mBadBtn = Utils.findRequiredViewAsType(source, R.id.bad, "field 'mBadBtn'", Button.class);
    target.mWorseBtn = Utils.findRequiredViewAsType(source, R.id.worse, "field 'mWorseBtn'", Button.class);
    target.mSymptomContainer = Utils.findRequiredView(source, R.id.symptom_container, "field 'mSymptomContainer'");
  }

  @Override
  public void unbind() {
    SymptomItemFragment target = this.target;
    // The target reference is nulled before the fields are cleared, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImprovedBtn = null;
    target.mGoodBtn = null;
    target.mNoChangeBtn = null;
    target.mBadBtn = null;
    target.mWorseBtn = null;
    target.mSymptomContainer = null;
  }
}
