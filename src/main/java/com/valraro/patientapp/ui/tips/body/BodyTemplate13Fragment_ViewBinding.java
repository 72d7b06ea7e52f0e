/*
 * Connects the five views of the template 13 layout to the fragment's fields and clears them again
 * on unbind. Inherited views are handled by the base binding, which runs first on bind and last on
 * unbind.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate13Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate13Fragment target;

  /**
   * The base constructor binds the inherited views first. Each lookup below throws if its id is
   * missing or has the wrong type, and the quoted field name goes into that error.
   */
  public BodyTemplate13Fragment_ViewBinding(BodyTemplate13Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
    target.mBlock3 = Utils.findRequiredViewAsType(source, R.id.block3, "field 'mBlock3'", TextView.class);
    target.mMediaImage = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMediaImage'", ImageView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
  }

  @Override
  public void unbind() {
    BodyTemplate13Fragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mBlock2 = null;
    target.mBlock3 = null;
    target.mMediaImage = null;
    target.mActionButton = null;

    // The base views are released only after this class has cleared its own fields.
    super.unbind();
  }
}
