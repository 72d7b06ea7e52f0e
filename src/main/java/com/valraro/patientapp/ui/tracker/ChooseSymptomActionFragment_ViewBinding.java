/*
 * Assigns the action fragment's title and two clickable views from the inflated layout, and nulls
 * them on unbind. A missing view throws during construction.
 */
package com.valraro.patientapp.ui.tracker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class ChooseSymptomActionFragment_ViewBinding implements Unbinder {
  private ChooseSymptomActionFragment target;

  @UiThread
  public ChooseSymptomActionFragment_ViewBinding(ChooseSymptomActionFragment target, View source) {
    // The target is kept so unbind can clear the same fields.
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The untyped lookup is used because these fields are declared as plain View.
    target.mAddSymptomsButton = Utils.findRequiredView(source, R.id.add_symtoms, "field 'mAddSymptomsButton'");
    target.mDisplayHistoryButton = Utils.findRequiredView(source, R.id.symptom_history, "field 'mDisplayHistoryButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSymptomActionFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAddSymptomsButton = null;
    target.mDisplayHistoryButton = null;
  }
}
