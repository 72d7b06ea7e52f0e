/*
 * Binds BodyTemplate6Fragment's three text blocks, action button and image by id on top of the
 * base binding, and nulls them again on unbind.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate6Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate6Fragment target;

  public BodyTemplate6Fragment_ViewBinding(BodyTemplate6Fragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type; the order of assignments does not matter because the fields are independent.
    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
    target.mBlock3 = Utils.findRequiredViewAsType(source, R.id.block3, "field 'mBlock3'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
    target.mMedia1 = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMedia1'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate6Fragment target = this.target;
    // Once target is cleared, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mBlock2 = null;
    target.mBlock3 = null;
    target.mActionButton = null;
    target.mMedia1 = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
