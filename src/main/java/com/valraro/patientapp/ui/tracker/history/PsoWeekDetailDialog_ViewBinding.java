/*
 * Extends the base dialog binding: the base binds the shared fields first, then this binds the
 * dialog's seven views. unbind clears these seven fields before handing off to the base unbind.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class PsoWeekDetailDialog_ViewBinding extends WeekDetailDialog_ViewBinding {
  private PsoWeekDetailDialog target;

  public PsoWeekDetailDialog_ViewBinding(PsoWeekDetailDialog target, View source) {
    // Must run first, so the base class's fields are bound before this subclass binds its own.
    super(target, source);

    this.target = target;

    target.mNoteText = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNoteText'", TextView.class);
    target.mRednessLabel = Utils.findRequiredViewAsType(source, R.id.rednessLabel, "field 'mRednessLabel'", TextView.class);
    target.mRednessButton = Utils.findRequiredViewAsType(source, R.id.rednessValue, "field 'mRednessButton'", Button.class);
    target.mScalinessLabel = Utils.findRequiredViewAsType(source, R.id.scalinessLabel, "field 'mScalinessLabel'", TextView.class);
    target.mScalinessButton = Utils.findRequiredViewAsType(source, R.id.scalinessValue, "field 'mScalinessButton'", Button.class);
    target.mThicknessLabel = Utils.findRequiredViewAsType(source, R.id.thicknessLabel, "field 'mThicknessLabel'", TextView.class);
    target.mThicknessValue = Utils.findRequiredViewAsType(source, R.id.thicknessValue, "field 'mThicknessValue'", Button.class);
  }

  @Override
  public void unbind() {
    PsoWeekDetailDialog target = this.target;
    // Throws if bindings were already cleared, so a second unbind cannot run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteText = null;
    target.mRednessLabel = null;
    target.mRednessButton = null;
    target.mScalinessLabel = null;
    target.mScalinessButton = null;
    target.mThicknessLabel = null;
    target.mThicknessValue = null;

    // The base unbind runs last and clears the fields it bound.
    super.unbind();
  }
}
