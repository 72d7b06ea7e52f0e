/*
 * Assigns the condition fragment's two button fields from the inflated layout by id, and nulls
 * them on unbind. A missing view or a non-Button view throws during construction.
 */
package com.valraro.patientapp.ui.tracker;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class ChooseConditionFragment_ViewBinding implements Unbinder {
  private ChooseConditionFragment target;

  @UiThread
  public ChooseConditionFragment_ViewBinding(ChooseConditionFragment target, View source) {
    // The target is kept so unbind can clear the same fields.
    this.target = target;

    target.psAButton = Utils.findRequiredViewAsType(source, R.id.tracker_1_psa, "field 'psAButton'", Button.class);
    target.psOButton = Utils.findRequiredViewAsType(source, R.id.tracer_1_pso, "field 'psOButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseConditionFragment target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.psAButton = null;
    target.psOButton = null;
  }
}
