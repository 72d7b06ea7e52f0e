/*
 * Binds BodyTemplate7Fragment's single text block by id after the base binding, and nulls it on
 * unbind.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate7Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate7Fragment target;

  public BodyTemplate7Fragment_ViewBinding(BodyTemplate7Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate7Fragment target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;

    // Base fields are released after this class's own field.
    super.unbind();
  }
}
