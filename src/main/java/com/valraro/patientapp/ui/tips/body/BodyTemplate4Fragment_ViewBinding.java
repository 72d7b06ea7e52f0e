/*
 * Binds the text block and action button of BodyTemplate4Fragment by id after the base binding has
 * run, and clears them again on unbind.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate4Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate4Fragment target;

  public BodyTemplate4Fragment_ViewBinding(BodyTemplate4Fragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or holds a view of another type.
    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
  }

  @Override
  public void unbind() {
    BodyTemplate4Fragment target = this.target;
    // A second unbind throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mActionButton = null;

    super.unbind();
  }
}
