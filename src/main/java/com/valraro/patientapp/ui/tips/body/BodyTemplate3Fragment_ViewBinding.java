/*
 * Connects the text block and the clickable action image of the template 3 layout to the fragment,
 * and clears them on unbind. Base views are bound first and released last.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate3Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate3Fragment target;

  public BodyTemplate3Fragment_ViewBinding(BodyTemplate3Fragment target, View source) {
    // Both lookups throw if their id is missing or has the wrong type.
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mAction = Utils.findRequiredViewAsType(source, R.id.action, "field 'mAction'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate3Fragment target = this.target;
    // The target is nulled first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mAction = null;

    super.unbind();
  }
}
