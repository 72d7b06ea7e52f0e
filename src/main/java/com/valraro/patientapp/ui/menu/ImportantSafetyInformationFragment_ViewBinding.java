/*
 * Binds and releases the one view field of ImportantSafetyInformationFragment: the constructor
 * looks up the text view by id in the inflated layout, failing if it is absent, and unbind clears
 * the field.
 */
package com.valraro.patientapp.ui.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class ImportantSafetyInformationFragment_ViewBinding implements Unbinder {
  private ImportantSafetyInformationFragment target;

  public ImportantSafetyInformationFragment_ViewBinding(
      ImportantSafetyInformationFragment target, View source) {
    this.target = target;

    target.isiClick = Utils.findRequiredViewAsType(source, R.id.isi_clickhere, "field 'isiClick'", TextView.class);
  }

  @Override
  public void unbind() {
    ImportantSafetyInformationFragment target = this.target;
    // A second unbind call throws here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isiClick = null;
  }
}
